/*
 * Robolectric tests that build SplashActivity, move the main looper's clock forward, and check two
 * things: StartActivity must not start before 9 s and must start by then, and the splash must be
 * finishing. The cases differ by install source and by the status set through
 * ConsentInformation.setForTest. Each case also checks the EEA_USER flag saved in FastSave. After
 * each test the consent status is put back to NOT_REQUIRED with false, so one case's setting does
 * not reach the next.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;
import com.garrilio.drawing.paint.jp.activities.SplashActivity;
import com.garrilio.drawing.paint.jp.activities.StartActivity;
import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {

    // 1 s + 5 s before the choice, then 3 s (no-ads wait, or the wait after the ad fails).
    private SplashActivity runSplashUntilStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The waits in the comment above add up to 1 + 5 + 3 = 9 s. So at 8 s nothing may have
        // started, and the next second must start StartActivity.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return splash;
    }

    @After
    public void noConsentForm() {
        // The consent status is static test state, so it is reset here; otherwise OBTAINED with
        // true would carry into later tests.
        ConsentInformation.setForTest(ConsentInformation.ConsentStatus.NOT_REQUIRED, false);
    }

    private static void installedByGooglePlay() {
        Application app = RuntimeEnvironment.getApplication();
        // Reports the Play Store package as installer, then calls Application.onCreate again so
        // code run there sees the new install source.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(),
                "com.android.vending", "com.android.vending");
        app.onCreate();
    }

    @Test
    public void splashOpensStartScreenWithoutAds() {
        runSplashUntilStart();
        // With default true, this passes whether true was stored or nothing was stored; at 64 the
        // same default means false must really have been saved, and at 75 the default false means
        // true must have been saved.
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", true));
    }

    @Test
    public void googlePlayInstallGoesThroughConsentAndOpensStartWhenTheAdFails() {
        installedByGooglePlay();
        SplashActivity splash = runSplashUntilStart();
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true));
        // The 15 s fallback must not open the start screen a second time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void consentFormAvailableButConsentAlreadyGivenStillOpensStart() {
        ConsentInformation.setForTest(ConsentInformation.ConsentStatus.OBTAINED, true);
        installedByGooglePlay();
        runSplashUntilStart();
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", false));
    }
}
