package com.garrilio.drawing.paint.jp.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Wrapper around the AndroidX permission helpers, bound to one Activity.
 */
public class PermissionManager {

    /**
     * Request code used for every permission request, so results are told apart by permission
     * name, not by code.
     */
    public static int CODE = 1;

    private static PermissionManager _instance;
    private Activity mActivity;

    private PermissionManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * A call with another activity, such as the one recreated on rotation, gets a new instance
     * bound to it; instances handed out before stay bound to their own activity.
     */
    public static PermissionManager getInstance(Activity activity) {
        if (_instance == null || _instance.mActivity != activity) {
            _instance = new PermissionManager(activity);
        }

        return _instance;
    }

    public void requestPermission(String manifest) {
        ActivityCompat.requestPermissions(mActivity, new String[]{manifest}, CODE);
    }

    public boolean isPermissionGranted(String manifest) {
        return ContextCompat.checkSelfPermission(mActivity, manifest) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(String manifest) {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, manifest);
    }
}
