/*
 * Gives other code static entry points for showing ads, and runs the splash flag reset and the
 * interstitial through one Handler so they fire after a delay. Each post_ method removes any
 * pending message of its kind before sending, so calls made within the delay collapse into the
 * last one. onPause and post_onResumeSplashAD each schedule a change to the shared
 * resume_splash_ad_showed flag 500 ms later: onPause clears it and the splash message toggles it.
 * The video methods forward straight to the ad classes, which take the delay themselves.
 */
package com.google.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.toponsdk.InterstitialAd;
import com.google.toponsdk.InterstitialVideoAd;
import com.google.toponsdk.VideoAd;

public class AdManager {
    private static  final String TAG = "AdManager_XYZ";
    private static Context mContext;
    private static int which_inter;
    public static int control_num;
    public static boolean resume_splash_ad_showed = true;
    private static final int SHOW_SPLASH_AD = 0;
    private static final int CHECK_IN_HOME = 1;
    private static final int SHOW_INTER = 2;

    public static void onCreate(Context context){
        mContext = context;
        Log.d(TAG,"control num is : "+control_num);
    }

    private  static void check_in_home(){
        // 延时0.5s后重置开屏广告的显示标记.
       mHandler.removeMessages(CHECK_IN_HOME);
       mHandler.sendEmptyMessageDelayed(CHECK_IN_HOME,500);
    }

    public static  void onResume(){

    }

    public static void onPause(){
        check_in_home();
    }

    public  static  void post_onResumeSplashAD(){
        mHandler.removeMessages(SHOW_SPLASH_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_SPLASH_AD,500);
    }

    /**
     * Flips the flag and does nothing more. From the default true, the first call leaves false and
     * the next leaves true, and so on. A CHECK_IN_HOME message in between forces it back to false.
     */
    public static  void onResumeSplashAD(){


        Log.e(TAG,"resume_splash_ad_showed : "+resume_splash_ad_showed);
        if(resume_splash_ad_showed) {
            resume_splash_ad_showed = false;
            return;
        }
        resume_splash_ad_showed = true;

    }

    public  static  void post_show_inter(int which_ad, int delay_time){
        // One shared slot: a second call before the first fires replaces both the ad index and the
        // delay.
        which_inter = which_ad;
        mHandler.removeMessages(SHOW_INTER);
        mHandler.sendEmptyMessageDelayed(SHOW_INTER,delay_time);
    }

    public  static  void show_inter(int which_ad){
        // which_ad is not passed on, so every index leads to the same call.
        InterstitialAd.show_ad();
    }

    /**
     * Posts the full-screen video; its show_ad holds the rate check.
     */
    public  static  void post_show_rate_video(int which_ad,int delay_time){
        InterstitialVideoAd.post_show_ad(delay_time);
    }

    public  static  void post_show_reward_video(int which_ad,int delay_time){
        Log.d(TAG,"post_show_reward_video : ");
        VideoAd.post_show_ad_by_type(delay_time,1);
    }

    public  static  String post_show_reward_video(String which_ad){
        Log.d("xyz","post_show_reward_video : "+which_ad);
        VideoAd.post_show_ad_by_type(500,1);
        return "call success";
    }

    /**
     * Built when the class loads, using the looper of that thread, so the class must first be used
     * on a thread that has a looper, normally the main thread.
     */
    private  static  Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_SPLASH_AD:
                    onResumeSplashAD();
                    break;
                case CHECK_IN_HOME:
                    resume_splash_ad_showed = false;
                    break;
                case SHOW_INTER:
                    show_inter(which_inter);
                    break;
                default:
                    break;
            }
        }
    };


    public static void test(int which_ad, int delay_time){
        Log.e("xyz","test 1");
    }

    public static void test(){
        Log.e("xyz","test 2");
    }

    public static void onDestroy(){

    }


    }
