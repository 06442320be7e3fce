/*
 * Decides at startup whether to open StartActivity directly or after an AdMob interstitial, first
 * running the User Messaging Platform consent check when needed. onCreate keeps the system splash
 * up while keepSplashOn is true and, after 1 s, runs SetView. After a further 5 s, SetView picks a
 * path from purchase state, connectivity and a Play-user check. The consent path stores EEA_USER
 * and ADS_CONSENT_SET in FastSave and may show the consent form. Then ContinueAdsProcess loads an
 * interstitial only if GOOGLE_PLAY_STORE_USER_ONLY is stored true. In the ad path, Ad_Show is a
 * one-shot guard shared by the load callbacks and the timed fallbacks, so whichever runs first
 * opens the home screen and the others skip it.
 */
package com.garrilio.drawing.paint.jp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.drawing.paint.jp.EUGeneralClass;
import com.garrilio.drawing.paint.jp.EUGeneralHelper;
import com.garrilio.drawing.paint.jp.FireBaseInitializeApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {
    String TAG = "SplashActivity :";
    /**
     * Seconds of delay before the no-ads path opens the home screen: 3 × 1000 = 3000 ms.
     */
    int waiting_second = 3;
    /**
     * Set true when the interstitial load starts. It is cleared once the home screen is opened,
     * which disarms the pending fallbacks.
     */
    boolean Ad_Show = false;
    boolean in_app_check = false;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    /**
     * Cleared only just before the consent form is shown. Otherwise the system splash stays on
     * screen for the whole wait.
     */
    private boolean keepSplashOn = true;
    /**
     * Milliseconds before mRunnable runs. Together with SetView's 5000 ms, the branch is chosen
     * about 6 s after onCreate.
     */
    private final int SPLASH_API_DELAY = 1000;
    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The splash screen library requires installation before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstance);
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });
        // A Handler created without a Looper binds to the current thread, here the main thread.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Suppresses the app-open ad while the startup flow is running.
            EUGeneralHelper.is_show_open_ad = false;
            SetView();
        }
    };

    private void SetView() {
        // Purchase state is read once, before the 5 s delay, not when the branch runs.
        in_app_check = FireBaseInitializeApp.IsAdPurchased();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Purchased users store REMOVE_ADS and skip ads. Online Play users go through
                // consent. Offline or non-Play users skip ads.
                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else if (EUGeneralClass.isOnline(SplashActivity.this)) {
                    if (FireBaseInitializeApp.IsGooglePlayUser()) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                } else {
                    ContinueWithoutAdsProcess();
                }
            }
        },5000);

    }

    private void DoConsentProcess() {

        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(SplashActivity.this);
        mConsentInformation.requestConsentInfoUpdate(
                SplashActivity.this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // A consent form being available overrides this flag and sets EEA_USER
                        // to true.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }
                        // An available form forces EEA_USER to true even when the status was
                        // NOT_REQUIRED. A consent stored on an earlier run skips the form.
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        // A failed consent update still continues, through ErrorProcess.
                        ErrorProcess();
                    }
                });
    }

    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                SplashActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only for status REQUIRED. Any other status, such as
                        // OBTAINED, continues at once without storing ADS_CONSENT_SET.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // Lets the splash drop so the consent form is visible.
                            keepSplashOn = false;
                            mConsentForm.show(SplashActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                @Override
                                public void onConsentFormDismissed(FormError formError) {
                                    // Reloads the form for later use only, so the flow goes on
                                    // once. ADS_CONSENT_SET is stored whatever the dismissal
                                    // error, so the form is not shown again at startup.
                                    UserMessagingPlatform.loadConsentForm(SplashActivity.this,
                                            form -> mConsentForm = form, error -> { });
                                    FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                    ContinueAdsProcess();
                                }
                            });
                        } else {
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                }
        );
    }

    /**
     * After a consent failure, ads are still attempted unless REMOVE_ADS was stored true on some
     * earlier run.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters. Returns "" if the MD5 algorithm is unavailable.
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF prevents sign extension: byte -1 becomes 255, giving "ff". A
                // byte 0x0A gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {

        Log.e("SplashScreen", "Continue Ads process call!");
        // The ad path depends on a flag stored elsewhere under GOOGLE_PLAY_STORE_USER_ONLY. When
        // it is absent, the app starts without ads.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
           /* Fall back to the home screen if the ad has not been shown in time */
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After 15 s, this opens the home screen only if neither the load callback nor
                    // the failure fallback has already cleared Ad_Show.
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15 * 1000);
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }

    }

    private void ContinueWithoutAdsProcess() {

        // Marks the ad as closed for other screens, since none will be shown on this path.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {

        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load so both the 15 s and 3 s fallbacks are armed.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;
                        // The ad is shown only while the app is at least STARTED and this splash
                        // is not destroyed, so an ad that loads in the background is kept but
                        // never displayed.
                        if (Ad_Show && !isDestroyed() && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // StartActivity is opened beneath the ad first. The splash finishes
                            // only when the ad is dismissed or fails to show.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        ad_mob_interstitial = null;
                        // On failure, the home screen opens after 3 s unless the 15 s timer has
                        // already done so.
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3 * 1000);
                    }
                });
    }

    private void DisplayInterstitialAd() {

        if (ad_mob_interstitial != null) {
            // The callback is attached before show so that dismissal or a show failure finishes
            // the splash and resets the shared flags.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    finish();
                    overridePendingTransition(0, 0);
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    finish();
                    EUGeneralHelper.is_ad_closed = true;
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is dropped once shown, so the same ad is not kept.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        ad_mob_interstitial.show(SplashActivity.this);
        // Keeps the app-open ad from appearing over the interstitial. The dismiss and failure
        // callbacks set the flag back to true.
        EUGeneralHelper.is_show_open_ad = false;

    }

    private void HomeScreenWithoutFinish() {

        // Clearing the guard first stops the pending fallbacks from starting StartActivity a
        // second time.
        Ad_Show = false;
        startActivity(new Intent(this, StartActivity.class));

    }

    private void HomeScreen() {

        // A splash destroyed during its waits, e.g. recreated, leaves the start to its successor.
        if (isDestroyed()) {
            return;
        }
        Ad_Show = false;
        startActivity(new Intent(this, StartActivity.class));
        finish();

    }

    @Override
    public void onBackPressed() {
        // Back on the splash exits the whole app rather than only this screen.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp() {

        // Moves the task to the background and finishes, then ends the process and the VM.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }
}
