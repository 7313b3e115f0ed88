package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

/**
 * Stand-in for the TopOn SDK's loaded native ad: it renders through the app's renderer, and once
 * prepared it reports its impression and its clicks.
 */
public class NativeAd {
    private final String placementId;
    private ATNativeEventListener eventListener;
    private CustomNativeAd content;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /**
     * The listener is dropped, so close clicks are never reported.
     */
    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        // Content is fixed text built from the placement id, not from a loaded ad.
        content = new CustomNativeAd("Native " + placementId, "Stand-in native ad");
        View adView = renderer.createView(view.getContext(), 0);
        renderer.renderAdView(adView, content);
        view.removeAllViews();
        view.addView(adView);
    }

    public void prepare(final ATNativeAdView view, View clickView, FrameLayout.LayoutParams layoutParams) {
        final ATAdInfo info = new ATAdInfo(placementId);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onAdClicked(view, info);
            }
        });
        eventListener.onAdImpressed(view, info);
    }

    public void destory() {
        eventListener = null;
    }
}
