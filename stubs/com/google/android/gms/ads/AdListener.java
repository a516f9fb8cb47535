// Stand-in for the Google Mobile Ads SDK: the callbacks that the app overrides.
package com.google.android.gms.ads;

/**
 * Only onAdLoaded exists here; the real AdListener also offers callbacks such as onAdFailedToLoad.
 */
public class AdListener {
	public void onAdLoaded() {
	}
}
