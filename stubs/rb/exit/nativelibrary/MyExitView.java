// Stand-in for the exit screen library (an ad screen shown on leaving): it just closes the activity.
package rb.exit.nativelibrary;

import android.app.Activity;

public class MyExitView {
    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    /**
     * All three arguments are ignored here; init must run first, or mActivity is null and this
     * throws.
     */
    public static void OpenExitScreen(boolean isPurchased, boolean showAd, String adId) {
        mActivity.finish();
    }
}
