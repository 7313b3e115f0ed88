/*
 * Serves the game's page resources from the app's assets folder instead of the network, and copies
 * selected localStorage values out to Java after each page load. shouldInterceptRequest takes a
 * request URL that contains the game prefix and turns it into an asset path. It picks a MIME type
 * from the extension and returns the asset as the response. onPageFinished injects one script per
 * key, and each script calls window.shixintest.getUserKey. That JavaScript name is the DealJsMsg
 * bridge that WeldaViaAPi registers before loading the page.
 */
package com.google.weldavia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

public class BMHWebViewClient extends WebViewClient {

    /**
     * Used only for its base context, to open files in assets.
     */
    private Activity activity;
    private static final String TAG = "BMHWebViewClient_xyz";
    /**
     * Static and shared: DealJsMsg writes it when a '#' message arrives, and it starts as
     * "normal".
     */
    public static String event_name = "normal";


    public BMHWebViewClient(Activity activity){
        this.activity = activity;
    }
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
    public void getLocalStorageUserKey(WebView webView, String itemKey){
        if(webView != null){
            // itemKey is placed inside single quotes without escaping, so keys must not contain a
            // quote. For "times" the page runs getUserKey('times', localStorage.getItem('times')),
            // which passes null when the key is absent.
            String jsCode = String.format("javascript:(function(){var localStorage = window.localStorage; window.shixintest.getUserKey('%s', localStorage.getItem('%s'))})()",itemKey, itemKey);
            Log.d("xyz", jsCode);
            // 执行js脚本
            webView.loadUrl(jsCode);
        }else{
            Log.w("xyz", "this.webView == null");
        }
    }
    @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Each call issues its own loadUrl, so every key reaches getUserKey as a separate bridge
        // call.
        getLocalStorageUserKey(view, "ACHV");
        getLocalStorageUserKey(view, "times");
        getLocalStorageUserKey(view, "have_extra_story_zhixieweiji");
        getLocalStorageUserKey(view, "have_extra_story_luanshifengyu");
        getLocalStorageUserKey(view, "have_extra_story_wulinenchoulu");
        getLocalStorageUserKey(view, "have_extra_story_yizherenxin");
        getLocalStorageUserKey(view, "have_extra_story_guanyuwochengweishilaimudenaxieshi");
        getLocalStorageUserKey(view, "have_extra_story_chuangshidai");
        getLocalStorageUserKey(view, "have_extra_story_nvdizhuan");
        getLocalStorageUserKey(view, "have_extra_story_woshidashixian");
        getLocalStorageUserKey(view, "have_skin_shanguyouyou");
        getLocalStorageUserKey(view, "have_skin_shuimoyunyan");
        getLocalStorageUserKey(view, "have_dark_theme");
        getLocalStorageUserKey(view, "ATLT");
        getLocalStorageUserKey(view, "AEVT");

        Log.d(TAG, "onPageFinished : " + url);
        // 页面加载完成后，再去掉启动页面。
        ProtocalActivity.remove_splash_img();
    }

    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted : " + url);
        super.onPageStarted(view, url, favicon);

    }
    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            Log.d(TAG, "shouldOverrideUrlLoading : " + request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Example: ".../game/weldaVia/view/index.html?v=2" loses its query string and then the local
     * prefix, leaving "view/index.html", which is served as text/html.
     */
    @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.e(TAG, url);
        // A URL that matches this shorter prefix but not local_url_prefix keeps its full text as
        // the asset path. Opening that path then fails, and the request falls back to the default
        // handling.
        String outer_url_prefix = "203.0.113.1/game";
        String local_url_prefix = "http://203.0.113.1/game/weldaVia/";

        WebResourceResponse response = null;

        // 拦截需要本地加载的资源，从 assets 中读取
        if (url.contains(outer_url_prefix)) {

            try {
                InputStream localCopy = null;
                url = url.split("\\?")[0];
                String path = url.replace(local_url_prefix, "");
                String mime;
                // Only ".js" is tested with endsWith; the others match anywhere in the path, in
                // this order. So "a.png.html" is served as image/png.
                if ( path.endsWith(".js") ) {
                    mime = "text/javascript";
                } else if ( path.contains(".png") ) {
                    mime = "image/png";
                } else if ( path.contains(".html") ) {
                    mime = "text/html";
                } else if ( path.contains(".css") ) {
                    mime = "text/css";
                } else if ( path.contains(".jpg") ) {
                    mime = "image/jpeg";
                } else if ( path.contains(".json") ) {
                    mime = "application/json";
                } else if ( path.contains(".woff2") ) {
                    mime = "application/font-woff2";
                } else {
                    Log.e(TAG, "unknown type : " + url);
                    // Null tells WebView to load the resource itself.
                    return null;
                }
                localCopy = activity.getBaseContext().getAssets().open(path);
                // The "UTF-8" label is attached to every type, images and fonts included.
                response = new WebResourceResponse(mime, "UTF-8", localCopy);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "error : " + url);
                // A missing asset or failed open falls through to the default handling, which
                // loads the original URL.
                return super.shouldInterceptRequest(view, url);
            }
        } else {
            response = super.shouldInterceptRequest(view, url);
        }
        return response;

    }


}
