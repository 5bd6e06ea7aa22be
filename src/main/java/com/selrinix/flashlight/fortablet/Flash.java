package com.selrinix.flashlight.fortablet;

import android.content.Context;
import android.hardware.Camera;

/**
 * The camera's flash, switched through its torch flash mode
 */
@SuppressWarnings("deprecation")
public class Flash {

	private Camera camera;
	private boolean active;

	/**
	 * The camera needs no context; it is opened by prepare
	 * @param context
	 */
	public Flash(Context context){
	}
	/**
	 * Opens the camera and starts its preview, which some devices need for the torch
	 */
	public void prepare(){
		camera = Camera.open();
		camera.startPreview();
	}

	public void turnOn(){
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		// active only follows these calls; it is not read back from the camera.
		active = true;
	}

	public void turnOff(){
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		active = false;
	}

	public boolean isActive(){
		return active;
	}

	private void setFlashMode(String mode){
		// The parameters are read, changed and written back each time, so the camera's other
		// settings are kept.
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFlashMode(mode);
		camera.setParameters(parameters);
	}
}
