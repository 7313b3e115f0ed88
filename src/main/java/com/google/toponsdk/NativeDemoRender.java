/*
 * Builds the view for a native ad in two calls: createView returns an empty white vertical
 * LinearLayout, and renderAdView casts that same view back, appends a title line and a description
 * line from the ad and records it as the click view, so getClickView stays null until the first
 * render.
 */
package com.google.toponsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.CustomNativeAd;

/**
 * Renders a native ad as its title over its description; the whole ad takes the clicks.
 */
public class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
    private Context mContext;
    private View mClickView;

    public NativeDemoRender(Context context) {
        mContext = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // The context given to the constructor is used, not the one passed here, and networkFirmId
        // is ignored, so every network gets the same layout.
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        return layout;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        LinearLayout layout = (LinearLayout) view;
        TextView title = new TextView(mContext);
        title.setText(ad.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        TextView description = new TextView(mContext);
        description.setText(ad.getDescriptionText());
        description.setTextColor(Color.DKGRAY);
        layout.addView(title);
        layout.addView(description);
        mClickView = view;
    }

    public View getClickView() {
        return mClickView;
    }
}
