/*
 * Builds the game's single WebView. onCreate stores the context and configures settings with
 * JavaScript and DOM storage enabled. It then attaches BMHWebViewClient and registers DealJsMsg as
 * "shixintest" before loading the game URL. The context must be an Activity, because the client is
 * constructed with a cast. getLocalStorageUserKey reads the localStorage values that the bridge
 * copied into preferences.
 */
package com.google.weldavia;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.liferestartutils.PreferenceUtils;

/***
 * 游戏 WebView 的初始化模块
 */
public class WeldaViaAPi {
    public static Context mContext;
    /**
     * Static; calling onCreate again replaces it with a new WebView.
     */
    public static WebView webView;
    static String game_url = "http://203.0.113.1/game/weldaVia/view/index.html";
    private static BMHWebViewClient mBMHWebViewClient;

    public static void onCreate(Context pContext){
        mContext = pContext;
        init_webview();

    }
    public static void init_webview(){

        webView = new WebView(mContext);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //允许 JS 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Needed for window.localStorage, which the client's injected scripts read.
        webSettings.setDomStorageEnabled(true);
        // 防止阻塞图片加载
        webSettings.setBlockNetworkImage(false);
        // 默认自动从网络加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // cache
        webSettings.setAppCacheEnabled(true);

        // 可以读取本地文件了
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //androidL webview 开发由于混合模式解决webview加载不出图片问题
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Throws ClassCastException if the context passed to onCreate is not an Activity.
        mBMHWebViewClient = new BMHWebViewClient((Activity) mContext);
        webView.setWebViewClient(mBMHWebViewClient);


        /****** 设置JS交互部分   *****/
        DealJsMsg.onCreate(mContext);

        // 这里的 webView 是游戏的主 webview，需要初始化JS 接口
        webView.addJavascriptInterface(new DealJsMsg(), "shixintest");
        // The client and bridge are set up before this load, so the first onPageFinished can
        // already reach shixintest.
        webView.loadUrl(game_url);


    }


    /**
     * 获取保存在本地的 localStorage 数据
     */
    static public String getLocalStorageUserKey(final String itemKey) {
        Log.d("xyz", "call getLocalStorageUserKey " + itemKey);
        // Returns whatever getUserKey last stored for the key; nothing is stored until a page has
        // finished loading.
        return PreferenceUtils.getString(mContext, itemKey, "utils_config");
    }

}
