/*
 * Shows the game's rules screen. onCreate makes the window fullscreen, sets a script font on the
 * rotated title and fills the rules text from HTML in a second font. Each window focus change
 * replays the title's bounce animation, and the continue button opens Start and finishes this
 * screen.
 */
package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Uitleg extends Activity {

	private final Activity act = this;
	private String TAG = "Uitleg";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               
         //hide top bar
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         // The title feature and these flags take effect only because they are set before
         // setContentView, which follows.
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
         setContentView(R.layout.activity_uitleg);

         TextView txtTitel = (TextView) findViewById(R.id.txtTitel);
         Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
         txtTitel.setTypeface(typeFace);
         // Tilts the title 4 degrees counterclockwise.
         txtTitel.setRotation(-4);
        
         
         TextView txtUitleg = (TextView) findViewById(R.id.txtuitleg);
         // Html.fromHtml turns the FONT color and br tags into styled spans and line breaks, so
         // one TextView shows both colors.
         txtUitleg.setText(Html.fromHtml("<HTML>" + 
        	 "<FONT COLOR='#F29400'>VOOR JE GAAT SPELEN!</FONT>" +
        	 "<br/><FONT COLOR='#184C86'>Voer alle deelnemers in. <br/>Kies de vragen en start de quiz." +
        	 "<br/>De speler die aan de beurt is beantwoordt de vraag.<br/><br/></FONT>" +
        	 "<FONT COLOR='#F29400'>GOED?</FONT><FONT COLOR='#184C86'> Geef het toestel door aan de volgende speler.<br/><br/></FONT>" +
        	 "<FONT COLOR='#F29400'>FOUT? </FONT><FONT COLOR='#184C86'>Speel de volgende vraag.<br/><br/>Zorg er voor dat het toestel niet in jouw handen ontploft...<br/><br/></FONT>" +
        	 "<FONT COLOR='#F29400'>TIP!</FONT><FONT COLOR='#184C86'> Zet je camera aan.</FONT>" +
			 "</HTML>"));
         
         // LinkMovementMethod makes any links in the text tappable and lets the text scroll inside
         // the view.
         txtUitleg.setMovementMethod(LinkMovementMethod.getInstance());
           
         typeFace=Typeface.createFromAsset(getAssets(), "fonts/DINOT-Bold.otf");
         // Because it is set after the text, the typeface applies to all of it while the color
         // spans stay.
         txtUitleg.setTypeface(typeFace);
         
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){ 
		// animatie lamp onderdeel let op knop wordt bovenop geladen
		Handler bounceTitel = new Handler();
		// Runs when focus is gained and when it is lost, 5 ms later each time.
		bounceTitel.postDelayed(new Runnable() {
			public void run() {
				animateBounce();
			}
		}, 5);
	}

	
	public void gotonext(View v) { 
	 	// Only clicks from btnverder are acted on; the button first shows its pressed image.
	 	if (v==findViewById(R.id.btnverder)) {		
	  
	 		findViewById(R.id.btnverder).setBackgroundResource(R.drawable.start_btn_verder_pressed);		     
	 		Intent intent = new Intent(getApplicationContext(), Start.class);
	        startActivity(intent);
	        Log.d(TAG, "before transition");
	        overridePendingTransition(R.anim.bouncetransition, 0);
	        Log.d(TAG, "after transition");
	         //note: gotonext is pas aangeroepen nadat de btn is losgelaten
	         act.finish();
	 	}
	}
	
	
	/**
	 * Rotates the title frame about its top centre: 15 degrees counterclockwise over 400 ms, then,
	 * from 450 ms, a 25 degree clockwise turn over 500 ms.
	 */
	private void animateBounce() {	 //deze animatie wordt ook in Start gebruikt 
		Log.d(TAG , "animateBounce");
		
		FrameLayout frame = (FrameLayout) findViewById(R.id.titelframe);

		final RotateAnimation swing = new RotateAnimation(0, -15,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0f);

		swing.setInterpolator(new DecelerateInterpolator());
		swing.setDuration(400);

		RotateAnimation swingBack = new RotateAnimation(0, 25,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0f);

		swingBack.setInterpolator(new AccelerateInterpolator());
		swingBack.setStartOffset(450);
		swingBack.setDuration(500);

		AnimationSet bounceSet = new AnimationSet(true);

		bounceSet.addAnimation(swing);
		bounceSet.addAnimation(swingBack);

		frame.startAnimation(bounceSet);
	}
    
}
