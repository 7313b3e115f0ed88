package com.google.utils;

public class InternetUtils {
    // 城市检查是否已经结束, 开屏页等它结束后再加载广告
    public static boolean has_check_city = false;

    /**
     * No city lookup service is named, so the check ends at once and leaves
     * JuHeParams.need_block_ad as it is.
     */
    public static void check_need_block_ad() {
        has_check_city = true;
    }
}
