// Stand-in for the Google Mobile Ads SDK: a banner that "loads" with no network and shows only its background.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Reported on a later turn of the main looper, as the real SDK loads asynchronously.
		new Handler(Looper.getMainLooper()).post(() -> {
			// This log line comes from the stub alone, not the real SDK; the tests count it.
			Log.i("Ads", "banner loaded");
			if (listener != null)
				listener.onAdLoaded();
		});
	}
}
