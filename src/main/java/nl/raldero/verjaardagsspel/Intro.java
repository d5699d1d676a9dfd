package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Opened by Splash. Shows a short introduction; its verder button opens Uitleg.
 */
public class Intro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(layout());
	}

	/**
	 * The layout of this screen; Info shows its own text with the same button.
	 */
	int layout() {
		return R.layout.activity_intro;
	}

	public void gotonext(View v) {
		Intent intent = new Intent(getApplicationContext(), Uitleg.class);
		startActivity(intent);
		overridePendingTransition(R.anim.bouncetransition, 0);
		finish();
	}
}
