package gamelib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import gamelib.api.Channel;
import gamelib.util.DevLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

// 文件的配置信息,游戏的开关配置信息
public class GameConfig {

    /**
     * Compared against one channel value in ProtocalApi to decide whether the service-terms line
     * shows in the consent dialog.
     */
    public static Channel channel = Channel.Default;

    public static boolean is_device_phone = false;
    /**
     * When false, ProtocalApi.getIsAgreeProtocol reports agreement without reading any saved
     * state.
     */
    public static boolean need_protocal = true;

    // 具体游戏Activity的名称
    public static Class<?> mainActivityClass = null;

    // copy right
    public static String copyRight = "";

    /**
     * is_switch_on only checks that this is non-empty, so the default text already counts as on.
     */
    public static String switch_key = "YOUR_SWITCH_KEY";

    //开发者信息：email
    public static String us_email = "";
    //开发者信息：name
    public static String us_name = "";
    //开发者信息：qq
    public static String us_qq = "";

    /**
     * Private, so the only way to read it is msg2(Context), which fills it from msg2.txt.
     */
    private static String msg2 = "";

    // config permissions
    public static final String[] permissions = new String[]{
    };

    /**
     * These defaults hold until load_was runs; after a successful load, any key missing from the
     * file becomes false.
     */
    public static boolean was_reward_hint = true;
    public static boolean was_reward_success = true;
    public static boolean was_load_hint = false;
    public static boolean was_load = true;

    public static String getCopyRight(Context context) {

        // trim makes a whitespace-only value count as empty, so it also triggers a read.
        if(TextUtils.isEmpty(copyRight.trim())) {
            try {
                // A missing or unreadable asset is caught below, and the field is returned
                // unchanged.
                InputStream in = context.getAssets().open("wuhang.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String data = null;
                while((data = reader.readLine()) != null) {
                    // Every line keeps a trailing newline, so a two-line file with lines A and B
                    // yields "A\nB\n".
                    copyRight += data + "\n";
                }
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DevLog.e(copyRight);
        return copyRight;
    }

    /** 从assets可以获取us_email文件
     * @param context context
     * @return us_email
     */
    public static String us_email(Context context) {

        if(TextUtils.isEmpty(GameConfig.us_email.trim())) {
            try {
                InputStream in = context.getAssets().open("us_email.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String data = null;
                while((data = reader.readLine()) != null) {
                    GameConfig.us_email += data + "\n";
                }
                reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DevLog.e(GameConfig.us_email);
        return GameConfig.us_email;
    }

    /** 从assets可以获取us_name文件
     * @param context context
     * @return us_name
     */
    public static String us_name(Context context) {
        if(TextUtils.isEmpty(GameConfig.us_name.trim())) {
            try {
                InputStream in = context.getAssets().open("us_name.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String data = null;
                while((data = reader.readLine()) != null) {
                    GameConfig.us_name += data + "\n";
                }
                reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DevLog.e(GameConfig.us_name);
        return GameConfig.us_name;
    }

    /** 从assets可以获取us_qq文件
     * @param context context
     * @return us_qq
     */
    public static String us_qq(Context context) {
        if(TextUtils.isEmpty(GameConfig.us_qq.trim())) {
            try {
                InputStream in = context.getAssets().open("us_qq.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String data = null;
                while((data = reader.readLine()) != null) {
                    GameConfig.us_qq += data + "\n";
                }
                reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DevLog.e(GameConfig.us_qq);
        return GameConfig.us_qq;
    }

    public static String msg2(Context context) {
        if(TextUtils.isEmpty(GameConfig.msg2.trim())) {
            try {
                InputStream in = context.getAssets().open("msg2.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String data = null;
                while((data = reader.readLine()) != null) {
                    GameConfig.msg2 += data + "\n";
                }
                reader.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        DevLog.e(GameConfig.msg2);
        Log.e("ads_", "msg2    " + GameConfig.msg2);
        return GameConfig.msg2;
    }

    public static boolean is_switch_on() {
        return !TextUtils.isEmpty(switch_key);
    }


    /**
     * On any IOException the four flags keep their previous values.
     */
    public static void load_was(Context context) {
        try {
            InputStream in = context.getAssets().open("was.properties");

            Properties p = new Properties();
            p.load(in);
            in.close();

            // Only the exact value true enables a flag; values such as TRUE, yes or 1 give false.
            GameConfig.was_reward_hint = "true".equals(p.getProperty("was_reward_hint"));
            GameConfig.was_reward_success = "true".equals(p.getProperty("was_reward_success"));
            GameConfig.was_load_hint = "true".equals(p.getProperty("was_load_hint"));
            GameConfig.was_load = "true".equals(p.getProperty("was_load"));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
