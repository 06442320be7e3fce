package com.garrilio.drawing.paint.jp;

public class EUGeneralHelper {
    /**
     * Set back to true by AllDrawingsActivity and InfoActivity as they close.
     */
    public static boolean is_show_open_ad = true;
    public static boolean is_ad_closed = false;

    // The app's own ad unit and product ids are not in the sources: fill them in before release.
    public static String ad_mob_interstitial_ad_id = "INTERSTITIAL_AD_UNIT_ID";
    public static String ad_mob_banner_ad_id = "BANNER_AD_UNIT_ID";
    public static String ad_mob_banner_rectangle_ad_id = "BANNER_RECTANGLE_AD_UNIT_ID";
    /**
     * The purchase itself is read from the stored REMOVE_ADS flag.
     */
    public static String REMOVE_ADS_PRODUCT_ID = "remove_ads";
}
