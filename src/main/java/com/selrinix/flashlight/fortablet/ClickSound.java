package com.selrinix.flashlight.fortablet;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The click heard on every switch
 */
public class ClickSound {

	private Context context;

	public ClickSound(Context context){
		this.context = context;
	}
	/**
	 * Plays the click once, releasing its player when done
	 */
	public void start(){
		// Each call makes its own player and the completion listener releases it, so overlapping
		// clicks do not share one.
		MediaPlayer player = MediaPlayer.create(context, R.raw.click);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
