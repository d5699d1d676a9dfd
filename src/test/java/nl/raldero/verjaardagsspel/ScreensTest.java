/*
 * Builds Intro, Uitleg and Info directly and presses the single forward button of each, expecting
 * the screen to finish and start the next one. Uitleg is also checked for its title typeface and
 * its styled rules text.
 */
package nl.raldero.verjaardagsspel;

import static nl.raldero.verjaardagsspel.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Intro, the rules (Uitleg) and Info, each of which leads on with one button.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Checks that the screen is finishing before reading the intent it started, and returns the
	 * short name, for example .Uitleg.
	 */
	private static String next(Activity activity, String button) {
		click(activity, button);
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void introOpensTheRules() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		assertEquals(".Uitleg", next(intro, "Verder"));
	}

	@Test
	public void rulesShowStyledTextAndOpenStart() {
		Uitleg uitleg = Robolectric.buildActivity(Uitleg.class).setup().get();
		assertNotNull(((TextView) uitleg.findViewById(R.id.txtTitel)).getTypeface());
		Spanned regels = (Spanned) ((TextView) uitleg.findViewById(R.id.txtuitleg)).getText();
		assertTrue(regels.toString().startsWith("VOOR JE GAAT SPELEN!"));
		// The first five characters carry a ForegroundColorSpan with this ARGB value, so the rules
		// text must be a styled Spanned and not plain text.
		assertEquals(0xFFF29400, regels.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(".Start", next(uitleg, "Verder"));
	}

	@Test
	public void infoOpensTheRules() {
		// Info inherits Intro's gotonext, so it also leads to Uitleg, only under its own button
		// label.
		Info info = Robolectric.buildActivity(Info.class).setup().get();
		assertEquals(".Uitleg", next(info, "Naar de uitleg"));
	}
}
