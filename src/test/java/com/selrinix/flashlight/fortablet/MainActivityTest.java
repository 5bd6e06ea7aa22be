/*
 * Drives MainActivity under Robolectric and checks the torch, the button and LED images, and the
 * click sounds through the lamp's flash mode. Before each test, launch clears the shared camera
 * Parameters, registers the click resource's media info and records every created player in
 * clicks, so clicks.size() counts the clicks heard. assertLit and awaitFlash poll because the
 * flash mode can change off the test thread. Tests cover button, slider, pause and resume,
 * recreate, back and the ad flag.
 */
package com.selrinix.flashlight.fortablet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import java.security.Permission;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final List<ShadowMediaPlayer> clicks = new ArrayList<ShadowMediaPlayer>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Robolectric's cameras share their Parameters across tests, and the flash threads of
		// earlier tests live on: each test starts from fresh ones.
		((Map<?, ?>) ReflectionHelpers.getStaticField(ShadowCamera.class, "cameraParameters")).clear();
		// The click resource gets a 1000 ms duration and no preparation delay; without registered
		// info, creating its player fails.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + R.class.getPackage().getName() + "/" + R.raw.click),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				clicks.add(shadow);
			}
		});
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * clickCount must be at least 1, because the last recorded player is checked for STARTED.
	 */
	private void assertLit(boolean on, int clickCount) {
		awaitFlash(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
		assertEquals(on ? R.drawable.on : R.drawable.off, drawn(R.id.button));
		assertEquals(on ? R.drawable.led_on : R.drawable.led_off, drawn(R.id.led));
		assertEquals(clickCount, clicks.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, clicks.get(clickCount - 1).getState());
	}

	private int drawn(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Polls at most 250 times at 20 ms, about five seconds, then asserts, so a mode that never
	 * arrives fails here.
	 */
	private void awaitFlash(String mode) {
		for (int i = 0; i < 250 && !mode.equals(Camera.open().getParameters().getFlashMode()); i++)
			LockSupport.parkNanos(20000000);
		assertEquals(mode, Camera.open().getParameters().getFlashMode());
	}

	/** Touches the track at x and returns where the knob is then */
	private float slide(float x) {
		// Only an ACTION_DOWN at (x, 10) is sent; no ACTION_UP follows.
		activity.findViewById(R.id.linearLayout_t).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		return activity.findViewById(R.id.button_t).getX();
	}

	@Test
	public void launchTurnsTheTorchOn() {
		assertLit(true, 1);
	}

	@Test
	public void buttonTogglesTheTorch() {
		activity.findViewById(R.id.button).performClick();
		assertLit(false, 2);
		activity.findViewById(R.id.button).performClick();
		assertLit(true, 3);
	}

	@Test
	public void sliderMakesTheTorchStrobeAndStopsAtBothEnds() {
		float endPoint = activity.findViewById(R.id.linearLayout_t).getWidth() - activity.findViewById(R.id.button_t).getWidth();
		try {
			assertEquals(6, slide(30), 0.01);
			// The position is the knob's x scaled onto 0..1000 of the track: with endPoint 500, 6
			// / (500 / 1000) = 12.
			assertEquals(6 / (endPoint / 1000), MainActivity.getPos(), 0.01);
			// Seeing OFF and then TORCH while the slider is off zero shows the torch strobing.
			awaitFlash(Camera.Parameters.FLASH_MODE_OFF);
			awaitFlash(Camera.Parameters.FLASH_MODE_TORCH);
			// Touches far past either end clamp the knob to endPoint or 0, and the position to
			// 1000 or 0.
			assertEquals(endPoint, slide(3200), 0.01);
			assertEquals(1000, MainActivity.getPos(), 0.01);
			assertEquals(0, slide(-50), 0.01);
			assertEquals(0, MainActivity.getPos(), 0.01);
		} finally {
			// Sliding back to 0 runs even when an assertion fails, leaving the slider at its zero
			// end.
			slide(0);
		}
	}

	@Test
	public void homeTurnsOffAndResumeBackOn() {
		controller.pause();
		assertLit(false, 2);
		controller.resume();
		assertLit(true, 3);
	}

	@Test
	public void recreateLeavesOneFlashThread() {
		// Counts threads whose stack contains FlashLight$1.run, then waits up to five seconds for
		// recreate to bring the count back down.
		int threads = flashThreads();
		controller.recreate();
		for (int i = 0; i < 250 && flashThreads() > threads; i++)
			LockSupport.parkNanos(20000000);
		assertEquals(threads, flashThreads());
	}

	private int flashThreads() {
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			if (Arrays.toString(stack).contains("FlashLight$1.run"))
				n++;
		return n;
	}

	@Test
	public void backTurnsOffAndExits() {
		// Every permission passes except exit, which becomes a SecurityException carrying the
		// status, so System.exit cannot end the test run.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.onBackPressed();
			// Reached only if back did not exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removes the manager even on failure so later tests can exit normally.
			System.setSecurityManager(null);
		}
		assertLit(false, 2);
	}

	@Test
	public void adsShowBannerAndLaterInterstitial() {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
		// No interstitial is shown at launch; one shows after a pause and resume, logging its ad
		// unit id.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		controller.pause().resume();
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.contains(activity.getString(R.string.admob_interstitial_id)));
	}

	/** MainActivity with its ads flag read as anything but "true" */
	public static class AdsOff extends MainActivity {
		@Override
		public Resources getResources() {
			final Resources res = super.getResources();
			return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
				@Override
				public String getString(int id) {
					// Any value other than "true" must hide the banner; only this string id is
					// changed, all others are delegated.
					return id == R.string.admob_true_or_false ? "TRUE!" : res.getString(id);
				}
			};
		}
	}

	@Test
	public void adsOffHidesTheBanner() {
		// Pause and resume run as well, so the flag is also exercised on that path.
		MainActivity off = Robolectric.buildActivity(AdsOff.class).setup().pause().resume().get();
		assertEquals(View.INVISIBLE, off.findViewById(R.id.adView).getVisibility());
	}
}
