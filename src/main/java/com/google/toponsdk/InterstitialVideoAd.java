/*
 * Runs a repeating cycle of interstitial video ads through a Handler. onCreate stores the context
 * and one listener instance, loads the first ad and queues a show after the configured interval.
 * Each show attempt queues the next one, then shows the ad if it is ready or starts a new load.
 * The listener callbacks feed back into the cycle: a reload 10 s after a load failure and 2 s
 * after the ad closes, plus show and click events sent with the current label. All state is static
 * and shared by these methods.
 */
package com.google.toponsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.google.utils.JuHeParams;
import com.google.utils.MainUtils;
import com.google.utils.UmengApi;

@SuppressWarnings("ALL")
public class InterstitialVideoAd implements ATInterstitialListener {
    /**
     * Replaced on every load_ad call, so show_ad checks readiness on the most recently created ad
     * object.
     */
    public static ATInterstitial mInterstitialVideoAd;
    /**
     * Created once in onCreate and attached to each new ad object, so SDK callbacks reach the
     * instance methods below.
     */
    public static ATInterstitialListener mListener;
    private static final int LOAD_AD = 0;
    private static final int SHOW_AD = 1;
    private static String TAG = "InterstitialVideoAdActivity_juhe";
    public static Context mContext;
    /**
     * Set true by the video-end callback and reset to false when the ad closes.
     */
    public static boolean video_end;


    /**
     * Must run before the other methods: load_ad reads mContext and mListener, and show_ad casts
     * mContext to Activity, so the context passed here has to be an Activity.
     */
    public static void onCreate(Context context) {
        mContext = context;
        mListener = new InterstitialVideoAd();
        init();
    }



    private static void init() {
        InterstitialVideoAd.load_ad();
        // The interval string is used as milliseconds. A value of "30000" puts the first show
        // attempt 30 s after start. A non-numeric value throws NumberFormatException here.
        InterstitialVideoAd.post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));
    }


    public static void show_ad() {
        // schedule the next show before handling this one
        InterstitialVideoAd.post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));
        if (-1 > MainUtils.get_random_int(0, 100)) {
            VideoAd.post_show_ad_by_type(500, -1);
            return;
        }
        // When no ad is ready, the label is reset and a new load starts. The show already queued
        // above makes the next attempt.
        if (mInterstitialVideoAd.isAdReady()) {
            mInterstitialVideoAd.show((Activity) mContext);
        } else {
            UmengApi.event_label = "normal";
            InterstitialVideoAd.load_ad();
        }
    }

    public static void load_ad() {
        // Each call builds a fresh ATInterstitial, dropping the previous object and anything it
        // had loaded.
        mInterstitialVideoAd = new ATInterstitial(mContext, JuHeParams.VIDEO_ID);
        if (JuHeParams.VIDEO_ID.equals("0")) {
            Log.e(TAG, "JuHeParams.VIDEO_ID is zero");
            return;
        }
        mInterstitialVideoAd.setAdListener(mListener);
        mInterstitialVideoAd.load();
    }

    public static void post_show_ad() {
        InterstitialVideoAd.post_show_ad(1);
    }

    /**
     * Clearing pending SHOW_AD messages first keeps at most one show queued, so repeated calls
     * restart the countdown instead of stacking shows. It also re-queues InterstitialAd with the
     * configured interval.
     */
    public static void post_show_ad(long delay_time) {
        InterstitialVideoAd.mHandler.removeMessages(InterstitialVideoAd.SHOW_AD);
        InterstitialVideoAd.mHandler.sendEmptyMessageDelayed(InterstitialVideoAd.SHOW_AD, delay_time);

        InterstitialAd.post_show_ad(Long.parseLong(JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME));
    }

    /**
     * Same one-pending-message rule as post_show_ad, applied to LOAD_AD.
     */
    public static void post_load_ad(long delay_time) {
        InterstitialVideoAd.mHandler.removeMessages(InterstitialVideoAd.LOAD_AD);
        InterstitialVideoAd.mHandler.sendEmptyMessageDelayed(InterstitialVideoAd.LOAD_AD, delay_time);
    }

    /**
     * Built without an explicit Looper, so it uses the Looper of the thread that initializes this
     * class, and its messages are handled on that thread.
     */
    public static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case SHOW_AD:
                    show_ad();
                    break;
                default:
                    break;
            }
        }
    };

    public static void onResume() {
    }

    public static void onPause() {

    }

    public static void onDestroy() {

    }



    @Override
    public void onInterstitialAdLoaded() {
        Log.w(TAG, "onInterstitialAdLoaded");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Log.w(TAG, "onInterstitialAdLoadFail : " + adError.printStackTrace());
        // Retries after 10000 ms. post_load_ad replaces any pending reload, so repeated failures
        // do not pile up.
        InterstitialVideoAd.post_load_ad(10000);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClicked");
        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_CLICK", UmengApi.event_label);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdShow");

        Log.d(TAG, "entity.getNetworkPlacementId() : " + entity.getNetworkPlacementId());
        Log.d(TAG, "entity.getNetworkFirmId() : " + entity.getNetworkFirmId());
        Log.d(TAG, "entity.getSubChannel() : " + entity.getSubChannel());

        UmengApi.onUmengEvent("EVENT_FULL_VIDEO_SHOW", UmengApi.event_label);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClose");
        // Reloads 2000 ms after close so that a fresh ad can be ready for the next timed show. The
        // label goes back to "normal" for later events.
        InterstitialVideoAd.post_load_ad(2000);
        video_end = false;
        UmengApi.event_label = "normal";
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        video_end = true;
        Log.w(TAG, "onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.w(TAG, "onInterstitialAdVideoError");
    }
}
