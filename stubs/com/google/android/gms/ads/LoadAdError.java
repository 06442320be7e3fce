// Stand-in for the Google Mobile Ads LoadAdError: every load here ends in one (no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
