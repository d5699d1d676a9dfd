/*
 * Tests VragenSelectie, where the extra category is an in-app purchase whose owned state is set
 * through IabHelper.setBought. open() starts the screen with cameraAanw 1 and idles 100 ms so work
 * posted during setup has run before the checks. The helpers read the checkbox state, the next
 * started intent and the latest dialog message.
 */
package nl.raldero.verjaardagsspel;

import static nl.raldero.verjaardagsspel.Host.click;
import static nl.raldero.verjaardagsspel.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VragenSelectieTest {

	@After
	public void unpaid() {
		// Resets the bought state after every test, whether or not the test set it.
		IabHelper.setBought(VragenSelectie.extraVragen, false);
	}

	private static VragenSelectie open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VragenSelectie.class).putExtra("cameraAanw", 1);
		VragenSelectie selectie = Robolectric.buildActivity(VragenSelectie.class, intent).setup().get();
		idle(100);
		return selectie;
	}

	private static boolean checked(VragenSelectie selectie, int id) {
		// Same check as in StartTest, using this screen's own pressed checkbox drawable.
		return ((ImageButton) selectie.findViewById(id)).getDrawable().getConstantState()
				.equals(selectie.getDrawable(R.drawable.vragenkopen_btn_checkbox_pressed).getConstantState());
	}

	private static Intent verder(VragenSelectie selectie) {
		click(selectie, "Verder");
		return shadowOf(selectie).getNextStartedActivity();
	}

	private static String alert() {
		// Message of the most recent AlertDialog, used for both the error and the thank-you
		// dialog.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void standardOnlyUnlessExtraIsOwnedAndNeverBothOff() {
		VragenSelectie selectie = open();
		assertTrue(checked(selectie, R.id.radioStandaard));
		assertFalse(checked(selectie, R.id.radioExtra));
		// Without the purchase, neither tap changes anything: standard cannot be turned off and
		// extra cannot be turned on, so both are never off together.
		selectie.findViewById(R.id.radioStandaard).performClick();
		selectie.findViewById(R.id.radioExtra).performClick();
		assertTrue(checked(selectie, R.id.radioStandaard));
		assertFalse(checked(selectie, R.id.radioExtra));

		// Verder hands the category choice to Spelen and passes cameraAanw on.
		Intent spelen = verder(selectie);
		assertEquals(Spelen.class.getName(), spelen.getComponent().getClassName());
		assertTrue(spelen.getBooleanExtra("isStandaard", false));
		assertFalse(spelen.getBooleanExtra("isExtra", true));
		assertEquals(1, spelen.getIntExtra("cameraAanw", 0));
	}

	@Test
	public void rulesAndInfoButtons() {
		SharedPreferences prefs = Host.prefs();
		prefs.edit().putString("speler1", "Anna").commit();
		VragenSelectie selectie = open();
		// Uitleg keeps speler1, while Info removes it.
		click(selectie, "Uitleg");
		assertEquals(Uitleg.class.getName(), shadowOf(selectie).getNextStartedActivity().getComponent().getClassName());
		assertTrue(prefs.contains("speler1"));
		selectie = open();
		click(selectie, "Info");
		assertEquals(Info.class.getName(), shadowOf(selectie).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.contains("speler1"));
	}

	@Test
	public void unpaidPurchaseEndsInAnErrorAndLeavesExtraOff() {
		VragenSelectie selectie = open();
		click(selectie, "Kopen");
		// The wait view shows while the purchase runs; 100 ms later an error dialog appears, the
		// wait view is GONE, and extra still cannot be checked.
		assertEquals(View.VISIBLE, selectie.findViewById(R.id.wait).getVisibility());
		idle(100);
		assertTrue(alert().startsWith("Error: Error purchasing"));
		assertEquals(View.GONE, selectie.findViewById(R.id.wait).getVisibility());
		selectie.findViewById(R.id.radioExtra).performClick();
		assertFalse(checked(selectie, R.id.radioExtra));
	}

	@Test
	public void boughtExtraIsCheckedThankedAndReachesSpelen() {
		// Owned before the screen opens, so extra starts checked and Kopen ends in the thank-you
		// dialog instead of an error.
		IabHelper.setBought(VragenSelectie.extraVragen, true);
		VragenSelectie selectie = open();
		assertTrue(checked(selectie, R.id.radioExtra));
		click(selectie, "Kopen");
		idle(100);
		assertEquals("Bedankt voor het kopen van de extra vragen!", alert());
		assertEquals(View.GONE, selectie.findViewById(R.id.wait).getVisibility());

		// The two taps end with only extra checked, and Verder hands exactly that choice to
		// Spelen.
		selectie.findViewById(R.id.radioStandaard).performClick();
		selectie.findViewById(R.id.radioExtra).performClick();
		assertFalse(checked(selectie, R.id.radioStandaard));
		assertTrue(checked(selectie, R.id.radioExtra));
		Intent spelen = verder(selectie);
		assertTrue(spelen.getBooleanExtra("isExtra", false));
		assertFalse(spelen.getBooleanExtra("isStandaard", true));
	}
}
