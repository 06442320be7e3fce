// Stand-in for the User Messaging Platform (consent) entry point: a form loads only where a test made
// one available; showing it records the consent as obtained and dismisses it, as no one is asked here.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        // Either listener runs before this returns, while the real SDK loads the form later.
        if (!ConsentInformation.formAvailable) {
            failureListener.onConsentFormLoadFailure(new FormError());
            return;
        }
        successListener.onConsentFormLoadSuccess(new ConsentForm() {
            @Override
            public void show(Activity activity, OnConsentFormDismissedListener listener) {
                ConsentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
