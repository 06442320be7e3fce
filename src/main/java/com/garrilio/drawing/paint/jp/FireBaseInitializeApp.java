/*
 * Sets up FastSave storage once per process start and records whether the Play Store installed the
 * app; the static getters then read that flag, and the ad-removal flag, back from FastSave. Both
 * getters go through FastSave.getInstance(), so they depend on the init in onCreate having run
 * first.
 */
package com.garrilio.drawing.paint.jp;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.appizona.yehiahd.fastsave.FastSave;

public class FireBaseInitializeApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", IsInstalledFromPlayStore());
    }

    private boolean IsInstalledFromPlayStore() {
        String installer;
        try {
            // Android R and later use getInstallSourceInfo, and older SDKs fall back to
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = getPackageManager().getInstallSourceInfo(getPackageName()).getInstallingPackageName();
            } else {
                installer = getPackageManager().getInstallerPackageName(getPackageName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            installer = null;
        }
        // A null installer, from a sideloaded install or a failed lookup, compares as false.
        return "com.android.vending".equals(installer);
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }
}
