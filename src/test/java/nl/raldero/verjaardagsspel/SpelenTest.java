/*
 * Plays rounds of Spelen with three seeded players and the real question assets. The question on
 * screen is matched to a parsed Vraag, so each tap can be chosen right or wrong. Time is virtual:
 * open() records the uptime, idle and idleTo advance the main looper, and 400 ms after a tap the
 * next question is up. Covered are scoring and turns, two-answer questions, category filtering,
 * the stored list of asked questions, the bang that picks a loser, the loser photo, pausing and
 * leaving the game.
 */
package nl.raldero.verjaardagsspel;

import static nl.raldero.verjaardagsspel.Host.click;
import static nl.raldero.verjaardagsspel.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpelenTest {

	/** Three players: 3*20+60 s to the bang. */
	private static final int BANG = 120000;
	private SharedPreferences prefs;
	private long started;
	/**
	 * Parsed with both categories enabled, so shown() can find any question Spelen displays and
	 * the tests can read its id, correct letter and category.
	 */
	private final List<Vraag> vragen = new VragenXMLParser().parseXml(RuntimeEnvironment.getApplication()).VRAGEN;

	@Before
	public void setUp() {
		prefs = Host.prefs();
		// Three names, so the bang falls at BANG.
		prefs.edit().putString("speler1", "Anna").putString("speler2", "Bram").putString("speler3", "Cor").commit();
	}

	private Spelen open(boolean isStandaard, boolean isExtra, int cameraAanw) {
		// Taken before the activity is built, so idleTo counts from the moment the round was set
		// up.
		started = SystemClock.uptimeMillis();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Spelen.class)
				.putExtra("isStandaard", isStandaard).putExtra("isExtra", isExtra).putExtra("cameraAanw", cameraAanw);
		return Robolectric.buildActivity(Spelen.class, intent).setup().get();
	}

	/** Lets the clock run to ms after the round started. */
	private void idleTo(long ms) {
		// For example, if 300 ms have passed since open, idleTo(60000) idles 59700 ms.
		idle(started + ms - SystemClock.uptimeMillis());
	}

	private static String text(Spelen spelen, int id) {
		return ((TextView) spelen.findViewById(id)).getText().toString();
	}

	private Vraag shown(Spelen spelen) {
		for (Vraag vraag : vragen) {
			// Questions are matched by exact text, and the first match in the parsed list is
			// returned.
			if (vraag._vraag.equals(text(spelen, R.id.vraag))) return vraag;
		}
		throw new AssertionError("unknown question " + text(spelen, R.id.vraag));
	}

	/** Taps a wrong answer, or the right one, and waits for the next question. */
	private Vraag answer(Spelen spelen, boolean right) {
		// A wrong pick is A unless A is correct, in which case it is B; A and B exist on every
		// question, while two-answer questions have an empty C.
		Vraag vraag = shown(spelen);
		String letter = right ? vraag._correct : (vraag._correct.equals("A") ? "B" : "A");
		spelen.findViewById(letter.equals("A") ? R.id.antwoorda : letter.equals("B") ? R.id.antwoordb
				: R.id.antwoordc).performClick();
		return vraag;
	}

	@Test
	public void rightAnswerScoresFiveAndPassesTurnWrongCostsOne() {
		Spelen spelen = open(true, false, -1);
		assertEquals("Anna", text(spelen, R.id.speler));
		assertEquals("0", text(spelen, R.id.txtpunten));

		// After a wrong tap, the correct option's text turns green. By 400 ms later a different
		// question is up, and Anna keeps her turn at -1.
		Vraag fout = answer(spelen, false);
		int rightText = fout._correct.equals("A") ? R.id.txtantwa : fout._correct.equals("B") ? R.id.txtantwb : R.id.txtantwc;
		assertEquals(spelen.getColor(R.color.Green), ((TextView) spelen.findViewById(rightText)).getCurrentTextColor());
		idle(400);
		assertEquals("Anna", text(spelen, R.id.speler));
		assertEquals("-1", text(spelen, R.id.txtpunten));
		assertFalse(fout._vraag.equals(text(spelen, R.id.vraag)));

		// A right answer adds five, so -1 + 5 = 4 is stored as punten1 along with seconds1, and
		// the turn passes to Bram.
		answer(spelen, true);
		idle(400);
		assertEquals("Bram", text(spelen, R.id.speler));
		assertEquals(4, prefs.getInt("punten1", 0));
		assertTrue(prefs.contains("seconds1"));
		// The second tap falls inside the 400 ms wait; Bram's stored total stays 5, so that tap
		// adds nothing for him.
		answer(spelen, true);
		answer(spelen, true);
		idle(400);
		assertEquals("Cor", text(spelen, R.id.speler));
		assertEquals(5, prefs.getInt("punten2", 0));
	}

	@Test
	public void twoAnswerQuestionsHideC() {
		Spelen spelen = open(true, false, -1);
		boolean sawTwo = false, sawThree = false;
		// Answers wrong up to 60 times and stops once both kinds have been seen. On two-answer
		// questions, C is INVISIBLE rather than GONE.
		for (int i = 0; i < 60 && !(sawTwo && sawThree); i++) {
			boolean two = shown(spelen)._C.isEmpty();
			assertEquals(two ? View.INVISIBLE : View.VISIBLE, spelen.findViewById(R.id.antwoordc).getVisibility());
			sawTwo |= two;
			sawThree |= !two;
			answer(spelen, false);
			idle(400);
		}
		assertTrue(sawTwo && sawThree);
	}

	@Test
	public void keepsOnlyTheChosenCategories() {
		// With only the extra category chosen, every question asked is expected to be of category
		// EXT.
		Spelen extra = open(false, true, -1);
		for (int i = 0; i < 5; i++) {
			assertEquals("EXT", answer(extra, false)._categorie);
			idle(400);
		}
	}

	@Test
	public void nextRoundLeavesOutTheQuestionsAsked() {
		Spelen eerste = open(true, false, -1);
		List<String> gevraagd = new ArrayList<String>();
		for (int i = 0; i < 6; i++) {
			gevraagd.add(answer(eerste, false)._id);
			idle(400);
		}
		// VragenGesteld holds the asked ids, comma-separated in the order they were asked.
		assertEquals(gevraagd, Arrays.asList(prefs.getString("VragenGesteld", "").split(",")));

		// A new round reads that list, and none of the six ids may come back among its first ten
		// questions.
		Spelen tweede = open(true, false, -1);
		for (int i = 0; i < 10; i++) {
			assertFalse(gevraagd.contains(answer(tweede, false)._id));
			idle(400);
		}
	}

	@Test
	public void bangShowsTheLoserAndLeadsToScore() {
		Spelen spelen = open(true, false, -1);
		answer(spelen, true);
		// 3*20+60 s gives a bang at 120000 ms. By 1 ms before the loser shows, 2 s ahead of the
		// bang, the vibrator has run for 200 ms.
		idleTo(BANG - 2001);
		assertEquals(View.INVISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
		Vibrator vibrator = (Vibrator) spelen.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200, shadowOf(vibrator).getMilliseconds());
		idle(1);
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
		// Anna answered right, so it is Bram's turn when time runs out, and he is the loser.
		assertEquals("Bram", text(spelen, R.id.speler));
		// Back opens the pause panel and Verder spelen closes it, returning to the loser screen.
		spelen.onBackPressed();
		click(spelen, "Verder spelen");

		click(spelen, "Naar de score");
		Intent score = shadowOf(spelen).getNextStartedActivity();
		assertEquals(Score.class.getName(), score.getComponent().getClassName());
		// loser is the 1-based player number, so Bram is 2; the cameraAanw of -1 given to open()
		// is passed on.
		assertEquals(2, score.getIntExtra("loser", 0));
		assertEquals(-1, score.getIntExtra("cameraAanw", 0));
		assertTrue(spelen.isFinishing());
	}

	@Test
	public void loserPhotoIsTakenWithTheFrontCamera() {
		Host.frontCamera();
		Spelen spelen = open(true, false, 1);
		// With a front camera and cameraAanw 1, the preview is running by 5 s before the bang, and
		// the loser is not shown yet.
		idleTo(BANG - 5000);
		assertTrue(spelen.preview.iscamerafound);
		assertEquals(View.INVISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
		// By 3 s before the bang, the photo file exists, its path is stored as fotovo, and the
		// loser screen shows it.
		idleTo(BANG - 3000);
		String foto = prefs.getString("fotovo", null);
		assertNotNull(foto);
		assertTrue(new File(foto).exists());
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
		assertNotNull(((ImageView) spelen.findViewById(R.id.foto)).getDrawable());
	}

	@Test
	public void loserShowsWhenThePhotoCannotBeWritten() throws Exception {
		Host.frontCamera();
		// External storage points at a directory that does not exist, so the photo cannot be
		// saved; fotovo stays unset and the loser is still shown.
		ShadowEnvironment.setExternalStorageDirectory(Files.createTempDirectory("sd").resolve("weg"));
		Spelen spelen = open(true, false, 1);
		idleTo(BANG - 3000);
		assertNull(prefs.getString("fotovo", null));
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
	}

	@Test
	public void pauseHoldsTheCountdownAndVerderResumesIt() {
		Spelen spelen = open(true, false, -1);
		idleTo(60000);
		click(spelen, "Menu");
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.zekerweten).getVisibility());
		// Ten minutes of clock time pass in pause, and no loser appears.
		idle(10 * 60000);
		assertEquals(View.INVISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());

		click(spelen, "Verder spelen");
		assertEquals(View.INVISIBLE, spelen.findViewById(R.id.zekerweten).getVisibility());
		// The 60 s left before the pause run on from the music's position.
		idle(55000);
		assertEquals(View.INVISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
		// 60 s were left at the pause, so the loser shows 2 s before the end, 58 s after resuming,
		// which falls between the 55 s and 60 s checks.
		idle(5000);
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.verliezer).getVisibility());
	}

	@Test
	public void stoppenLeavesForUitlegOrInfoAndClearsTheNames() {
		Spelen spelen = open(true, false, -1);
		// Menu key-up opens the same pause panel; its Stoppen leads to Uitleg and removes the
		// stored names.
		spelen.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		click(spelen, "Stoppen");
		assertEquals(Uitleg.class.getName(), shadowOf(spelen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(prefs.contains("speler1"));

		// Reseeds the names that the first part removed.
		setUp();
		spelen = open(true, false, -1);
		spelen.onBackPressed();
		assertEquals(View.VISIBLE, spelen.findViewById(R.id.zekerweten).getVisibility());
		// Pressing Info in the panel before Stoppen makes Stoppen lead to Info instead of Uitleg.
		click(spelen, "Info");
		click(spelen, "Stoppen");
		assertEquals(Info.class.getName(), shadowOf(spelen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(spelen.isFinishing());
	}
}
