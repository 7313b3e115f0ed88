/*
 * Holds run-time settings as public static fields that any code may overwrite. These are ad unit
 * ids, timings and on/off switches kept as "0"/"1" strings, plus a few int and boolean values.
 * Readers compare the strings as text. DiyFloatWindowFramework, for one, stops dragging only when
 * CROSS_PROMOTION_FLOAT_CAN_MOVE equals "0", so any other value leaves dragging on.
 */
package com.google.utils;

public class JuHeParams {
    public static String JU_HE_APP_KEY = "";

    public static String JU_HE_ID = "";

    //开屏id
    public static String SPLASH_ID = "";
    //视频id
    public static String VIDEO_ID = "";
    //插页id
    public static String INTERSTITIAL_ID = "";
    //banner id;
    public static String BANNER_ID = "";
    //显示插页的定时
    public  static String SHOW_INTERSTITIAL_FIXED_TIME = "";
    //原生插页 id
    public static String NATIVE_INTER_ID = "";

    //激励视频id
    public static String REWARD_VIDEO_ID = "";

    public static String BANNER_IN_TOP = "";

    //banner 显示间隔
    public static String BANNER_SHOW_INTERNAL = "";

    //是否需要检查网络
    public static String NEED_CHECK_INTERNET = "1";

    public static String CHECK_CITY = "";

    //跳转App 包名存储过滤
    public static String CROSS_PROMOTION_FILTER_PACKAGE = "DFDFSADFSDFSDF";

    //需要交叉推广
    public static String NEED_CROSS_PROMOTION = "0";

    //交叉推广配置的地址
    public static String CROSS_PROMOTION_CONFIG_URL = "https://promo.example/api/v1/apk/list";

    //需要交叉推广 有可能是gridview的
    public static String NEED_CROSS_PROMOTION_GRIDVIEW = "0";

    /**
     * The position and size of the cross-promotion view are plain ints, unlike the string
     * settings, so they need no parsing.
     */
    public static int CROSS_PROMOTION_POS_X = 10;

    public static int CROSS_PROMOTION_WIDTH = 100;

    public static int CROSS_PROMOTION_HEIGHT = 150;

    public static int CROSS_PROMOTION_POS_Y = 180;

    //需要进行交叉推广，需要立即显示出来
    public static String CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY = "1" ;

    //需要进行交叉推广,延时多长时间展示出来
    public static String CROSS_PROMOTION_SHOW_DELAY_TIME = "600000" ;

    //是否需要恢复时开屏
    public  static String NEED_RESUME_SPLASH = "1";

    public  static boolean need_block_ad = false;

    //是否onpause
    public  static boolean onPause = false;

    //是否在桌面
    public  static boolean is_in_home = false;


    //是否需要恢复时插页
    public  static String NEED_RESUME_INTER = "0";

    //热云全屏视频事件统计次数控制
    public  static String REYUN_FULL_VIDEO_EVENT_START_NUM = "0";
    //热云激励视频事件统计次数控制
    public  static String REYUN_REWARD_VIDEO_EVENT_START_NUM = "0";

    //是否允许拖动悬浮球
    public  static String CROSS_PROMOTION_FLOAT_CAN_MOVE = "1";

    //互动视频广告控制
    public static String CITY_InteractionExpress = "0";

    //激励视频广告控制
    public static String CITY_REWARD_VIDEO = "0";

    //全屏视频广告控制
    public static String CITY_FULL_SCREEN_VIDEO = "0";


    //banner广告控制
    public static String CITY_BANNER_EXPRESS = "0";


    //开屏广告控制
    public static String CITY_SPLASH = "0";
}
