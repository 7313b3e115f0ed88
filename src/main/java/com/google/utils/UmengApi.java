/*
 * Wraps Umeng analytics. onCreate stores the context, reads APP_KEY and CHANNEL_ID from the assets
 * file umeng.properties, initializes the SDK and switches page collection to manual mode. onResume
 * and onPause forward to MobclickAgent, and onUmengEvent sends a named event with a label. Callers
 * set the shared event_label with set_event_label and then pass it straight to onUmengEvent.
 * mContext must be set by onCreate before any other call.
 */
package com.google.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.InputStream;
import java.util.Properties;

public class UmengApi {
    private static final String TAG = "UmengApi_xyz";
    private static String APP_KEY = "YOUR_UMENG_APP_KEY";//替换成您的appkey
    private static String CHANNEL_ID = "";
    public static Context mContext;

    public static void onCreate(Context context) {
        mContext = context;
        // load_config runs first so that UMConfigure.init receives the values read from the
        // properties file.
        load_config();
        UMConfigure.init(mContext, APP_KEY, CHANNEL_ID, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
    }

    public static void onResume() {
        MobclickAgent.onResume(mContext);
    }

    public static void onPause() {
        MobclickAgent.onPause(mContext);
    }

    public static void onDestroy() {

    }

    /**
     * Any failure, such as a missing file or a missing key (getProperty returns null, so trim
     * throws), is caught and printed, leaving the defaults in place; if only CHANNEL_ID fails,
     * APP_KEY is already updated.
     */
    private static void load_config() {
        try {
            AssetManager am = mContext.getAssets();
            Properties p = new Properties();
            try (InputStream is = am.open("umeng.properties")) {
                p.load(is);//加载属性列表
            }

            APP_KEY = p.getProperty("APP_KEY").trim();
            // The channel gets the package name appended, e.g. CHANNEL_ID=store and package
            // com.a.b give "store_com.a.b".
            CHANNEL_ID = p.getProperty("CHANNEL_ID").trim() + '_' + mContext.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 聚合广告事件
    public static final String EVENT_FULL_VIDEO_CLICK = "EVENT_FULL_VIDEO_CLICK";
    public static final String EVENT_FULL_VIDEO_SHOW = "EVENT_FULL_VIDEO_SHOW";
    public static final String EVENT_REWARD_VIDEO_CLICK = "EVENT_REWARD_VIDEO_CLICK";
    public static final String EVENT_REWARD_VIDEO_SHOW = "EVENT_REWARD_VIDEO_SHOW";
    public static final String EVENT_BANNER_CLICK = "EVENT_BANNER_CLICK";
    public static final String EVENT_BANNER_SHOW = "EVENT_BANNER_SHOW";
    public static final String EVENT_INTERSTITIAL_AD_CLICK = "EVENT_INTERSTITIAL_AD_CLICK";
    public static final String EVENT_INTERSTITIAL_AD_SHOW = "EVENT_INTERSTITIAL_AD_SHOW";
    public static final String EVENT_NATIVE_INTER_AD_CLICK = "EVENT_NATIVE_INTER_AD_CLICK";
    public static final String EVENT_NATIVE_INTER_AD_SHOW = "EVENT_NATIVE_INTER_AD_SHOW";
    public static final String EVENT_SPLASH_AD_CLICK = "EVENT_SPLASH_AD_CLICK";
    public static final String EVENT_SPLASH_AD_SHOW = "EVENT_SPLASH_AD_SHOW";
    public static final String CROSS_PROMOTION_AD_CLICK = "CROSS_PROMOTION_AD_CLICK";
    public static final String CROSS_PROMOTION_AD_SHOW = "CROSS_PROMOTION_AD_SHOW";
    public static final String NO_INTERNET = "NO_INTERNET";
    public static final String OTHER = "OTHER";

    public static void onUmengEvent(String event_key, String event_label) {
        Log.d(TAG, "onUmengEvent : " +event_key);
        MobclickAgent.onEvent(mContext, event_key, event_label);
    }

    /**
     * Holds the last label that was set and starts as "normal".
     */
    public static String event_label = "normal";
    public static void set_event_label(String label) {
        event_label = label;
    }

    private static final int RECORD_NETWORK = 0;


}
