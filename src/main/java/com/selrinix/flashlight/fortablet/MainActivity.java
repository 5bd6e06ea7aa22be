package com.selrinix.flashlight.fortablet;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	/**
	 * Built from this before onCreate runs, so the FlashLight and ClickSound constructors receive
	 * a Context that is not yet attached.
	 */
	private FlashLight flashLight = new FlashLight(this);
	private ImageView button;
	private ImageView led;
	private LinearLayout volumeLayout;
	private LinearLayout volumeButton;
	/**
	 * Static so the worker thread in FlashLight can read it through getPos without holding the
	 * activity.
	 */
	private static volatile float pos = 0;
	private AdView adView;
	private static InterstitialAd interstitial;
	
	public static float getPos(){
		return pos;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		button = (ImageView) findViewById(R.id.button);
		led = (ImageView) findViewById(R.id.led);
		volumeLayout = (LinearLayout) findViewById(R.id.linearLayout_t);
		volumeButton = (LinearLayout) findViewById(R.id.button_t);

		flashLight.turnFirst();
		volumeBarReaction(volumeLayout,volumeButton);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flashLight.turnButton(button, led);
			}
		});
		/**
		 * Main runnable
		 */
		flashLight.createTask();
		
		/**
		 * AdMob
		 */
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// Both ad checks parse the same string resource; anything other than "true", ignoring
		// case, counts as false.
		if(!Boolean.valueOf(getResources().getString(R.string.admob_true_or_false))){
			adView.setVisibility(View.INVISIBLE);
		}
		/**
		 * Create Interstitial ad
		 */
		if(Boolean.parseBoolean(getResources().getString(R.string.admob_true_or_false))){
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		}
	}
	/**
	 * Handles when the Home button on the phone is pressed
	 */
	@Override
	protected void onPause() {
		super.onPause();
		flashLight.turnPauseOff(button, led);
	}
	/**
	 * Handles when the activity is resumed
	 */
	@Override
	protected void onResume() {
		super.onResume();
		flashLight.turnResumeOn(button, led);
		showAds();
	}
	/**
	 * Stops the main runnable, e.g. when a rotation recreates the activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		flashLight.stopTask();
	}
	/**
	 * Handles the event when the back button gets pressed
	 */
	@Override
	public void onBackPressed() {
		flashLight.turnPauseOff(button, led);
		// Ends the process outright, which also stops the flash thread.
		System.exit(0);
	}
	/**
	 * The control for the slower/faster
	 * @param volumeLayout - The access only area for the slider
	 * @param volumeButton - The slider button
	 */
	public void volumeBarReaction(final LinearLayout volumeLayout, final LinearLayout volumeButton){
		volumeLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float endPoint = volumeLayout.getWidth()-volumeButton.getWidth();
				
				volumeButton.setX(event.getX() - volumeButton.getWidth()/2);
                
                // The knob stops at the track's end, so pos goes no higher than 1000.
                if(volumeButton.getX() >= endPoint){
                	volumeButton.setX(endPoint);	
                }
                
                if(volumeButton.getX() >= 0){
                	// Maps the slider's left edge onto 0 to 1000; e.g. with endPoint 500 px, an X
                	// of 250 gives pos 500.
                	pos = volumeButton.getX() / (endPoint/1000);
                	System.out.println(pos);
                }
                
                // Dragging left of the track pins the slider at 0 and forces steady light.
                if(volumeButton.getX() <= 0){
                	volumeButton.setX(0);
                	pos = 0;
                }
				return true;
			}
		});
	}
	/**
	 * Static way to show ads from different part of the program
	 */
	public static void showAds(){
		try{
			AdRequest adRequest2 = new AdRequest.Builder().build();
			// The interstitial is only created when ads are enabled; otherwise this throws and the
			// catch discards it. It is shown only if an earlier load already finished.
			interstitial.loadAd(adRequest2);
			
			if(interstitial.isLoaded()){
				interstitial.show();
			}
		}catch(Exception e){}
	}
}
