/*
 * Runs one round of a timed party quiz. A music track counts down to an end point while players
 * take turns answering three-choice questions; when time runs out a photo may be taken and the
 * player on turn is shown as the loser. onCreate builds a shuffled question list and the player
 * list from the shared "VSPrefs" preferences. It then starts the track so that it ends after the
 * computed delay, and schedules shaking, camera start and photo against that same end point. A
 * correct answer adds 5 points and passes the turn via zetVolgendeSpeler; a wrong one costs 1
 * point and gives the same player a new question via zetVolgendeVraag. Points, played seconds and
 * asked question ids are written back to the preferences as play goes on, and the back or menu key
 * pauses all timers until the player confirms leaving or resumes.
 */
package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Spelen extends Activity {

	private static final String TAG = "Spelen";
    private List<Vraag> extvragenlijst = new ArrayList<Vraag>();
    private List<Vraag> stavragenlijst = new ArrayList<Vraag>();
    private Vraag curVraag;
    /**
     * Index into stavragenlijst of the current question; zetVolgendeVraag advances it and restarts
     * it at 1 when the end of the list is near.
     */
    private int qsta = 1;
    private int qext = 1;
    private VragenXMLParser vxp;
    private ArrayList<String> spelers;
    /**
     * One-based number of the player on turn. It is 0 only until the first zetVolgendeSpeler call,
     * which is why that call skips saving scores.
     */
    private int curSpeler = 0;
    private int nrOfPlayers;
	/**
	 * Static, so the countdown track is held at class level rather than per screen; destroyall
	 * stops and releases it.
	 */
	private static MediaPlayer player;
	private static MediaPlayer vraagPlayer;
	private static MediaPlayer feedbackplayer;
    /**
     * Points of the player at curSpeler. They are loaded from "punten<n>" on each turn change and
     * stored back when the turn passes.
     */
    private int punten = 0;
	/**
	 * Seconds from start until the round ends, nrOfPlayers * 20 + 60; delay holds the same span in
	 * milliseconds.
	 */
	int secondstobom;
	int secondstoshakequickly;
	int delay;
	/**
	 * Random value from 1 to 3. It picks which countdown track plays and how many tens of seconds
	 * before the end the fast shaking starts.
	 */
	private int iRnd;
	/**
	 * starttime marks the start of the current turn and is moved forward by any pause, so paused
	 * time is not counted.
	 */
	private Time starttime = new Time();
	private Time endtime = new Time();
	private Time pausetime = new Time();
	private Handler handlerShake= new Handler();
	private Handler handlerTakePicture= new Handler();
	private Handler handlerStartCamera= new Handler();
	private Handler colorAnswers = new Handler();
	private Handler handlerVerliezer = new Handler();
	
	/**
	 * True from the first answer tap until setAnswersDefault runs 400 ms later, so extra taps in
	 * that window are not scored.
	 */
	private boolean isanswering;
	private boolean isExtra = false;
	private boolean isStandaard = true;
	/**
	 * Where stoppen goes after the pause dialog: "info", "menu", or anything else to resume.
	 */
	private String nextAct = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				       WindowManager.LayoutParams.FLAG_FULLSCREEN,
				       WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_spelen);
        TextView txtTitel = (TextView) findViewById(R.id.speler);
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/AlexBrush-Regular.ttf");
		txtTitel.setTypeface(typeFace);
		txtTitel.setRotation(-4);
		isExtra = getIntent().getBooleanExtra("isExtra", false);
		isStandaard = getIntent().getBooleanExtra("isStandaard", true);
		// -1 means no camera; photoRunnable and startCameraRunnable only use the camera when this
		// value is above -1.
		cameraAanw = getIntent().getIntExtra("cameraAanw", -1);
		isanswering = false;
		starttime = new Time();
		endtime = new Time();
		createVragenList();
		activity = this;
		// Must run before the timing below, because the round length depends on the player count.
		nrOfPlayers = fillPlayers();
		// Example: 3 players give 3 * 20 + 60 = 120 seconds, so delay is 120000 ms.
		secondstobom = nrOfPlayers * 20 + 60;
		delay = secondstobom * 1000;
		iRnd = new Random().nextInt(3) + 1;
		String fileName = "verjaardagsspel_" + String.valueOf(iRnd);
		
		// With 120 seconds and iRnd 2 this is (120 - 20) * 1000 = 100000 ms, so the shaking starts
		// 20 seconds before the end.
		secondstoshakequickly = (secondstobom - (iRnd * 10)) * 1000;
		handlerShake.postDelayed(shakeRunnable, secondstoshakequickly);
        player = MediaPlayer.create(this, getResources().getIdentifier(fileName, "raw", getPackageName()));
        player.setLooping(false);
		int duration = player.getDuration();
		// Seeking to the duration minus delay makes the track finish exactly when the delay runs
		// out. For example, a 150000 ms track with a 120000 ms delay starts playing at 30000 ms.
		int audioMilliSeconds = duration - delay;
        player.seekTo(audioMilliSeconds);
        player.start();
        preview = new Preview(activity);
        ((FrameLayout) findViewById(R.id.fotoprev)).addView(preview);
		handlerStartCamera.postDelayed(startCameraRunnable, delay - 5000); //5 seconds before bang
		handlerTakePicture.postDelayed(photoRunnable, delay  - 3000); //3 seconds before bang
		// Starts the first turn, which also loads the first question and its audio.
		zetVolgendeSpeler();
		setTypeFacesViews();
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // Posted 20 ms later on every focus change, whether focus is gained or lost, so the title
	    // frame wobbles each time.
	    Handler bounceTitel= new Handler();
	    bounceTitel.postDelayed(new Runnable() {
	        @Override
	        public void run() {
	            animateBounce();
	        }
	    }, 20);	    
	}
	private void animateBounce() {
		Log.d("Spelen", "animateBounce");
		FrameLayout frame = (FrameLayout)findViewById(R.id.titelframe);
		// The pivot is the horizontal centre of the top edge, so the frame swings from the top.
		// The second rotation starts 450 ms in, just after the first 400 ms one ends.
		RotateAnimation animfirst = new RotateAnimation(0, -15,  
		        Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.0f);
		animfirst.setInterpolator(new DecelerateInterpolator());
		animfirst.setDuration(400);
		
		RotateAnimation animSecond = new RotateAnimation(0, 25,  
		        Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.0f);
		animSecond.setInterpolator(new AccelerateInterpolator());
		animSecond.setStartOffset(450);
		animSecond.setDuration(500);
		
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(animfirst);
		as.addAnimation(animSecond);
		frame.startAnimation(as);
	}
	private void setTypeFacesViews() {
        // Set font-type van de vraagtext
        TextView txtVraag = (TextView) findViewById(R.id.vraag);
		// One font is loaded and reused for the question, the lost text, the three answers and the
		// player name. On the player name it replaces the font set in onCreate, since both use the
		// same view.
		Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/DINOT-Regular.otf");
		txtVraag.setTypeface(typeFace);
        // Set font-type van de verloren-tekst
        TextView txtVerloren = (TextView) findViewById(R.id.verloren);
		txtVerloren.setTypeface(typeFace);
        // Set font-type van de antwoorden
		TextView txtAntwA = (TextView) findViewById(R.id.txtantwa);
		txtAntwA.setTypeface(typeFace);
		TextView txtAntwB = (TextView) findViewById(R.id.txtantwb);
		txtAntwB.setTypeface(typeFace);
		TextView txtAntwC = (TextView) findViewById(R.id.txtantwc);
		txtAntwC.setTypeface(typeFace);
		// Set font-type van de speler
		TextView txtSpeler = (TextView) findViewById(R.id.speler);
		txtSpeler.setTypeface(typeFace);
		
	}
	/**
	 * Creates a new player on each call for "goed" or "answer_wrong" and releases it when playback
	 * ends; the static field only keeps the most recent one.
	 */
	private void playFeedBackSound(boolean isGoed) {
		String fileName = "goed";
		if(isGoed==false) {
			fileName = "answer_wrong";
		} 
        feedbackplayer = MediaPlayer.create(this, getResources().getIdentifier(fileName, "raw", getPackageName()));
        feedbackplayer.setLooping(false);
        feedbackplayer.start();
        feedbackplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer p) {
				p.stop();
				if(p!=null)
				{
					p.release();
				}
						
			}
		});
	}
	/**
	 * Makes the next-player view visible and slides it right by the full screen width over 2
	 * seconds. fillAfter keeps it at its end position, past the right edge.
	 */
	private void moveVolgendeView() {
		RelativeLayout vwVolgende = (RelativeLayout) findViewById(R.id.viewVolgende);
		vwVolgende.setVisibility(View.VISIBLE);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int newX = displaymetrics.widthPixels;	

        TranslateAnimation anim = new TranslateAnimation( 0, newX, 0, 0 );
		anim.setDuration( 2000 );
		anim.setFillAfter( true );
		vwVolgende.startAnimation( anim );
		
	}
	/**
	 * Vibrates for 200 ms; on Honeycomb and later this happens only if the device has a vibrator.
	 * It then jerks the view 20 px down-right and then up-left in two 100 ms steps.
	 */
	private void shakeView() {
		final RelativeLayout vwToShake = (RelativeLayout) findViewById(R.id.viewToShake);
		
        Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            if(v.hasVibrator()) v.vibrate(200);
            else Log.v("Can Vibrate", "NO" );
        }
        else
        {
             v.vibrate(200);
        }
		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new BounceInterpolator());
		TranslateAnimation shakeRight = new TranslateAnimation(0, 20, 0, 20);
		shakeRight.setDuration(100);
		as.addAnimation(shakeRight);
		TranslateAnimation shakeLeft = new TranslateAnimation(0, -20, 0, -20);
		shakeLeft.setDuration(100);
		shakeLeft.setStartOffset(100);
		as.addAnimation(shakeLeft);
        
        vwToShake.startAnimation(as);
		
	}
	/**
	 * Marks the tapped box, colours answer A green or red and scores it; B and C below work the
	 * same way with their own letters.
	 */
	public void clickAntwoordA(View v) {
		
		ImageButton btn = (ImageButton) findViewById(R.id.antwoorda);
		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed));
		// Compares the text form of _correct, so the stored value must read exactly "A", "B" or
		// "C" to match.
		if(String.valueOf(curVraag._correct).equals("A")) {
			TextView txt = (TextView) findViewById(R.id.txtantwa);
			txt.setTextColor(getResources().getColor(R.color.Green));
			doAntwoordGoed();
		} else {
			TextView txt = (TextView) findViewById(R.id.txtantwa);
			txt.setTextColor(getResources().getColor(R.color.Red));
			doAntwoordFout();
		}

	}
	public void clickAntwoordB(View v) {
		
		ImageButton btn = (ImageButton) findViewById(R.id.antwoordb);
		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed));
		if(String.valueOf(curVraag._correct).equals("B")) {
			TextView txt = (TextView) findViewById(R.id.txtantwb);
			txt.setTextColor(getResources().getColor(R.color.Green));
			doAntwoordGoed();
		} else {
			TextView txt = (TextView) findViewById(R.id.txtantwb);
			txt.setTextColor(getResources().getColor(R.color.Red));
			doAntwoordFout();
		}
		
	}
	public void clickAntwoordC(View v) {
		
		ImageButton btn = (ImageButton) findViewById(R.id.antwoordc);
		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed));
		if(String.valueOf(curVraag._correct).equals("C")) {
			TextView txt = (TextView) findViewById(R.id.txtantwc);
			txt.setTextColor(getResources().getColor(R.color.Green));
			doAntwoordGoed();
		} else {
			TextView txt = (TextView) findViewById(R.id.txtantwc);
			txt.setTextColor(getResources().getColor(R.color.Red));
			doAntwoordFout();
		}
	}
	private void doAntwoordGoed() {
		// The question audio is stopped even when the tap itself is ignored below.
		if(vraagPlayer.isPlaying()) {
			vraagPlayer.stop();
		}
		if(isanswering == false) {
			isanswering = true;
			punten = punten + 5;
			playFeedBackSound(true);
			// After 400 ms the answer colours reset and the turn passes to the next player, who
			// gets a new question.
			colorAnswers.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setAnswersDefault();
					zetVolgendeSpeler();
					
				}
			}, 400);
			
		}		
	}
	/**
	 * Clears isanswering so the next question accepts taps again, and restores the default colour
	 * and unticked box for all three answers.
	 */
	private void setAnswersDefault() {
		isanswering= false;
		TextView txt = (TextView) findViewById(R.id.txtantwa);
		txt.setTextColor(getResources().getColor(R.color.texttitel));
		ImageButton btn = (ImageButton) findViewById(R.id.antwoorda);
		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_normal));
		TextView txt1 = (TextView) findViewById(R.id.txtantwb);
		txt1.setTextColor(getResources().getColor(R.color.texttitel));
		ImageButton btn1 = (ImageButton) findViewById(R.id.antwoordb);
		btn1.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_normal));
		TextView txt2 = (TextView) findViewById(R.id.txtantwc);
		txt2.setTextColor(getResources().getColor(R.color.texttitel));
		ImageButton btn2 = (ImageButton) findViewById(R.id.antwoordc);
		btn2.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_normal));		
	}
	/**
	 * Pauses the round: cancels the pending camera, photo and shake timers, notes when the pause
	 * began, pauses the track and shows the confirmation panel. handlerShake is null here once
	 * ShowVerliezer has run, hence the check.
	 */
	private void zekerweten() {
//		Pauzeer aftellen...
		handlerTakePicture.removeCallbacks(photoRunnable);
		handlerStartCamera.removeCallbacks(startCameraRunnable);
		if(handlerShake!= null) handlerShake.removeCallbacks(shakeRunnable);
		pausetime.setToNow();
		if(player.isPlaying()) {
			player.pause();
		}
		((LinearLayout)findViewById(R.id.zekerweten)).setVisibility(View.VISIBLE);
	}
	/**
	 * Confirmation handler. For "info" or "menu" it clears the stored player names, releases
	 * players and timers and opens Info or Uitleg; any other nextAct resumes through verder.
	 */
	public void stoppen(View v) {
		if(nextAct.equals("info")) {
			removePlayers();
			destroyall();
			Intent intent = new Intent(this, Info.class);
			startActivity(intent);
			finish();
		} else if(nextAct.equals("menu")) {
			removePlayers();
			destroyall();
			Intent intent = new Intent(this, Uitleg.class);
			startActivity(intent);
			finish();
		} else {
			verder(v);
		}
	}
	/**
	 * Resumes after a pause. Moving starttime forward by the paused time keeps the current turn's
	 * seconds from including the pause.
	 */
	public void verder(View v) {
		Time endPauseTime = new Time();
		endPauseTime.setToNow();
		long millisPaused = endPauseTime.toMillis(true) - pausetime.toMillis(true);
		long millisStart = starttime.toMillis(true);
		starttime.set(millisStart+millisPaused);
//		Hervat aftellen...
		int playerTimeLeft = player.getDuration() - player.getCurrentPosition();
		int startCamera = playerTimeLeft - 5000;
		if(startCamera<0) startCamera=0;
		int takePhoto = playerTimeLeft - 3000;
		if(takePhoto<0) takePhoto=0;
		// Example: 45500 ms left and iRnd 2 give (45 - 20) * 1000 = 25000 ms. Each delay is
		// clamped at 0, so a late resume fires at once.
		int startShake = ((playerTimeLeft / 1000) - (iRnd * 10)) * 1000;
		if(startShake<0) startShake=0;
		handlerStartCamera.postDelayed(startCameraRunnable, startCamera);
		handlerTakePicture.postDelayed(photoRunnable, takePhoto);
		if(handlerShake!= null) handlerShake.postDelayed(shakeRunnable, startShake);
		if(player.isPlaying()==false) {
			player.start();
		}
		((LinearLayout)findViewById(R.id.zekerweten)).setVisibility(View.INVISIBLE);
	}
	/**
	 * gotoInfo and gotoMenu only choose the destination and pause; the actual leaving happens in
	 * stoppen after confirmation.
	 */
	public void gotoInfo(View v) {
		nextAct = "info";
		zekerweten();
	}
	public void gotoMenu(View v) {
		nextAct="menu";
		zekerweten();
	}

	/**
	 * Leaves for the score screen, passing as the loser the one-based index of the player on turn
	 * when the round ended.
	 */
	public void gotonext(View v) {
		destroyall();
		Intent intent = new Intent(this, Score.class);
		intent.putExtra("loser", curSpeler);
		intent.putExtra("cameraAanw", cameraAanw);
		startActivity(intent);
		finish();
	}
	/**
	 * Wrong answer: costs 1 point, plays the wrong sound and shows the correct answer in green;
	 * the same player keeps the turn.
	 */
	private void doAntwoordFout() {
		if(vraagPlayer.isPlaying()) {
			vraagPlayer.stop();
		}
		if(isanswering == false) {
			isanswering = true;
			punten = punten - 1;
			playFeedBackSound(false);
			if(String.valueOf(curVraag._correct).equals("A")) {
				TextView txt = (TextView) findViewById(R.id.txtantwa);
				txt.setTextColor(getResources().getColor(R.color.Green));			
			} else if(String.valueOf(curVraag._correct).equals("B")) {
				TextView txt = (TextView) findViewById(R.id.txtantwb);
				txt.setTextColor(getResources().getColor(R.color.Green));			
			} else if(String.valueOf(curVraag._correct).equals("C")) {
				TextView txt = (TextView) findViewById(R.id.txtantwc);
				txt.setTextColor(getResources().getColor(R.color.Green));			
			}
			// After 400 ms the colours reset and the same player gets the next question.
			colorAnswers.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					setAnswersDefault();
					zetVolgendeVraag();
					
				}
			}, 400);
		}
		
	}
	/**
	 * Passes the turn. For a player already on turn it saves their points and adds the seconds
	 * since starttime to "seconds<n>". It then moves curSpeler on, wrapping from nrOfPlayers back
	 * to 1.
	 */
	private void zetVolgendeSpeler() {
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String prefName;
		if (curSpeler > 0) {
			prefName = "punten" + String.valueOf(curSpeler);
	    	editor.putInt(prefName, punten);
			endtime.setToNow();
			prefName = "seconds" + String.valueOf(curSpeler);
			long sec = preferences.getLong(prefName, 0L);
			long endMillis = endtime.toMillis(true);
			long startMillis = starttime.toMillis(true);
			// Example: 7 stored seconds plus a 12-second turn give 7 + 12 = 19; integer division
			// drops any partial second.
			sec = sec + ((endMillis - startMillis)/1000L);
			starttime.setToNow();
	    	editor.putLong(prefName, sec);
	    	editor.commit();
		} else {
//			Start met eerste speler: 
			starttime.setToNow();
		}
		curSpeler++;
		// With 3 players the order is 1, 2, 3, 1, and so on.
		if (curSpeler > nrOfPlayers) {
			curSpeler = 1;
		}

//		Haal speler gegevens op
        TextView txtSpeler = (TextView) findViewById(R.id.speler);
        // curSpeler is one-based while spelers is a zero-based list.
        txtSpeler.setText(spelers.get(curSpeler-1));
		prefName = "punten" + String.valueOf(curSpeler);
		punten = preferences.getInt(prefName,0);
        TextView txtPunten = (TextView) findViewById(R.id.verloren);
        // Fills the lost text with the new player's stored points, so it always holds the points
        // of the player on turn.
        txtPunten.setText(String.format("%s %d %s", "heeft verloren met", punten,"punten"));
		
		// A new player always starts with a new question, after which the next-player view slides
		// away.
		zetVolgendeVraag();
		moveVolgendeView();		
	}
	
	/**
	 * Loads the next question. It first drops any pending colour-reset callback so that callback
	 * cannot run against the new question, refreshes the points shown and updates the
	 * comma-separated "VragenGesteld" list of asked ids.
	 */
	private void zetVolgendeVraag() {
		colorAnswers.removeCallbacksAndMessages(null);
        TextView txtPunten = (TextView) findViewById(R.id.txtpunten);
        txtPunten.setText(String.valueOf(punten));
        TextView txtVraag = (TextView) findViewById(R.id.vraag);        
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        String vrgn = preferences.getString("VragenGesteld", "");
        SharedPreferences.Editor editor = preferences.edit();
		// Near the end of the list the index restarts at 1 and the asked list is emptied, so every
		// question counts as unasked again.
		if (qsta >= stavragenlijst.size()-1) {
	        // alle vragen zijn gesteld.. begin opnieuw
			qsta = 1;
			vrgn = "";
        } else {
        	// The id appended is that of the question just answered, not the one about to be
        	// shown.
        	if (curVraag == null) {
        		// eerste vraag van de ronde: er is nog geen vraag gesteld
        	} else if (vrgn.equals("")) {
        		vrgn = vrgn + curVraag._id;
        	} else {
        		vrgn = vrgn + "," + curVraag._id;
        	}
        	qsta++;
        }
        curVraag = stavragenlijst.get(qsta);
		if(vraagPlayer!=null && vraagPlayer.isPlaying()) {
			vraagPlayer.stop();
		}
		// Releases the previous question audio before creating the next one.
		if(vraagPlayer!=null) vraagPlayer.release();
		vraagPlayer = null;
        // The audio resource name is the track value with a leading underscore; for example, track
        // 12 gives the raw resource "_12".
        String filename = "_"+String.valueOf(curVraag._track);
        Log.d("getvraagtrack",filename);
        int resID=getResources().getIdentifier(filename, "raw", getPackageName());
        Log.d("getvraagTrack",String.valueOf(resID));
        vraagPlayer = MediaPlayer.create(this, resID );
        vraagPlayer.setLooping(false);
        vraagPlayer.start();
        txtVraag.setText(curVraag._vraag);
        TextView txtAntwA = (TextView) findViewById(R.id.txtantwa);
        txtAntwA.setText(curVraag._A);
        TextView txtAntwB = (TextView) findViewById(R.id.txtantwb);
        txtAntwB.setText(curVraag._B);
        TextView txtAntwC = (TextView) findViewById(R.id.txtantwc);
        // The third answer is optional; with no text its box is hidden so it cannot be tapped.
        if (curVraag._C != null && !curVraag._C.equals("")) {
        	txtAntwC.setText(curVraag._C);
            ImageButton btn = (ImageButton) findViewById(R.id.antwoordc);
            btn.setVisibility(View.VISIBLE);
        } else {
        	txtAntwC.setText("");      
            ImageButton btn = (ImageButton) findViewById(R.id.antwoordc);
            btn.setVisibility(View.INVISIBLE);
			
        }
        // Committed on every question so the asked list survives leaving the screen.
        editor.putString("VragenGesteld", vrgn);
        editor.commit();
	}
	
	/**
	 * Reads names from keys speler1 to speler6, skips missing or empty ones and keeps their order.
	 * The returned count is the size of that compacted list, so "punten<n>" and "seconds<n>" use
	 * positions in it rather than the original key numbers.
	 */
	private int fillPlayers() {
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        spelers = new ArrayList<String>();
		for (int i = 1; i < 7; i++) {
	        String spelernaam;
	        String txtEditName;
	        txtEditName = "speler" + String.valueOf(i);
	        if (preferences.contains(txtEditName) && !preferences.getString(txtEditName, "").equals("")) {
	        	spelernaam = preferences.getString(txtEditName, "");
	        	spelers.add(spelernaam); 
	        }
		}
		return spelers.size();
		
	}

	/**
	 * Builds the question pool from the parsed XML: STA questions if isStandaard and EXT questions
	 * if isExtra, both into stavragenlijst. Any id already in "VragenGesteld" is left out, and the
	 * result is shuffled.
	 */
	private void createVragenList() {
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        String vrgn = preferences.getString("VragenGesteld", "");
       vxp = new VragenXMLParser();
        VragenContent vragenContent = vxp.parseXml(this.getApplicationContext());
        if (!vrgn.equals("")) {
	        String[] vragenGesteld = vrgn.split(",");
	        // When fewer than 4 questions remain unasked, for example 20 parsed and 17 asked, the
	        // stored list is cleared and every question is eligible again.
	        if (vragenContent.VRAGEN.size() - vragenGesteld.length < 4) {
	            SharedPreferences.Editor editor = preferences.edit();
	            editor.putString("VragenGesteld", "");
	            editor.commit();
	            vrgn = "";
	        }
        }

        for (Vraag vrg : vragenContent.VRAGEN) {
        	
        	if (vrg._categorie.equals("STA") && isStandaard==true) {
        		if(!vrgn.equals("")) {
        			String[] vragenGesteld = vrgn.split(",");
        			boolean add = true;
        			// A question is skipped if its id exactly matches any stored id, compared as
        			// strings.
        			for (String vraagGesteld : vragenGesteld) {
        				if(vraagGesteld.equals(vrg._id)) {
        					add = false;
        				}
        			}
        			if (add) {
        				stavragenlijst.add(vrg);
        			}
        		} else {
        			stavragenlijst.add(vrg);
        		}
        	} else if (vrg._categorie.equals("EXT") && isExtra==true) {
        		if(!vrgn.equals("")) {
        			String[] vragenGesteld = vrgn.split(",");
        			boolean add = true;
        			for (String vraagGesteld : vragenGesteld) {
        				if(vraagGesteld.equals(vrg._id)) {
        					add = false;
        				}
        			}
        			if (add) {
        				stavragenlijst.add(vrg);
        			}
        		} else {
        			stavragenlijst.add(vrg);
        		}
        	} else {
        		Log.d("Vragen parser", "Vraag met ");       		
        	}
        }

        Collections.shuffle(stavragenlijst);   
	}
	/**
	 * Shows the loser panel and stops the shaking for good; setting handlerShake to null is why
	 * other methods check it before use.
	 */
	private void ShowVerliezer() {
		((RelativeLayout) findViewById(R.id.verliezer)).setVisibility(View.VISIBLE);
		if(handlerShake!= null) {
			handlerShake.removeCallbacksAndMessages(null);
			handlerShake = null;
		}
	}
	/**
	 * Fires 3 seconds before the end. With the camera on and the preview ready it takes a picture,
	 * and jpegCallback then shows the loser panel; otherwise the panel appears 1 second later.
	 */
	private Runnable photoRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (cameraAanw > -1 && preview.mHolder != null && preview.camera != null && preview.iscamerafound) {
				preview.camera.takePicture(shutterCallback, rawCallback, jpegCallback);
			} else {
	        	handlerTakePicture.postDelayed(new Runnable() {

					@Override
					public void run() {
						ShowVerliezer();
						
					}}, 1000);
			}
		}
	};
	/**
	 * Fires 5 seconds before the end, giving the preview 2 seconds to start before the photo.
	 */
	private Runnable startCameraRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (cameraAanw > -1) {
				preview.startCamera();
			}
		}
	};
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() {
			Log.d(TAG, "onShutter'd");
			}
		};
		
		/** Handles data for raw picture */
		Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.d(TAG, "onPictureTaken - raw");
			}
		};
		
		/** Handles data for jpeg picture */
		Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		// Stops the preview and writes the JPEG to the external storage root as <current
		// millis>.jpg. It then stores that path under "fotovo" and shows a reduced copy in place
		// of the preview. The loser panel is shown after the try block, so it also appears when
		// writing fails.
		public void onPictureTaken(byte[] data, Camera camera) {
		{
			camera.stopPreview();
		}
			FileOutputStream outStream = null;
			String url = null;
		
		// Write to SD Card
		try {
		url = String.format(Environment.getExternalStorageDirectory().getPath() + "/%d.jpg", System.currentTimeMillis());
		Log.d(TAG, "onPictureTaken - file: " + url);
		outStream = new FileOutputStream(url);
		outStream.write(data); outStream.close();
		Log.d(TAG, "onPictureTaken - wrote bytes: " + data.length);
		SharedPreferences preferences = Spelen.this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fotovo", url);
        editor.commit();
        Log.d(TAG, "url geschreven naar prefs: " + url);
        Bitmap mPhoto = readBitmap(Uri.parse(url));
        if(mPhoto!=null) {
    		((FrameLayout)findViewById(R.id.fotoprev)).setVisibility(View.INVISIBLE);
    		((ImageView) findViewById(R.id.foto)).setImageBitmap(mPhoto);

        }
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}catch (IOException e) {
		e.printStackTrace();
	}
		((RelativeLayout) findViewById(R.id.verliezer)).setVisibility(View.VISIBLE);
		Log.d(TAG, "onPictureTaken - jpeg");
		}
	};
	/**
	 * Decodes the file at the URI's path with inSampleSize 10, which loads a much smaller bitmap
	 * than the full photo.
	 */
	public Bitmap readBitmap(Uri selectedImage) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		return BitmapFactory.decodeFile(selectedImage.getPath(), options);
	}
	/**
	 * Does nothing for null; otherwise recycles the bitmap and requests a garbage collection.
	 */
	public static void clearBitmap(Bitmap bm) {
		if (bm != null) {
			bm.recycle();
			System.gc();
		}
	}
	Activity activity;
 	Preview preview; 	
	private int cameraAanw = 0;
	
	/**
	 * Shakes and reposts itself every 1500 ms, so shaking repeats until the callbacks on its
	 * handler are removed.
	 */
	private Runnable shakeRunnable = new Runnable() {
		
		@Override
		public void run() {
			shakeView();
			handlerShake.postDelayed(this, 1500);
		}
	};

	/**
	 * Stops and releases the music and the question player and drops pending timers before leaving
	 * the screen.
	 */
	private void destroyall() {
		player.stop();
		player.release();
		if(vraagPlayer!=null) vraagPlayer.release();
		vraagPlayer = null;
		if(handlerShake!= null) {
			handlerShake.removeCallbacksAndMessages(null);
			handlerShake = null;
		}

		if(handlerTakePicture!= null) {
			handlerTakePicture.removeCallbacksAndMessages(null);  
			handlerTakePicture = null;
		}
		if(handlerVerliezer!= null) {
			handlerVerliezer.removeCallbacksAndMessages(null);  
			handlerVerliezer = null;
		}
		if(colorAnswers!= null) {
			colorAnswers.removeCallbacksAndMessages(null);
			colorAnswers= null;
		}
		shakeRunnable = null;
		
	}
	/**
	 * Removes the stored names speler1 to speler6 together with their "Cat" entries, so the next
	 * game starts with no players.
	 */
	private void removePlayers() {
        String txtEditName;
        SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
		for (int i = 1; i < 7; i++) {
	        txtEditName = "speler" + String.valueOf(i);
	        if (preferences.contains(txtEditName)) {
	        	editor.remove(txtEditName);
	        	editor.remove(txtEditName + "Cat");
	        	}
		}
        editor.commit();
	}
	/**
	 * The back key pauses and asks for confirmation instead of leaving directly; the menu key
	 * below does the same.
	 */
	@Override
	public void onBackPressed() {
	    gotoMenu(null); 
	    return;
	} 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
	    boolean result; 
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
	        gotoMenu(null); 
	        result = true;
	    } else 
	        result = super.onKeyUp(keyCode, event); 
	    return result; 
	}
	public void gotoFacebook(View v) {
	}
	public void downloadPic(View v) {
	}
	
}
