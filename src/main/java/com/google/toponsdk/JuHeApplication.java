/*
 * Runs at process start and overrides the ad settings in JuHeParams with values from the asset
 * file juheid.properties. After that it calls SDK setup and the internet-based ad block check. The
 * settings must be loaded first because the later steps and the ad classes read those static
 * fields. Keys absent from the file keep the defaults already in JuHeParams. A failure partway
 * through keeps every value assigned before it.
 */
package com.google.toponsdk;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.google.utils.InternetUtils;
import com.google.utils.JuHeParams;

import java.io.InputStream;
import java.util.Properties;

public class JuHeApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before init_sdk and check_need_block_ad so that both see the file's values rather
        // than the defaults.
        load_config();
        init_sdk();
        InternetUtils.check_need_block_ad();
    }

    private void load_config() {
        // 首先尝试从juheid.properties中读取,若读取不到再读取默认的参数
        try {
            // A missing asset throws an IOException. Control then jumps to the catch with every
            // JuHeParams field still at its default.
            InputStream inputStream = JuHeApplication.this.getAssets().open("juheid.properties");
            Properties props = new Properties();
            props.load(inputStream);
            inputStream.close();
            // getProperty falls back to the current field only when the key is absent. A key
            // present with no value, such as "VIDEO_ID=", yields "" after trim. The trim removes
            // spaces left around values in the file.
            JuHeParams.JU_HE_APP_KEY = props.getProperty("JU_HE_APP_KEY", JuHeParams.JU_HE_APP_KEY).trim();
            JuHeParams.JU_HE_ID = props.getProperty("JU_HE_ID", JuHeParams.JU_HE_ID).trim();
            JuHeParams.BANNER_ID = props.getProperty("BANNER_ID", JuHeParams.BANNER_ID).trim();
            JuHeParams.SPLASH_ID = props.getProperty("SPLASH_ID", JuHeParams.SPLASH_ID).trim();
            JuHeParams.INTERSTITIAL_ID = props.getProperty("INTERSTITIAL_ID", JuHeParams.INTERSTITIAL_ID).trim();
            JuHeParams.NATIVE_INTER_ID = props.getProperty("NATIVE_INTER_ID", JuHeParams.NATIVE_INTER_ID).trim();
            JuHeParams.VIDEO_ID = props.getProperty("VIDEO_ID", JuHeParams.VIDEO_ID).trim();
            JuHeParams.REWARD_VIDEO_ID = props.getProperty("REWARD_VIDEO_ID", JuHeParams.REWARD_VIDEO_ID).trim();
            JuHeParams.BANNER_SHOW_INTERNAL = props.getProperty("BANNER_SHOW_INTERNAL", JuHeParams.BANNER_SHOW_INTERNAL).trim();
            JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME = props.getProperty("SHOW_INTERSTITIAL_FIXED_TIME", JuHeParams.SHOW_INTERSTITIAL_FIXED_TIME).trim();
            JuHeParams.BANNER_IN_TOP = props.getProperty("BANNER_IN_TOP", JuHeParams.BANNER_IN_TOP).trim();
            JuHeParams.NEED_RESUME_INTER = props.getProperty("NEED_RESUME_INTER", JuHeParams.NEED_RESUME_INTER).trim();
            JuHeParams.NEED_RESUME_SPLASH = props.getProperty("NEED_RESUME_SPLASH", JuHeParams.NEED_RESUME_SPLASH).trim();
            JuHeParams.NEED_CHECK_INTERNET = props.getProperty("NEED_CHECK_INTERNET", JuHeParams.NEED_CHECK_INTERNET).trim();
            JuHeParams.CITY_BANNER_EXPRESS = props.getProperty("CITY_BANNER_EXPRESS", JuHeParams.CITY_BANNER_EXPRESS).trim();
            JuHeParams.CITY_FULL_SCREEN_VIDEO = props.getProperty("CITY_FULL_SCREEN_VIDEO", JuHeParams.CITY_FULL_SCREEN_VIDEO).trim();
            JuHeParams.CITY_InteractionExpress = props.getProperty("CITY_InteractionExpress", JuHeParams.CITY_InteractionExpress).trim();
            JuHeParams.CITY_REWARD_VIDEO = props.getProperty("CITY_REWARD_VIDEO", JuHeParams.CITY_REWARD_VIDEO).trim();
            JuHeParams.CITY_SPLASH = props.getProperty("CITY_SPLASH", JuHeParams.CITY_SPLASH).trim();
            JuHeParams.CHECK_CITY = props.getProperty("CHECK_CITY", JuHeParams.CHECK_CITY).trim();
            JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE = props.getProperty("CROSS_PROMOTION_FLOAT_CAN_MOVE", JuHeParams.CROSS_PROMOTION_FLOAT_CAN_MOVE).trim();
            JuHeParams.NEED_CROSS_PROMOTION = props.getProperty("NEED_CROSS_PROMOTION", JuHeParams.NEED_CROSS_PROMOTION).trim();
            JuHeParams.CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY = props.getProperty("CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY", JuHeParams.CROSS_PROMOTION_NEED_SHOW_IMMEDIATELY).trim();
            JuHeParams.NEED_CROSS_PROMOTION_GRIDVIEW = props.getProperty("NEED_CROSS_PROMOTION_GRIDVIEW", JuHeParams.NEED_CROSS_PROMOTION_GRIDVIEW).trim();
            JuHeParams.CROSS_PROMOTION_FILTER_PACKAGE = props.getProperty("CROSS_PROMOTION_FILTER_PACKAGE", JuHeParams.CROSS_PROMOTION_FILTER_PACKAGE).trim();
            JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME = props.getProperty("CROSS_PROMOTION_SHOW_DELAY_TIME", JuHeParams.CROSS_PROMOTION_SHOW_DELAY_TIME).trim();
            JuHeParams.CROSS_PROMOTION_CONFIG_URL = props.getProperty("CROSS_PROMOTION_CONFIG_URL", JuHeParams.CROSS_PROMOTION_CONFIG_URL).trim();
            // These four values are parsed as ints. A non-numeric value such as "12px" throws
            // NumberFormatException, which skips the remaining assignments, so the two REYUN
            // fields below keep their defaults.
            JuHeParams.CROSS_PROMOTION_POS_X = Integer.parseInt(props.getProperty("CROSS_PROMOTION_POS_X", "" + JuHeParams.CROSS_PROMOTION_POS_X).trim());
            JuHeParams.CROSS_PROMOTION_POS_Y = Integer.parseInt(props.getProperty("CROSS_PROMOTION_POS_Y", "" + JuHeParams.CROSS_PROMOTION_POS_Y).trim());
            JuHeParams.CROSS_PROMOTION_WIDTH = Integer.parseInt(props.getProperty("CROSS_PROMOTION_WIDTH", "" + JuHeParams.CROSS_PROMOTION_WIDTH).trim());
            JuHeParams.CROSS_PROMOTION_HEIGHT = Integer.parseInt(props.getProperty("CROSS_PROMOTION_HEIGHT", "" + JuHeParams.CROSS_PROMOTION_HEIGHT).trim());
            // Kept as strings with no parsing, so any text in the file is accepted here.
            JuHeParams.REYUN_FULL_VIDEO_EVENT_START_NUM = props.getProperty("REYUN_FULL_VIDEO_EVENT_START_NUM", "" + JuHeParams.REYUN_FULL_VIDEO_EVENT_START_NUM).trim();
            JuHeParams.REYUN_REWARD_VIDEO_EVENT_START_NUM = props.getProperty("REYUN_REWARD_VIDEO_EVENT_START_NUM", "" + JuHeParams.REYUN_REWARD_VIDEO_EVENT_START_NUM).trim();
        } catch (Exception e) {
            Log.e("JuHeApplication", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            e.printStackTrace();
        }
        // Checked whether or not loading succeeded, since the key can be empty in the defaults or
        // in the file. It only logs, and startup continues.
        if (JuHeParams.JU_HE_APP_KEY.equals("")) {
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
            Log.e("Runtime", "JuHeParams.JU_HE_APP_KEY 为 空 , 请检查一下");
        }
    }


    private void init_sdk() {

    }

}
