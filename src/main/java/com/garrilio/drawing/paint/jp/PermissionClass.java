/*
 * Wraps a PermissionManager around the single storage-related permission the app asks for, which
 * is chosen by SDK level. It also offers a dialog that sends the user to the app's page in system
 * settings. The constructor stores the activity and the manager in static fields, so it must run
 * before any static method is called, and each later construction replaces both for every caller.
 */
package com.garrilio.drawing.paint.jp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.garrilio.drawing.paint.jp.manager.PermissionManager;

public class PermissionClass {
    /**
     * Read by every static method; it holds the activity given to the most recent constructor
     * call.
     */
    static Activity mActivity;
    static PermissionManager permissionManager;

    public PermissionClass(Activity activity) {
        mActivity = activity;
        permissionManager = PermissionManager.getInstance(activity);
    }

    // The permission that saving and listing the drawings needs on the running SDK.
    static String StoragePermission() {
        // Android 13 (TIRAMISU) and later check the media-images read permission, and earlier
        // versions check write access to external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static boolean HasPermission() {
        return permissionManager.isPermissionGranted(StoragePermission());
    }

    public static void RequestPermissions() {
        permissionManager.requestPermission(StoragePermission());
    }

    /**
     * Passes the same SDK-dependent permission to the manager's rationale check, so it always asks
     * about the permission that HasPermission tests.
     */
    public static boolean checkRequestPermissionRationale() {
        return permissionManager.shouldShowRequestPermissionRationale(StoragePermission());
    }

    public static void openSettingDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("Permission needed")
                .setMessage("Allow access to your pictures in the app settings to save and see your drawings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds a package: URI from the stored activity's package name, so the
                        // settings screen opens on this app's details page.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
