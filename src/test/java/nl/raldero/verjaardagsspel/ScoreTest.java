/*
 * Drives Score with four seeded players and checks four things: the winner summary, the play-again
 * route, the press counter stored as nrOfTimesPlayed, and the rating and shop overlays that hold
 * navigation back. Each Score is built from an intent with loser and cameraAanw extras. The
 * helpers read a text view, take the next started activity and report which overlay is visible.
 */
package nl.raldero.verjaardagsspel;

import static nl.raldero.verjaardagsspel.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		prefs = Host.prefs();
		// Seed: Anna 12, Bram 9, Cor 9 and Dirk -2 points; no seconds are stored for player 1.
		prefs.edit().putString("speler1", "Anna").putString("speler2", "Bram").putString("speler3", "Cor")
				.putString("speler4", "Dirk").putInt("punten1", 12).putInt("punten2", 9).putInt("punten3", 9)
				.putInt("punten4", -2).putLong("seconds2", 50).putLong("seconds3", 50).putLong("seconds4", 8).commit();
	}

	private static ActivityController<Score> open(int loser) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Score.class)
				.putExtra("loser", loser).putExtra("cameraAanw", 1);
		return Robolectric.buildActivity(Score.class, intent).setup();
	}

	private static String text(Score score, int id) {
		return ((TextView) score.findViewById(id)).getText().toString();
	}

	private static String started(Score score) {
		Intent intent = shadowOf(score).getNextStartedActivity();
		// A null result means nothing was started, which is how the tests see that an overlay held
		// navigation back; getNextStartedActivity removes the intent it returns, so the next call
		// sees the one after it.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	private static int shown(Score score) {
		// Rating is reported if both overlays were visible; 0 means neither shows.
		return score.findViewById(R.id.vwOverlayRating).getVisibility() == View.VISIBLE ? R.id.vwOverlayRating
				: score.findViewById(R.id.vwOverlayPopup).getVisibility() == View.VISIBLE ? R.id.vwOverlayPopup : 0;
	}

	/**
	 * Loser 1 leaves Anna's 12 points out. Bram and Cor tie at 9 points and 50 s, and Bram is
	 * expected in both places, so the earlier player takes the tie. Dirk's -2 is the lowest score.
	 */
	@Test
	public void winnerLeavesTheLoserOutFewestPointsAndLongestTime() {
		Score score = open(1).get();
		assertEquals("Bram", text(score, R.id.speler));
		assertEquals("heeft gewonnen met 9 punten", text(score, R.id.gewonnen));
		assertEquals("Dirk", text(score, R.id.spelermeestfout));
		assertEquals("-2", text(score, R.id.meestefoutpunten));
		assertEquals("Bram", text(score, R.id.spelerlangst));
		assertEquals("50", text(score, R.id.langstinbezitpunten));
	}

	@Test
	public void playAgainKeepsTheCameraChoice() {
		// Starting from 1, the press makes the count 2, which shows no overlay, so the button goes
		// straight to Spelen.
		prefs.edit().putInt("nrOfTimesPlayed", 1).commit();
		Score score = open(1).get();
		click(score, "Nog een keer");
		Intent spelen = shadowOf(score).getNextStartedActivity();
		assertEquals(Spelen.class.getName(), spelen.getComponent().getClassName());
		assertEquals(1, spelen.getIntExtra("cameraAanw", 0));
		assertTrue(score.isFinishing());
	}

	@Test
	public void everyPressIsCountedAndShowsTheRatingOrShopOverlay() {
		String[] buttons = {"Nog een keer", "Uitleg", "Stoppen"};
		String[] plain = {".Spelen", ".Uitleg", ".Uitleg"};
		for (int b = 0; b < buttons.length; b++) {
			// Clearing the counter makes each button's run start again at press 1.
			prefs.edit().remove("nrOfTimesPlayed").commit();
			for (int count = 1; count <= 20; count++) {
				Score score = open(1).get();
				click(score, buttons[b]);
				assertEquals(count, prefs.getInt("nrOfTimesPlayed", 0));
				// Presses 1, 5 and 20 show the rating overlay, and 4, 8, 12 and 16 show the shop
				// popup. Count 20 is divisible by 4, but the rating is expected there. Every other
				// press goes straight on: Nog een keer to Spelen, Uitleg and Stoppen both to
				// Uitleg.
				int expected = count == 1 || count == 5 || count == 20 ? R.id.vwOverlayRating
						: count % 4 == 0 ? R.id.vwOverlayPopup : 0;
				assertEquals(buttons[b] + " " + count, expected, shown(score));
				assertEquals(expected == 0 ? plain[b] : null, started(score));
			}
		}
	}

	@Test
	public void overlayButtonsBackMenuAndComingBack() {
		Score score = open(1).get();
		click(score, "Uitleg");
		// The first press shows the rating overlay; Beoordelen starts a chooser that wraps the
		// store's details intent for this package.
		click(score, "Beoordelen");
		Intent review = shadowOf(score).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, review.getAction());
		Intent market = review.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=nl.raldero.verjaardagsspel", market.getDataString());
		// Back is consumed and only hides the overlay.
		assertTrue(score.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, shown(score));
		// Although Uitleg raised the overlay, Later is expected to lead to Spelen with the camera
		// choice kept.
		click(score, "Later");
		// peekNextStartedActivity leaves the intent queued, so started() can still take it on the
		// next line.
		assertEquals(1, shadowOf(score).peekNextStartedActivity().getIntExtra("cameraAanw", 0));
		assertEquals(".Spelen", started(score));

		// With the count at 3, Stoppen makes it 4, which shows the shop popup.
		prefs.edit().putInt("nrOfTimesPlayed", 3).commit();
		ActivityController<Score> controller = open(1);
		score = controller.get();
		click(score, "Stoppen");
		click(score, "Naar de winkel");
		Intent shop = shadowOf(score).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// The view intent's data carries the product address, encoded, in a url parameter.
		assertTrue(shop.getDataString().contains("url=http%3A%2F%2Fwww.bol.com%2Fnl%2Fp%2F"));
		// Pausing and resuming, as when coming back from the shop, hides the popup and goes on to
		// Spelen.
		controller.pause().resume();
		assertEquals(0, shown(score));
		assertEquals(1, shadowOf(score).peekNextStartedActivity().getIntExtra("cameraAanw", 0));
		assertEquals(".Spelen", started(score));

		// The menu key is consumed and opens Start; Info then opens Info, and after that nothing
		// more is queued.
		assertTrue(score.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertEquals(".Start", started(score));
		click(score, "Info");
		assertEquals(".Info", started(score));
		assertNull(started(score));
	}
}
