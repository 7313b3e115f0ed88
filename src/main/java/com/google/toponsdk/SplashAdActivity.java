/*
 * Launch screen that shows one splash ad and then hands over to the main activity. onCreate sets
 * up the game library and a full-screen window, then goes straight on when a splash was shown in
 * the last 10 s or the protocol is not agreed. Otherwise it polls until the city check is done,
 * builds a full-screen ad container on the window's decor view and loads the ad. The ad is shown
 * as soon as it loads, and both its dismissal and a no-ad error lead to toNextActivity, which
 * finishes this activity and starts the main one unless the app is paused.
 */
package com.google.toponsdk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;
import com.google.utils.MainUtils;
import com.google.utils.UmengApi;
import com.google.utils.ViewUtils;

import gamelib.GameApi;
import gamelib.protocal.ProtocalApi;
import gamelib.util.GlobalUtil;

import java.io.IOException;

import com.weldavia.main.MainActivity;

public class SplashAdActivity extends FragmentActivity implements ATSplashAdListener{
    ATSplashAd splashAd;
    private FrameLayout frameLayout;
    TextView skipView;
    /**
     * Static, so it spans activity instances; set on each launch that goes on to the ad and
     * cleared 10 s later by the handler.
     */
    private static boolean has_showed = false;
    private static String TAG = "SplashAdActivity_juhe";
    private static final String SPLASH_IMG = "splash_ad_bg_img.png";
    private static final int INIT_SPLASH = 0;
    private static final int SET_HAS_SHOWED_FALSE = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameApi.init_lib(MainActivity.class);
        // requestWindowFeature has to run before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewUtils.hide_virtual_button(this);
        // has_showed is static. A second launch within 10 s goes straight on to the main activity,
        // with no ad.
        if(has_showed) {
            toNextActivity();
            return;
        }
        has_showed = true;
        // allow the splash to be shown again after a while
        mHandler.sendEmptyMessageDelayed(SET_HAS_SHOWED_FALSE,10000);
        MainUtils.request_permission(this);
        // Without protocol agreement there is no ad and no Umeng setup; the permission request has
        // already been made either way.
        if(ProtocalApi.getIsAgreeProtocol(this)) {
            init_view_and_ad_if_has_check_city();
            UmengApi.onCreate(this);
        }else{
            toNextActivity();
        }
    }

    private void loadSplashImg() {
        ImageView img = new ImageView(this);
        try {
            img.setImageDrawable(Drawable.createFromStream(getAssets().open(SPLASH_IMG), ""));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setContentView(img);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-activity handler: INIT_SPLASH repeats the city-check wait, SET_HAS_SHOWED_FALSE lets the
     * splash show again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INIT_SPLASH:init_view_and_ad_if_has_check_city();break;
                case SET_HAS_SHOWED_FALSE:has_showed = false;break;
            }
        }
    };

    /**
     * Rounds half up by adding 0.5 before truncating; e.g. 20 dp at density 2.625 gives 52.5 + 0.5
     * = 53 px.
     */
    public int dip2px(float dpValue){
        final float scale = getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    private void init_view_and_ad_if_has_check_city() {
        // wait until the city check has finished
        if(!InternetUtils.has_check_city) {
            // Polls every second until the flag is set; onDestroy stops the polling.
            mHandler.sendEmptyMessageDelayed(INIT_SPLASH,1000);
            return;
        }
        init_view_and_ad();
    }

    private void init_view_and_ad() {
        skipView = new TextView(this);
        skipView.setTextColor(Color.BLACK);
        skipView.setBackgroundColor(Color.parseColor("#88000000"));

        // The ad container and skip view go straight onto the decor view, above any content view;
        // skipView is added after the container, so it sits on top of it.
        ViewGroup container = (ViewGroup) getWindow().getDecorView();

        frameLayout = new FrameLayout(this);
        frameLayout.setId(-143196160);
        FrameLayout.LayoutParams p1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(frameLayout, p1);
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p2.gravity = Gravity.RIGHT|Gravity.TOP;
        p2.rightMargin = dip2px(20);
        p2.topMargin = dip2px(20);
        container.addView(skipView, p2);
        // This activity is the listener, so load results arrive in the callbacks below.
        splashAd = new ATSplashAd(this, JuHeParams.SPLASH_ID, this);
        ATSplashAd.checkSplashDefaultConfigList(this, JuHeParams.SPLASH_ID, null);
        splashAd.loadAd();
    }
    @Override
    public void onAdLoaded(boolean b) {
        Log.w(TAG, "onAdLoaded---------" + b);
        splashAd.show(this, frameLayout);
    }

    @Override
    public void onAdLoadTimeout() {
        // A timeout only logs; this callback does not move on to the main activity.
        Log.w(TAG, "onAdLoadTimeout---------");
    }

    @Override
    public void onNoAdError(com.anythink.core.api.AdError adError) {
        Log.w(TAG, "onNoAdError---------:"+adError.printStackTrace());

        toNextActivity();
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        UmengApi.onUmengEvent("EVENT_SPLASH_AD_SHOW",UmengApi.event_label);
        Log.w(TAG, "onAdShow---------");
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        Log.w(TAG, "onAdClick---------");
        UmengApi.onUmengEvent("EVENT_SPLASH_AD_CLICK",UmengApi.event_label);
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd iatSplashEyeAd) {
        Log.w(TAG, "onAdDismiss---------");
        toNextActivity();
    }

    private void toNextActivity() {
        // When the app is paused the main activity is not started and this one just finishes.
        if(JuHeParams.onPause) {
            finish();
            return;
        }
        GlobalUtil.startMainActivity(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the city-check poll is cancelled; a pending SET_HAS_SHOWED_FALSE still fires and
        // clears the static flag.
        mHandler.removeMessages(INIT_SPLASH);
        if(splashAd!=null){
            splashAd.onDestory();
        }
    }
}
