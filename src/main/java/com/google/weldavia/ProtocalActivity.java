package com.google.weldavia;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.utils.IntentNextActivityFilter;

import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;

import java.io.IOException;

/**
 * The game's WebView screen. A splash image covers the page until it has loaded or sends its first
 * message; where consent isn't stored yet, the policy dialog asks for it.
 */
public class ProtocalActivity extends IntentNextActivityFilter {
    private static final String SPLASH_IMG = "splash_ad_bg_img.png";
    private static Activity mActivity;
    private static ImageView splash_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity = this;

        WeldaViaAPi.onCreate(this);
        setContentView(WeldaViaAPi.webView);

        splash_img = new ImageView(this);
        try {
            splash_img.setImageDrawable(Drawable.createFromStream(getAssets().open(SPLASH_IMG), ""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        splash_img.setScaleType(ImageView.ScaleType.FIT_XY);
        addContentView(splash_img, new ViewGroup.LayoutParams(-1, -1));

        if (!ProtocalApi.getIsAgreeProtocol(this)) {
            ProtocalApi.showProtocalDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedInfoService.getInstance(ProtocalActivity.this).setIsAgreeProtocl(true);
                }
            });
        }
    }

    /**
     * Called from the page's thread too, so the cover is taken away on the UI thread; a second
     * call finds it gone.
     */
    public static void remove_splash_img() {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splash_img != null && splash_img.getParent() != null) {
                    ((ViewGroup) splash_img.getParent()).removeView(splash_img);
                }
            }
        });
    }
}
