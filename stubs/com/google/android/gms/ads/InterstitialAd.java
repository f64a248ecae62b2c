// Stand-in for the mobile ads service's full-screen ad. No network: a load reports itself loaded
// later on the main thread, as a network load would. A shown ad is a plain full-screen "Ad"
// dialog that the user closes at once, so onAdClosed runs.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Context context;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	/**
	 * The id is ignored here, while the library's InterstitialAd needs an id set before loadAd.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(new Runnable() {
			public void run() {
				loaded = true;
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		final Dialog ad = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setText("Ad");
		ad.setContentView(text);
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				if (adListener != null) {
					adListener.onAdClosed();
				}
			}
		});
		ad.show();
		handler.post(new Runnable() {
			public void run() {
				ad.dismiss();
			}
		});
	}
}
