package gamelib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.google.toponsdk.SplashAdActivity;
import com.google.utils.JuHeParams;
import com.google.utils.UmengApi;
import com.unity.nc.e;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;
import gamelib.util.GlobalUtil;
import gamelib.util.LayoutUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.weldavia.main.MainActivity;

// 健康公告的界面
public class HealthGameAnnouncementActivity extends Activity {

    private static final String Tag = "health_activity";
    private int permissionReqCount = 0;

    private boolean permissionOk = false;
    private boolean lastOk = false;
    /**
     * Handler message codes: one for the delayed move to the next screen, one for polling stored
     * consent.
     */
    private final static int code_next_activity = 110;
    private final static int code_check_protocal = 111;
    /**
     * Delay for the message that toNextActivity reposts after the first-run setup.
     */
    private static int last_time = 5000;
    static boolean request_once = false;

    /**
     * Static, so the first-run block in toNextActivity runs at most once per process, even if the
     * activity is recreated.
     */
    private static boolean need_init = true;
    /**
     * Static and starts true; only the code_check_protocal branch of the handler changes it.
     */
    private static boolean protocal_ok = true;


    Handler mHandler;


    /**
     * True only between onResume and onPause, or when next() was called while paused and so armed
     * the jump for the next onResume.
     */
    private boolean mCanJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        e.r(this);
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Bound to the main looper so next() and startActivity run on the UI thread.
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case code_next_activity:
                        lastOk = true;
                        next();
                        break;

                    case code_check_protocal:
                        // Re-posts itself every 500 ms, after first removing any queued copy so
                        // only one is pending, until stored consent becomes true; then it calls
                        // next.
                        protocal_ok = ProtocalApi.getIsAgreeProtocol(HealthGameAnnouncementActivity.this);

