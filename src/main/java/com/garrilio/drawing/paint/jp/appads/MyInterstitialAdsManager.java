/*
 * Loads one AdMob interstitial when the object is built and lets the caller show it later. The
 * outcome is reported through two abstract callbacks that a subclass supplies. The load starts
 * only if AdNetworkClass allows ads. The field is cleared right after show, so each loaded ad is
 * shown at most once, and any later call on the same manager reports failure.
 */
package com.garrilio.drawing.paint.jp.appads;

import android.app.Activity;

import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class MyInterstitialAdsManager {
    InterstitialAd interstitialAd;

    public MyInterstitialAdsManager(Activity activity) {
        if (AdNetworkClass.CanShowAds(activity)) {
            InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }
    }

    public void ShowInterstitialAd(Activity activity) {
        // Null when ads are off, when the load failed or has not finished, or when the ad was
        // already shown; in each case the caller gets onFailedInterstitialAd at once.
        if (interstitialAd == null) {
            onFailedInterstitialAd();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Success is reported only after the user closes the ad.
                onSuccessInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onFailedInterstitialAd();
            }
        });
        interstitialAd.show(activity);
        interstitialAd = null;
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();
}
