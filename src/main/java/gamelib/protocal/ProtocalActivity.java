/*
 * Shows a policy HTML asset as styled text in a window at 90% of screen width. It loads
 * privacy_2.html unless the intent extra xml_path names another asset, and fills its placeholders
 * from GameConfig's static developer fields.
 */
package gamelib.protocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import gamelib.GameConfig;
import gamelib.util.LayoutUtil;

/** 协议展示，显示隐私协议
 */
public class ProtocalActivity extends Activity {

    private TextView textView;
    String xml_path = "privacy_2.html";
    boolean textZoom = true;

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Runs after setContentView inflates the layout; for example, a 1080 px wide screen
            // gives a 972 px window.
            lp.width = (int) (LayoutUtil.getScreenWidth(this) * 0.9);
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutUtil.getLayoutResourceId(this, "real_protocal_activity"));

        textView = findViewById(LayoutUtil.getIdResourceId(this, "webview_compontent"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

        processIntent(getIntent());

        // The fields are read directly, so they hold text only if the GameConfig getters ran
        // earlier in the process; otherwise the placeholders become empty strings.
        textView.setText(Html.fromHtml(Data.getPrivacyText(this,xml_path, GameConfig.us_name, GameConfig.us_email, GameConfig.us_qq)));

        findViewById(LayoutUtil.getIdResourceId(this, "iv_close")).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                finish();
            }
        });
    }

    private void processIntent(Intent intent) {

        String path = intent.getStringExtra("xml_path");

        // A missing or empty extra keeps the default privacy file.
        if(!TextUtils.isEmpty(path)) {

            xml_path = path;
            textZoom = false;
        }
    }
}
