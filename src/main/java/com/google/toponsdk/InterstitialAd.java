/*
 * Loads and shows an ATInterstitial ad through static methods, with one instance of this class
 * acting as the listener for every ad object. load_ad builds a new ATInterstitial each time.
 * show_ad shows it when ready, and otherwise reloads and hands off to NativeInterAd. A Handler
 * delays and coalesces show and load requests. The callbacks reload after a failure or close, hide
 * the banner while the ad is up and restore it afterwards.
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
import com.google.utils.UmengApi;

public class InterstitialAd implements ATInterstitialListener {
    public static Context mContext;
    public static ATInterstitialListener mListener;
    private static String TAG = "InterstitialAdActivity_juhe";

    public static ATInterstitial mInterstitialAd;

    private static final int LOAD_AD = 0 ;
    private static final int SHOW_AD = 1 ;

    /**
     * Must run before any other method. It stores the context, which show_ad casts to Activity,
     * and creates the listener that load_ad attaches.
     */
    public static void onCreate(Context context){
        mContext = context;
        mListener = new InterstitialAd() ;

        init();
    }

    private static void init(){
        load_ad();
    }

    public static void show_ad(){
        Log.e(TAG, "show_ad");

        if (mInterstitialAd.isAdReady()) {
            Log.e(TAG, "mInterstitialAd.isAdReady");
            mInterstitialAd.show((Activity)mContext);
        } else {
            // Not ready, so a new load starts and NativeInterAd is asked to show instead.
            load_ad();
            NativeInterAd.post_show_ad() ;
        }
    }

    public static   void load_ad(){

        // A new ad object replaces the old one even when the ID is "0". In that case it gets no
        // listener and is never loaded here.
        mInterstitialAd = new ATInterstitial(mContext, JuHeParams.INTERSTITIAL_ID) ;

        if (JuHeParams.INTERSTITIAL_ID.equals("0")){
            Log.e(TAG, "JuHeParams.INTERSTITIAL_ID is zero");
            return;
        }

        mInterstitialAd.setAdListener(mListener);
        mInterstitialAd.load();
    }

    public static void post_show_ad(){
        post_show_ad(500);
    }

    public static void post_show_ad(long delayMills){
        // Removing the pending message first means repeated calls keep only the latest delay.
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD,delayMills) ;
    }

    public static void post_load_ad(long delayMills){
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD,delayMills) ;
    }

    public static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case LOAD_AD :
                    load_ad() ;
                    break;
                case SHOW_AD :
                    show_ad();
                    break;
            }
        }
    };

    public static void onResume() {

        // Shows an interstitial 2 s after each resume, only when NEED_RESUME_INTER is "1".
        if (JuHeParams.NEED_RESUME_INTER.equals("1")){
            post_show_ad(2000);
        }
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
        // A failed load retries after 10 s through the handler, and again after each further
        // failure.
        post_load_ad(10 * 1000);
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClicked");
        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_CLICK",UmengApi.event_label);
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdShow");
        BannerAd.set_banner_visible(false);

        UmengApi.onUmengEvent("EVENT_INTERSTITIAL_AD_SHOW",UmengApi.event_label);
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        Log.w(TAG, "onInterstitialAdClose");
        // A fresh ad is requested 2 s after closing and the banner comes back. The analytics label
        // also returns to "normal", dropping any label set elsewhere, such as a cross-promotion
        // game name.
        post_load_ad(2 * 1000);

        BannerAd.set_banner_visible(true);

        UmengApi.event_label = "normal" ;
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoStart");
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        Log.w(TAG, "onInterstitialAdVideoEnd");
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        Log.w(TAG, "onInterstitialAdVideoError");
    }
}
