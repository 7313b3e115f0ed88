package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.AdError;

import java.util.ArrayDeque;
import java.util.Map;

/**
 * Stand-in for the TopOn SDK's native ad loader: no network. Each request with a placement id
 * loads one NativeAd at once, which getNativeAd hands out; an empty id fails.
 */
public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private final ArrayDeque<NativeAd> loaded = new ArrayDeque<NativeAd>();

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    listener.onNativeAdLoadFail(new AdError("no native placement id"));
                    return;
                }
                loaded.add(new NativeAd(placementId));
                listener.onNativeAdLoaded();
            }
        });
    }

    public NativeAd getNativeAd() {
        return loaded.poll();
    }
}
