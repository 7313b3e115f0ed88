/*
 * Forwards the activity lifecycle to static ad and analytics modules, in the same order in every
 * method: GlobalApi, AdManager, then each ad type. onCreate additionally starts CrossPromotion and
 * ShowMoreAppGridView, which get no resume, pause or destroy call from here, and the other three
 * methods pass no Activity on.
 */
package com.google.utils;

import android.app.Activity;

import com.google.toponsdk.BannerAd;
import com.google.toponsdk.CrossPromotion;
import com.google.toponsdk.InterstitialAd;
import com.google.toponsdk.InterstitialVideoAd;
import com.google.toponsdk.NativeInterAd;
import com.google.toponsdk.VideoAd;

/**
 * Starts the analytics and every ad of the game screen, and passes its life cycle on to them.
 */
public class TopOnApi {

    public static void onCreate(Activity activity) {
        // Each call runs only after the one before it returns, so a module that throws stops every
        // module after it.
        GlobalApi.onCreate(activity);
        AdManager.onCreate(activity);
        BannerAd.onCreate(activity);
        InterstitialAd.onCreate(activity);
        InterstitialVideoAd.onCreate(activity);
        VideoAd.onCreate(activity);
        NativeInterAd.onCreate(activity);
        CrossPromotion.onCreate(activity);
        ShowMoreAppGridView.onCreate(activity);
    }

    public static void onResume() {
        GlobalApi.onResume();
        AdManager.onResume();
        BannerAd.onResume();
        InterstitialAd.onResume();
        InterstitialVideoAd.onResume();
        VideoAd.onResume();
        NativeInterAd.onResume();
    }

    public static void onPause() {
        GlobalApi.onPause();
        AdManager.onPause();
        BannerAd.onPause();
        InterstitialAd.onPause();
        InterstitialVideoAd.onPause();
        VideoAd.onPause();
        NativeInterAd.onPause();
    }

    public static void onDestroy() {
        GlobalApi.onDestroy();
        AdManager.onDestroy();
        BannerAd.onDestroy();
        InterstitialAd.onDestroy();
        InterstitialVideoAd.onDestroy();
        VideoAd.onDestroy();
        NativeInterAd.onDestroy();
    }
}
