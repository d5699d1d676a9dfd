/*
 * Static helpers shared by the Robolectric tests, each acting on the shadowed application or on
 * the main looper. prefs() also sets how long any MediaPlayer data source lasts. frontCamera()
 * prepares the camera and storage host state that the camera tests need. idle() moves virtual time
 * forward. click() finds a button by its label in the activity's window.
 */
package nl.raldero.verjaardagsspel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the tests need of the host: the app's preferences, media of 185 s, a front camera, the
 * main looper's clock and a tap on a button by its text.
 */
final class Host {

	/**
	 * The provider applies to every data source, so any test that seeds prefs in setUp also gets
	 * media lasting 185000 ms; the second MediaInfo argument is a preparation delay of zero.
	 */
	static SharedPreferences prefs() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(185000, 0));
		return RuntimeEnvironment.getApplication().getSharedPreferences("VSPrefs", Context.MODE_PRIVATE);
	}

	static void frontCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		// Camera id 0 is the only one registered, so a loop over getNumberOfCameras finds it at
		// the first index.
		ShadowCamera.addCameraInfo(0, info);
		// The camera feature flag and mounted external storage are set together with the camera
		// info, so the photo tests find a full camera setup.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static void idle(long millis) {
		// idleFor runs every main-looper task due within millis of virtual time, so delayed
		// Handler work fires without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, String text) {
		View button = find(activity.getWindow().getDecorView(), text);
		// Failing with the label names the missing button, instead of failing later on a null
		// view.
		if (button == null) throw new AssertionError("no button " + text);
		button.performClick();
	}

	/**
	 * Depth-first, pre-order search that returns the first match; only Button instances match on
	 * exact text, so an ImageButton or a plain TextView with that text is never returned.
	 */
	private static View find(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
