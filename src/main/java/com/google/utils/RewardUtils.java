package com.google.utils;

import android.webkit.WebView;

import com.google.weldavia.WeldaViaAPi;

/**
 * Tells the game page, on the UI thread, that a reward came or was skipped.
 */
public class RewardUtils {

    public static void give_reward() {
        call_page("give_reward()");
    }

    public static void skip_reward() {
        call_page("skip_reward()");
    }

    private static void call_page(final String js) {
        final WebView webView = WeldaViaAPi.webView;
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + js);
            }
        });
    }
}
