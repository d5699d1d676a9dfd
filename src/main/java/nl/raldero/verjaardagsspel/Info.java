package nl.raldero.verjaardagsspel;

/**
 * Information about the game, opened from Start, VragenSelectie, Spelen and Score after the players
 * are cleared. Its button opens Uitleg, as Intro's does.
 */
public class Info extends Intro {

	@Override
	int layout() {
		return R.layout.activity_info;
	}
}
