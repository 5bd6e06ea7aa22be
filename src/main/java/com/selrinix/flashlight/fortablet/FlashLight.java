package com.selrinix.flashlight.fortablet;

import android.content.Context;
import android.widget.ImageView;

@SuppressWarnings("deprecation")
public class FlashLight extends Flash{

	private volatile boolean turnOn = true;
	private volatile boolean running = true;
	private ClickSound clickSound;
	
	public FlashLight(Context context){
		super(context);
		clickSound = new ClickSound(context);
	}
	
	/**
	 * Turn on the flash light at the launch of the app
	 */
	public void turnFirst(){
		prepare();
		turnOn();
		clickSound.start();
	}
	/**
	 * Handles turning on and off programmatically
	 * @param button
	 * @param led
	 */
	public void turnButton(ImageView button, ImageView led){
		// turnOn mirrors what the button shows; the worker thread only reads it, so this flag
		// alone drives the real flash.
		if(turnOn){
			turnOn = false;
			turnOffButton(button, led);
		}else{
			turnOn = true;
			turnOnButton(button, led);
		}
	}
	/**
	 * Turn off in case of pressing the home button
	 * @param button
	 * @param led
	 */
	public void turnPauseOff(ImageView button, ImageView led){
		if(turnOn){
			turnOn = false;
			turnOffButton(button, led);
		}
	}
	/**
	 * Turn back on on resuming
	 * @param button
	 * @param led
	 */
	public void turnResumeOn(ImageView button, ImageView led){
		if(!turnOn){
			turnOn = true;
			turnOnButton(button, led);
		}
	}
	
	public void turnOffButton(ImageView button, ImageView led){
		button.setImageResource(R.drawable.off);
		led.setImageResource(R.drawable.led_off);
		clickSound.start();
	}
	
	public void turnOnButton(ImageView button, ImageView led){
		button.setImageResource(R.drawable.on);
		led.setImageResource(R.drawable.led_on);
		clickSound.start();
	}
	/**
	 * Ends the runnable after its current pass, leaving the flash off
	 */
	public void stopTask(){
		running = false;
	}
	/**
	 * Create runnable which turns on and off very quickly
	 */
	public void createTask(){
		new Thread(new Runnable() {
		    public void run() {
		        // The loop runs until stopTask; it reads turnOn and the slider position on each pass
		        // to decide the flash state.
		        while (running) {
		        	if(turnOn){
		               	 // A slider position of 0 means steady light; any other value toggles the
		               	 // flash on each pass, making it strobe.
		               	 if(MainActivity.getPos() == 0){
		               		 turnOn();
		               	 }else
		               		 if(isActive()){
		               			 turnOff();
		               		 }else{
		               			 turnOn();
		               		 }
		                }else{
		                	turnOff();
		                }
		        	try {
						// The pause grows with the slider: position 0 waits 25 ms, position 1000
						// waits 1025 ms, so moving right slows the strobe.
						Thread.sleep((long) (25 + MainActivity.getPos()));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			       }	            
		        turnOff();
				}
		    }).start();
	}
}
