// Stand-in for the User Messaging Platform (consent) FormError.
package com.google.android.ump;

public class FormError {
}
