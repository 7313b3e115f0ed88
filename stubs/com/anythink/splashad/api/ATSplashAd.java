package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;

import java.util.Map;

/**
 * Stand-in for the TopOn SDK's splash ad: no network. A load with a placement id succeeds at once;
 * an empty id reports no ad. Showing puts a plain ad in the container, tells the listener it was
 * shown, then, after ATInterstitial.SHOW_TIME ms, that it was dismissed.
 */
public class ATSplashAd {
    private final Context context;
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public static void checkSplashDefaultConfigList(Context context, String placementId, Map<String, Object> localExtra) {
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onNoAdError(new AdError("no splash placement id"));
                    return;
                }
                listener.onAdLoaded(false);
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        TextView ad = new TextView(context);
        ad.setText("Splash " + placementId);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0, 90, 160));
        ad.setGravity(Gravity.CENTER);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onAdShow(info);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismiss(info, null);
            }
        }, ATInterstitial.SHOW_TIME);
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
    }
}
