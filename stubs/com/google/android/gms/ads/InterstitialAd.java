package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial (not the SDK): a load finishes on the main
 * thread after the call that started it, and show only logs the ad unit id.
 */
public class InterstitialAd {

	private final Handler handler;
	private String adUnitId;
	private boolean loaded;

	public InterstitialAd(Context context){
		handler = new Handler(context.getMainLooper());
	}

	public void setAdUnitId(String adUnitId){
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request){
		handler.post(new Runnable() {
			public void run() {
				loaded = true;
			}
		});
	}

	public boolean isLoaded(){
		return loaded;
	}

	/**
	 * Only logs here; the SDK displays the ad.
	 */
	public void show(){
		Log.i("InterstitialAd", "showing " + adUnitId);
	}
}
