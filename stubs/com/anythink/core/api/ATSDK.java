package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TopOn ad SDK (com.anythink), which no registry here serves. The ad service is
 * not rebuilt: no network, and each ad class here answers at once on the main looper.
 */
public class ATSDK {
    private static final String TAG = "ATSDK";
    private static String appId;
    private static String appKey;

    public static void setNetworkLogDebug(boolean debug) {
        Log.i(TAG, "setNetworkLogDebug " + debug);
    }

    public static void init(Context context, String id, String key) {
        appId = id;
        appKey = key;
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }
}
