/*
 * Tests Start, the player-entry screen. It covers the name fields and the add button, what Verder
 * stores and hands to VragenSelectie, and which of the Uitleg, Info and menu routes keep the
 * stored names. It also covers hiding the keyboard and the camera checkbox, with and without a
 * front camera. open() delivers window focus after setup, before any checks run.
 */
package nl.raldero.verjaardagsspel;

import static nl.raldero.verjaardagsspel.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.prefs();
	}

	private static Start open() {
		return Robolectric.buildActivity(Start.class).setup().windowFocusChanged(true).get();
	}

	private static EditText speler(Start start, int i) {
		// Fields are looked up by resource name, speler1, speler2 and so on, so the index maps
		// directly to the layout id.
		return (EditText) start.findViewById(start.getResources().getIdentifier("speler" + i, "id", start.getPackageName()));
	}

	private static boolean cameraChecked(Start start) {
		// Checked means the button shows the pressed checkbox drawable; comparing constant states
		// compares the drawable resource, not the Drawable instance.
		return ((ImageButton) start.findViewById(R.id.radioCamera)).getDrawable().getConstantState()
				.equals(start.getDrawable(R.drawable.start_btn_checkbox_pressed).getConstantState());
	}

	private static Intent verder(Start start) {
		click(start, "Verder");
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void namesAreStoredHandedOnAndRestored() {
		Start start = open();
		// Two fields are shown at first; each tap on add reveals one more, so five further taps
		// reach speler6.
		assertEquals(View.VISIBLE, speler(start, 2).getVisibility());
		assertEquals(View.GONE, speler(start, 3).getVisibility());
		speler(start, 1).setText("Anna");
		start.findViewById(R.id.add).performClick();
		assertEquals(View.VISIBLE, speler(start, 3).getVisibility());
		speler(start, 3).setText("Cor");
		for (int i = 0; i < 5; i++) start.findViewById(R.id.add).performClick();
		assertEquals(View.VISIBLE, speler(start, 6).getVisibility());
		speler(start, 5).setText("Eva");

		// The fields hold Anna, empty, Cor, empty, Eva, empty. The expected result is four
		// players: the empty second field is stored as Speler 2, the empty fourth and sixth fields
		// are dropped, and Eva is stored as speler4.
		Intent next = verder(start);
		assertEquals(VragenSelectie.class.getName(), next.getComponent().getClassName());
		assertEquals(4, next.getIntExtra("nrOfPlayers", 0));
		// Without a front camera, the camera choice is passed as -1.
		assertEquals(-1, next.getIntExtra("cameraAanw", 0));
		assertEquals("Speler 2", prefs.getString("speler2", null));
		assertEquals("Eva", prefs.getString("speler4", null));
		assertFalse(prefs.contains("speler5"));
		assertTrue(start.isFinishing());

		Start again = open();
		assertEquals("Anna", speler(again, 1).getText().toString());
		// The default Speler 2 is not shown back in the second field, while Eva comes back in the
		// fourth field, which is visible.
		assertEquals("", speler(again, 2).getText().toString());
		assertEquals("Cor", speler(again, 3).getText().toString());
		assertEquals("Eva", speler(again, 4).getText().toString());
		assertEquals(View.VISIBLE, speler(again, 4).getVisibility());
		// Emptying the fourth field leaves three players, and speler4 is removed from the prefs.
		speler(again, 4).setText("");
		assertEquals(3, verder(again).getIntExtra("nrOfPlayers", 0));
		assertFalse(prefs.contains("speler4"));
	}

	@Test
	public void rulesKeepTheNamesInfoAndMenuClearThem() {
		Start start = open();
		speler(start, 1).setText("Anna");
		click(start, "Uitleg");
		assertEquals(Uitleg.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Uitleg keeps the stored names; Info and the menu key remove them.
		assertEquals("Anna", prefs.getString("speler1", null));

		start = open();
		click(start, "Info");
		assertEquals(Info.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.contains("speler1"));

		prefs.edit().putString("speler1", "Anna").commit();
		start = open();
		// The menu key is consumed and leads to Uitleg.
		assertTrue(start.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertEquals(Uitleg.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.contains("speler1"));
	}

	@Test
	public void tapOutsideTheFieldsHidesTheKeyboard() {
		Start start = open();
		InputMethodManager imm = (InputMethodManager) start.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is shown on speler1, then a click on the top view of the content, outside
		// the fields, is expected to hide it.
		imm.showSoftInput(speler(start, 1), 0);
		((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void frontCameraIsCheckedTogglesAndReachesTheGame() {
		Host.frontCamera();
		Start start = open();
		// With a front camera, a Preview is placed as the first child of fotoprev, the camera is
		// found and the checkbox starts checked.
		assertTrue(((FrameLayout) start.findViewById(R.id.fotoprev)).getChildAt(0) instanceof Preview);
		assertTrue(start.preview.iscamerafound);
		assertTrue(cameraChecked(start));
		start.findViewById(R.id.radioCamera).performClick();
		assertFalse(cameraChecked(start));
		// Unchecking leaves fotoprev with exactly one child.
		assertEquals(1, ((FrameLayout) start.findViewById(R.id.fotoprev)).getChildCount());
		start.findViewById(R.id.radioCamera).performClick();
		assertTrue(cameraChecked(start));
		// Checking again passes cameraAanw 1 on.
		assertEquals(1, verder(start).getIntExtra("cameraAanw", 0));
	}

	@Test
	public void aMissingCameraPartIsToldAndLeavesTheCameraOff() {
		Start start = open();
		assertFalse(cameraChecked(start));
		// Without a camera, a tap shows the toast and leaves the box unchecked, so -1 is passed
		// on.
		start.findViewById(R.id.radioCamera).performClick();
		assertEquals("Geen camera gevonden.", ShadowToast.getTextOfLatestToast());
		assertFalse(cameraChecked(start));
		assertEquals(-1, verder(start).getIntExtra("cameraAanw", 0));
	}
}
