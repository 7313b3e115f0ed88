/*
 * Acts as the JavaScript bridge the page calls as "shixintest". js_msg receives event strings and
 * removes the splash on every call. For '#' messages it records BMHWebViewClient.event_name and
 * calls an AdManager method through ReflectUtils. Two page-entry messages are counted only once,
 * using the "mysp" preferences. Every message that is not returned early is then forwarded to
 * UmengApi.onUmengEvent. getUserKey stores localStorage values in "utils_config", where
 * WeldaViaAPi.getLocalStorageUserKey reads them back. onCreate must run before any page message,
 * because every preference access uses the static context.
 */
package com.google.weldavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.liferestartutils.PreferenceUtils;
import com.google.liferestartutils.ReflectUtils;

public class DealJsMsg {
    /**
     * Static and shared by all instances; it stays null until onCreate is called.
     */
    private static Context mContext;
    private static final String TAG = "DealJsMsg_xyz";
    public static void onCreate(Context pContext){
        mContext = pContext;
    }
    @JavascriptInterface
    public void js_msg(String msg){
        Log.d(TAG, "js_msg : " + msg);
        // # 开头的消息会触发广告展示，例 #random；
        // 所有消息最后都会上报友盟统计，例如：jinrupifujiemian 用于统计进入皮肤页面


        ProtocalActivity.remove_splash_img();
        // The tests are independent exact matches, so at most one branch fires per message. A null
        // msg would throw at equals. The numeric pairs are passed through unchanged to AdManager.
        if (msg.equals("#random")) {
            BMHWebViewClient.event_name = "random";
            Log.d(TAG, "点击随机分配");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_inter", new Class[]{int.class, int.class},
                    new Object[]{99, 500});
        }
        if (msg.equals("#again")) {
            BMHWebViewClient.event_name = "again";
            Log.d(TAG, "点击再次重开");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_rate_video", new Class[]{int.class, int.class},
                    new Object[]{3, 500});
        }
        if (msg.equals("#achievement")) {
            BMHWebViewClient.event_name = "achievement";
            Log.d(TAG, "点击成就");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_rate_video", new Class[]{int.class, int.class},
                    new Object[]{5, 500});

        }
        if (msg.equals("#start")) {
            BMHWebViewClient.event_name = "start";
            Log.d(TAG, "玩家分配完点数后，点击【开始】，游戏界面概率展示插屏");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_rate_video", new Class[]{int.class, int.class},
                    new Object[]{6, 500});
        }
        if (msg.equals("#auto12x")) {
            BMHWebViewClient.event_name = "auto12x";
            Log.d(TAG, "2 倍自动播放");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_rate_video", new Class[]{int.class, int.class},
                    new Object[]{4, 500});
        }
        if (msg.equals("#reward_random_talent_add")) {
            BMHWebViewClient.event_name = "reward_random_talent_add";
            Log.d(TAG, "天赋列表   天赋加一");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_reward_video", new Class[]{int.class, int.class},
                    new Object[]{0, 500});

        }
        // This branch and "#add_point" leave event_name unchanged, so it keeps the last value set.
        if (msg.equals("#reward_advance_talent")) {
            Log.d(TAG, "必中紫色天赋");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_reward_video", new Class[]{int.class, int.class},
                    new Object[]{0, 500});
        }
        if (msg.equals("#add_point")) {
            Log.d(TAG, "属性+5");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_reward_video", new Class[]{int.class, int.class},
                    new Object[]{0, 500});
        }
        if (msg.equals("#give_skin")) {
            BMHWebViewClient.event_name = "give_skin";
            Log.d(TAG, "皮肤奖励");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_reward_video", new Class[]{int.class, int.class},
                    new Object[]{0, 500});
        }
        if (msg.equals("#unlock_story")) {
            BMHWebViewClient.event_name = "unlock_story";
            Log.d(TAG, "解锁故事线");
            ReflectUtils.InvokeStaticVoidMethod("com.google.utils.AdManager",
                    "post_show_reward_video", new Class[]{int.class, int.class},
                    new Object[]{0, 500});
        }

        // 统计进入皮肤主界面，只统计一次
        if (msg.equals("jinrupifujiemian")) {
            // First "jinrupifujiemian": this reads 0, stores 1, and the message is reported. Any
            // later one reads 1 and returns before the report. All other messages, '#' ones
            // included, are reported every time.
            if (getInt(mContext, msg, "mysp") == 1) {
                Log.d(TAG, "已经统计过了 : " + msg);
                return;
            }
            setInt(mContext, msg, 1, "mysp");
        }
        // 统计进入自传界面，只统计一次
        if (msg.equals("jinruzizhuanjiemian")) {
            if (getInt(mContext, msg, "mysp") == 1) {
                Log.d(TAG, "已经统计过了 : " + msg);
                return;
            }
            setInt(mContext, msg, 1, "mysp");
        }
        // 消息上报给友盟
        ReflectUtils.InvokeStaticVoidMethod("com.google.utils.UmengApi",
                "onUmengEvent", new Class[]{String.class, String.class},
                new Object[]{msg, "normal"});

    }
    // 页面 localStorage 的数据, 备份到 utils_config
    @JavascriptInterface
    public void getUserKey(String key, String value) {
        // value is null when the page's localStorage had no entry for the key.
        Log.d(TAG, "getUserKey : " + key + " = " + value);
        PreferenceUtils.setString(mContext, key, value, "utils_config");
    }

    /**
     * Returns 0 for a key never written, which the once-only checks read as "not yet counted".
     */
    public static int getInt(Context c, String key, String spName) {
        SharedPreferences sp = c.getSharedPreferences(spName,Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static void setInt(Context c, String key, int value, String spName) {
        SharedPreferences.Editor e = c.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        e.putInt(key, value);
        // commit writes synchronously, so the flag is stored before the next message is checked.
        e.commit();
    }


}
