/*
 * Static entry points for the game library: record the game's main Activity in GameConfig, start
 * the ad SDK with the ids in JuHeParams, turn its network debug log off, and read the app label.
 */
package gamelib;

import android.app.Application;
import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.google.utils.JuHeParams;

public class GameApi {

    // 应用名称
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    // 设置具体游戏的 Activity
    public static void init_lib(Class<?> mainActivityClass) {
        GameConfig.mainActivityClass = mainActivityClass;
    }

    // 初始化广告 SDK
    public static void initAdApp(Application app) {
        ATSDK.init(app, JuHeParams.JU_HE_ID, JuHeParams.JU_HE_APP_KEY);
    }

    public static void real_init_app() {
        ATSDK.setNetworkLogDebug(false);
    }
}
