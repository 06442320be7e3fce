/*
 * Robolectric tests of the start screen: its buttons, the READ_MEDIA_IMAGES request handled
 * through PermissionManager, the settings dialog after a lasting denial, the ad-free icon and
 * purchase dialog, and the exit dialog on back. PermissionManager's static instance is cleared by
 * reflection before each test, and the BillingClient owned-product hook is reset after each test,
 * because both are static and would otherwise carry over. Each start() builds a fresh activity, so
 * setup done before it (install source, network) is what that screen sees.
 */
package com.garrilio.drawing.paint.jp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.garrilio.drawing.paint.jp.activities.AllDrawingsActivity;
import com.garrilio.drawing.paint.jp.activities.InfoActivity;
import com.garrilio.drawing.paint.jp.activities.PaintPortraitActivity;
import com.garrilio.drawing.paint.jp.activities.StartActivity;
import com.garrilio.drawing.paint.jp.manager.PermissionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private static final String PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * This is the action of the intent Robolectric records when an activity requests permissions,
     * so each request also shows up as a started activity.
     */
    private static final String REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetStatics() throws Exception {
        // PermissionManager keeps the last activity it is given, across tests too.
        Field instance = PermissionManager.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void clearOwnedPurchase() {
        // Without this, the product owned in ownedPurchaseHidesTheAdFreeIcon would stay owned for
        // every later test, since the hook is a static field.
        BillingClient.setOwnedProductForTest(null);
    }

    private void installedByGooglePlay() {
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(),
                "com.android.vending", "com.android.vending");
        app.onCreate();
    }

    private StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Pops the next recorded started intent, so each call returns the one after. When none is left
     * it returns null, and getComponent then throws NullPointerException.
     */
    private static String next(StartActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static int adFreeIcon(StartActivity activity) {
        return activity.findViewById(R.id.img_ad_free).getVisibility();
    }

    @Test
    public void buttonsOpenTheirScreensAndNewDrawingAsksForThePermission() {
        StartActivity activity = start();
        activity.findViewById(R.id.llNew).performClick();
        // The first click only asks: the request is recorded both as a permission request and as a
        // REQUEST_PERMISSIONS intent, and the null at the next pop proves nothing else was
        // started.
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The permission is granted in the shadow before the result is delivered, so later checks
        // also see it. The delivered grant must open the paint screen, and a second New click must
        // then open it at once.
        shadowOf(app).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(PermissionManager.CODE, new String[]{PERMISSION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(PaintPortraitActivity.class.getName(), next(activity));
        activity.findViewById(R.id.llNew).performClick();
        assertEquals(PaintPortraitActivity.class.getName(), next(activity));
        activity.findViewById(R.id.llAll).performClick();
        assertEquals(AllDrawingsActivity.class.getName(), next(activity));
        activity.findViewById(R.id.img_info).performClick();
        assertEquals(InfoActivity.class.getName(), next(activity));
    }

    @Test
    public void permissionIsAskedByTheStartScreenShownNow() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // After recreate, controller.get() returns the new activity. The paint screen built next
        // also takes the manager, yet the New click must still request on this new start screen.
        controller.recreate();
        // The paint screen asks for the manager too; the start screen keeps its own.
        Robolectric.buildActivity(PaintPortraitActivity.class).setup();
        StartActivity activity = controller.get();
        activity.findViewById(R.id.llNew).performClick();
        assertEquals(PERMISSION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedForGoodOpensTheSettingsDialog() {
        StartActivity activity = start();
        activity.findViewById(R.id.llAll).performClick();
        // The denial arrives without the permission ever being granted. The test expects the
        // request intent, then a dialog whose positive button opens this app's details settings.
        activity.onRequestPermissionsResult(PermissionManager.CODE, new String[]{PERMISSION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(REQUEST, shadowOf(activity).getNextStartedActivity().getAction());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the button click posted before the settings intent is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI's scheme-specific part must equal the package name.
        assertEquals(app.getPackageName(), settings.getData().getSchemeSpecificPart());
    }

    @Test
    public void adFreeIconOnlyForOnlineGooglePlayUser() {
        // Three fresh screens: not from Play gives GONE, from Play gives VISIBLE, and from Play
        // with no active network gives GONE again.
        assertEquals(View.GONE, adFreeIcon(start()));
        installedByGooglePlay();
        assertEquals(View.VISIBLE, adFreeIcon(start()));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, adFreeIcon(start()));
    }

    @Test
    public void purchaseInTheAdFreeDialogSavesNothing() {
        installedByGooglePlay();
        StartActivity activity = start();
        activity.findViewById(R.id.img_ad_free).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView purchase = dialog.findViewById(R.id.dialog_conform_btn_yes);
        assertEquals("Purchase", purchase.getText().toString());
        purchase.performClick();
        // The BillingClient shown here answers a billing flow with ERROR, posted on the main
        // looper. Idling delivers that failure, after which the dialog must be closed, no purchase
        // saved and the icon still shown.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, adFreeIcon(activity));
    }

    @Test
    public void ownedPurchaseHidesTheAdFreeIcon() {
        installedByGooglePlay();
        // Makes the BillingClient purchase query return this product as owned.
        BillingClient.setOwnedProductForTest(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Runs the posted connection and query answers, so the owned purchase gets saved before it
        // is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(FireBaseInitializeApp.IsAdPurchased());
        // The owned purchase is only saved; the icon hides when the screen resumes again.
        controller.pause().resume();
        assertEquals(View.GONE, adFreeIcon(controller.get()));
    }

    @Test
    public void backOpensTheExitDialog() {
        StartActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(dialog.isShowing());
        // No must close the dialog and keep the activity; yes, on a second dialog, must finish it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
