/*
 * Resolves the launch intent from the package manager instead of naming Splash, so the test checks
 * the manifest's launcher entry. It then runs two seconds of main-looper time and expects Splash
 * to have started Intro and to be finishing.
 */
package nl.raldero.verjaardagsspel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and prints the screen it reaches after the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherShowsSplashThenOpensIntro() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("nl.raldero.verjaardagsspel");
		// The component's class is loaded by name, so whatever activity the launch intent names is
		// the one built.
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
		assertEquals(Splash.class, splash.getClass());

		// Advancing 2000 ms of virtual time runs everything the splash posted within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The short class name is relative to the package, for example .Intro.
		System.out.println("Screen reached: " + next.getComponent().getShortClassName());
		assertEquals(Intro.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