                        if (!protocal_ok) {
                            mHandler.removeMessages(code_check_protocal);
                            mHandler.sendEmptyMessageDelayed(code_check_protocal, 500);
                        } else {
                            next();
                        }
                        break;
                }
            }
        };

        initView();

        // When consent is already stored, the dialog is skipped and the SDK init in the listener
        // below does not run here.
        if (ProtocalApi.getIsAgreeProtocol(this)) {
            enterGame();
        } else {
            ProtocalApi.showProtocalDialog2(
                    HealthGameAnnouncementActivity.this,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Ad SDK and analytics start only after the user accepts, and before
                            // consent is saved and the game is entered.
                            ATSDK.setNetworkLogDebug(false);
                            ATSDK.init(getApplicationContext(), JuHeParams.JU_HE_ID,
                                    JuHeParams.JU_HE_APP_KEY);

                            UmengApi.onCreate(HealthGameAnnouncementActivity.this);
                            SharedInfoService.getInstance(HealthGameAnnouncementActivity.this)
                                    .setIsAgreeProtocl(true);
                            enterGame();
                        }
                    });
        }

    }

    /**
     * Trace: after onCreate, the first onResume finds mCanJump false and just sets it. If the 5 s
     * message fires while paused, next() sets mCanJump, and the following onResume calls next()
     * again, which then jumps.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // init_lib runs on every resume, not only the first.
        GameApi.init_lib(MainActivity.class);

        if (mCanJump) {
            next();
        }

        mCanJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCanJump = false;
    }

    private void next() {

        if (mCanJump) {
            toNextActivity();
        } else {
            mCanJump = true;
        }
    }

    /**
     * For request code 1, permissionOk is set and enterGame runs again, whatever was granted or
     * denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:

                List<String> list = new ArrayList<String>();
                for (int i = 0; i < permissions.length; i++) {

                    String permission = permissions[i];
                    Log.e("unity", permission + " -  2");

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        list.add(permission);
                    }
                }
                permissionOk = true;
                enterGame();
                break;
            default:
                break;
        }
    }

    public String[] myPermissions() {
        return GameConfig.permissions;
    }

    /**
     * Returns true on every SDK level, so enterGame always sets permissionOk.
     */
    public boolean isGrantExternalRW(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }


        return true;
    }

    /**
     * Usually reached from the code_next_activity message with lastOk already true. The first call
     * per process runs the setup and reposts the message, then starts the splash in the same call
     * if consent holds.
     */
    public void toNextActivity() {

        Log.e(Tag, "toNextActivity " + permissionOk + " " + lastOk);

        if (permissionOk && need_init) {
            need_init = false;

            GameApi.initAdApp(getApplication());
            mHandler.removeMessages(code_next_activity);
            mHandler.sendEmptyMessageDelayed(code_next_activity, last_time);

            // The marker file in the app data directory means first-run setup is done; if creating
            // it fails, the setup repeats on the next process start.
            File isfirstrun = new File("/data/data/" + getPackageName() + "/isfirstrun.tmp");
            if (!isfirstrun.exists()) {
                GlobalUtil.unzipDataFile(this, "data.save");

                // Renames saves written under a generic package prefix to the real package name;
                // for package a.b the target is shared_prefs/a.b.v2.playerprefs.xml. A rename
                // happens only when the target is absent and the source exists, so existing saves
                // are never overwritten.
                File save_old = new File("/data/data/" + getPackageName() + "/shared_prefs/game_pkg_name.v2.playerprefs.xml");
                File save_new = new File("/data/data/" + getPackageName() + "/shared_prefs/" + getPackageName() + ".v2.playerprefs.xml");
                File msave_old = new File("/data/data/" + getPackageName() + "/shared_prefs/game_pkg_name_preferences");
                File msave_new = new File("/data/data/" + getPackageName() + "/shared_prefs/" + getPackageName() + "_preferences");

                if (!save_new.exists() && save_old.exists()) {
                    save_old.renameTo(save_new);
                }

                if (!msave_new.exists() && msave_old.exists()) {
                    msave_old.renameTo(msave_new);
                }
                GlobalUtil.unzipExtDataFile(this, "extdata.save");

                try {
                    isfirstrun.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (permissionOk && lastOk && protocal_ok) {

            Intent intent = new Intent(this, SplashAdActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(intent);
            finish();

        }
    }

    /**
     * Removing the pending message first keeps at most one queued, so each call restarts the 5 s
     * wait.
     */
    private void enterGame() {

        GameApi.real_init_app();

        if (isGrantExternalRW(this)) {
            Log.e("unity", "permissiong Ok");
            permissionOk = true;
        }

        mHandler.removeMessages(code_next_activity);
        mHandler.sendEmptyMessageDelayed(code_next_activity, 5000);
    }

    /**
     * Chooses the landscape or portrait image by orientation; a missing asset leaves the ImageView
     * empty on the white background.
     */
    private void initView() {
        String name = "health_port.png";
        if (LayoutUtil.isLandscape(this)) {
            name = "health_land.png";
        }

        Bitmap bm = null;
        try {
            InputStream is = getAssets().open(name);
            if (is != null) {
                bm = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView iv = new ImageView(this);
        if (bm != null)
            iv.setImageBitmap(bm);
        iv.setLayoutParams(lp);

        layout.addView(iv);

        setContentView(layout);

        TextView txt_copy_right = new TextView(this);

        layout.setBackgroundColor(Color.WHITE);
        txt_copy_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        txt_copy_right.setBackgroundColor(Color.TRANSPARENT);
        txt_copy_right.setTextColor(Color.BLACK);
        txt_copy_right.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        txt_copy_right.setText(GameConfig.getCopyRight(this));
        //开发者信息
        GameConfig.us_email(this);//邮箱
        GameConfig.us_name(this);//开发者
        GameConfig.us_qq(this);//qq

        int padding = LayoutUtil.dip2px(this, 18);
        txt_copy_right.setPadding(padding, padding, padding, padding);

        FrameLayout.LayoutParams copyParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(txt_copy_right, copyParams);

    }
}
