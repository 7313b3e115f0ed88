package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the TopOn SDK's full-screen ad: no network. A load with a placement id succeeds at
 * once and makes the ad ready; an empty id fails. Showing a ready ad tells the listener it was
 * shown, then, after SHOW_TIME ms, that it was closed.
 */
public class ATInterstitial {
    public static final long SHOW_TIME = 2000;
    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onInterstitialAdLoadFail(new AdError("no interstitial placement id"));
                    return;
                }
                ready = true;
                listener.onInterstitialAdLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        final ATAdInfo info = new ATAdInfo(placementId);
        listener.onInterstitialAdShow(info);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClose(info);
            }
        }, SHOW_TIME);
    }
}
