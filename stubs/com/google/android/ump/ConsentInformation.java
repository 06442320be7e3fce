// Stand-in for the User Messaging Platform (consent) ConsentInformation: no consent service here,
// every update succeeds with consent not required and no form available, unless a test sets them.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    static int consentStatus = ConsentStatus.NOT_REQUIRED;
    static boolean formAvailable = false;

    public static void setForTest(int status, boolean available) {
        consentStatus = status;
        formAvailable = available;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        // Success runs before this method returns and the parameters are ignored; the real SDK
        // reports later.
        successListener.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return formAvailable;
    }
}
