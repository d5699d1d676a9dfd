/*
 * Shows the splash layout full-screen, then opens Intro and finishes itself after a 2000 ms delay
 * posted on a Handler.
 */
package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		
		gotoNextActHandler = new Handler();
		gotoNextActHandler.postDelayed(goToIntro, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending callback so a splash destroyed before the delay ends does not launch
		// Intro.
		gotoNextActHandler.removeCallbacks(goToIntro);
	}
	
	/**
	 * Outer activity reference that the anonymous Runnable uses to finish this screen.
	 */
	private final Activity act = this;
	Handler gotoNextActHandler;
	
	private Runnable goToIntro = new Runnable() {
		@Override
		public void run() {
			Intent intent = new Intent(getApplicationContext(), Intro.class);
			startActivity(intent);
			act.finish();
		}
	};
	
}
