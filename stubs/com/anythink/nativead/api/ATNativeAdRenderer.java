package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

/** Stand-in for the TopOn SDK's native ad renderer: the app's own code draws the ad. */
public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkFirmId);

    void renderAdView(View view, T ad);
}
