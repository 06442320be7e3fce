/*
 * Decides whether ads may be shown and places AdMob banners into a caller's RelativeLayout. The
 * check combines the purchase and Play Store flags that FireBaseInitializeApp keeps in FastSave
 * with a live connectivity test, so its answer can change from one call to the next. Both public
 * banner methods go through one routine. That routine either hides the container or fills it with
 * a new AdView whose listener shows the container when the ad loads and hides it when loading
 * fails.
 */
package com.garrilio.drawing.paint.jp.appads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.garrilio.drawing.paint.jp.EUGeneralClass;
import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.FireBaseInitializeApp;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdNetworkClass {

    // Ads are shown only to an online Google Play user who has not bought the ad removal.
    static boolean CanShowAds(Context context) {
        return !FireBaseInitializeApp.IsAdPurchased() && EUGeneralClass.isOnline(context)
                && FireBaseInitializeApp.IsGooglePlayUser();
    }

    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        ShowBanner(activity, ad_layout, AdSize.MEDIUM_RECTANGLE, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
    }

    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        ShowBanner(activity, ad_layout, AdSize.BANNER, EUGeneralHelper.ad_mob_banner_ad_id);
    }

    private static void ShowBanner(Activity activity, final RelativeLayout ad_layout, AdSize ad_size, String ad_id) {
        // Hiding the container here keeps an empty ad area from taking up space when ads are off.
        if (!CanShowAds(activity)) {
            HideAdLayout(ad_layout);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(ad_size);
        adView.setAdUnitId(ad_id);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                HideAdLayout(ad_layout);
            }
        });
        // Clearing first means a repeated call replaces the earlier banner instead of stacking a
        // second one.
        ad_layout.removeAllViews();
        ad_layout.addView(adView);
        // Until the listener reports a result, the container keeps whatever visibility it already
        // had.
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        ad_layout.setVisibility(View.GONE);
    }
}
