/*
 * Layout helpers that mostly forward to ProtocalApi or IvbUtil; only isLandscape and the window
 * flags are worked out here. The flags field is public and not final, so a change by any caller
 * applies to every later reader.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.WindowManager;

import gamelib.protocal.ProtocalApi;

// 布局工具
public class LayoutUtil {

    // 悬浮图标窗口的 flags: 不获取焦点, 在整个屏幕内布局
    public static int windowManagerFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

    public static int getScreenWidth(Context context) {
        return ProtocalApi.getScreenWidth(context);
    }

    public static int getLayoutResourceId(Context context, String name) {
        return ProtocalApi.getLayoutResourceId(context, name);
    }

    public static int getIdResourceId(Context context, String name) {
        return ProtocalApi.getIdResourceId(context, name);
    }

    /**
     * The same conversion as ViewUtils.dip2px, since both go through ProtocalApi.
     */
    public static int dip2px(Context context, float dpValue) {
        return ProtocalApi.dip2px(context, dpValue);
    }

    public static ViewGroup getDecorView(Activity activity) {
        return IvbUtil.getDecorView(activity);
    }

    public static boolean isLandscape(Context context) {
        // Square or undefined orientations compare unequal to landscape, so they report false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
