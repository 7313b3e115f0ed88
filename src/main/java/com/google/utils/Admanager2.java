/*
 * Static forwarders: the reward-video call hands its delay to VideoAd with type 1 and ignores
 * which_ad, while post_show_inter only logs.
 */
package com.google.utils;

import android.util.Log;

import com.google.toponsdk.VideoAd;

public class Admanager2 {
    public static  void post_show_reward_video(int which_ad,int delay_time){
        Log.d("xyz","post_show_reward_video : ");
        VideoAd.post_show_ad_by_type(delay_time,1);
    }

    public static  void post_show_inter(int which_ad,int delay_time){
        Log.d("xyz","post_show_inter : ");
    }
}
