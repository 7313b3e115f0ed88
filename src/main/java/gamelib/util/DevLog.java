/*
 * Writes a message to the Android error log under the tag DevLog.
 */
package gamelib.util;

import android.util.Log;

// 开发日志
public class DevLog {
    private static final String Tag = "DevLog";

    public static void e(String msg) {
        Log.e(Tag, msg);
    }
}
