/*
 * Runs the player-entry screen of the game. onCreate builds a fullscreen layout, sets the fonts
 * and calls fillPlayers, which restores names from the "VSPrefs" preferences and reveals fields
 * through add. nrOfPlayers, the count of visible name fields (2 to 6), is shared by fillPlayers,
 * add and storePlayers. On each window focus change the title bounces, and the camera check
 * repeats until findFrontFacingCamera has run once. The continue button saves the names with
 * storePlayers and starts VragenSelectie with the player count and a camera flag, while the menu
 * key and the info button clear the saved players and open Uitleg or Info instead.
 */
package nl.raldero.verjaardagsspel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Start extends Activity {
	Activity activity;
	
	Camera camera;
	/**
	 * Created, added to the fotoprev frame and started by findFrontFacingCamera when a front
	 * camera exists; it stays null otherwise.
	 */
	Preview preview;
	
	private final Activity act = this;
	/**
	 * Number of name fields shown, starting at 2 and raised by add up to 6; storePlayers reads
	 * fields 1 to this number.
	 */
	private int nrOfPlayers;
	
	/**
	 * Set by findFrontFacingCamera; while it is false, every window focus change repeats the
	 * silent camera check.
	 */
	Boolean isCameraChecked=false;
	
	private String TAG = "Start";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
               
         //hide top bar
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
         WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
         setContentView(R.layout.activity_start);

         TextView txtTitel = (TextView) findViewById(R.id.txtTitel);
         Typeface typeFace=Typeface.createFromAsset(getAssets(), "fonts/AlexBrush-Regular.ttf");
         txtTitel.setTypeface(typeFace);
         txtTitel.setRotation(-4);
         
         // Must be set before fillPlayers, because add increments from this value; fillPlayers may
         // lower it to 1 when speler1 is restored and then raise it again through add.
         nrOfPlayers = 2;
         
         fillPlayers();
         
         setTypeFacesViews();
         
         EditText speler1 = (EditText) findViewById(R.id.speler1);
         // The listener turns on focusability at the first touch and returns false, so the touch
         // still reaches the field's own handling, which places the cursor and opens the keyboard;
         // touching speler1 also enables speler2.
         speler1.setOnTouchListener(new View.OnTouchListener(){public boolean onTouch(View  v, MotionEvent event){ // nodig omdat speler 1 focus kreeg
        	// When touched, let them write
        	v.setFocusable(true);
        	v.setFocusableInTouchMode(true);
        	EditText speler2 = (EditText) findViewById(R.id.speler2);
        	speler2.setFocusable(true);
        	speler2.setFocusableInTouchMode(true);
        	return false;}
         });
         EditText speler2 = (EditText) findViewById(R.id.speler2);
         speler2.setOnTouchListener(new View.OnTouchListener(){public boolean onTouch(View  v, MotionEvent event){ // nodig omdat speler 1 focus kreeg
        	// When touched, let them write
        	v.setFocusable(true);
        	v.setFocusableInTouchMode(true);
        	return false;}
         });
    }
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// animatie lamp onderdeel let op knop wordt bovenop geladen
		Handler bounceTitel = new Handler();
		// onWindowFocusChanged fires both when focus is gained and when it is lost, so the title
		// bounces each time; the animation is posted to run 20 ms later.
		bounceTitel.postDelayed(new Runnable() {
			public void run() {
				animateBounce();
			}
		}, 20);
		// checkCamera(false) shows no toasts here; on success the checkbox image is toggled, which
		// turns an unchecked box on without a tap.
		if (!isCameraChecked) {
			if (checkCamera(false))
				cameraButtonSet();
		}
	}

	public void gotonext(View v) { 
	 	// Only a click coming from the btnverder view is acted on.
	 	if (v==findViewById(R.id.btnverder)) {		
	  
	 		findViewById(R.id.btnverder).setBackgroundResource(R.drawable.start_btn_verder_pressed);
	     
	 		Intent intent = new Intent(getApplicationContext(), VragenSelectie.class);
	        // storePlayers writes the names to preferences before the next screen opens and
	        // returns the count of names kept, which is sent along.
	        intent.putExtra("nrOfPlayers", storePlayers());
	        ImageButton btn = (ImageButton) findViewById(R.id.radioCamera);
        	// The camera state is read from the checkbox image: when its drawable has the same
        	// constant state as the pressed image, 1 is sent, otherwise -1.
        	if (btn.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed).getConstantState()))
        		intent.putExtra("cameraAanw", 1);
        	else
        		intent.putExtra("cameraAanw", -1);
	        startActivity(intent);	   
	        Log.d(TAG, "before transition");
	        // Called right after startActivity, so the bounce animation replaces the default enter
	        // transition.
	        overridePendingTransition(R.anim.bouncetransition, 0);
	        Log.d(TAG, "after transition");
	         //note: gotonext is pas aangeroepen nadat de btn is losgelaten
	         act.finish();
	 	}
	}
	
		    /**
		     * Check if the device's front camera and external storage are available
		     * 
		     * @return camera found or not
		     */
	 private boolean checkCamera(boolean showToast) {
		 // The checks run in this order: camera feature, mounted external storage, front camera.
		 // The first failure returns false and, with showToast, shows its message.
		 if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			if (showToast) Toast.makeText(this, "Geen camera gevonden.",
					Toast.LENGTH_LONG).show();
		        return false;
		      }
		      if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	if (showToast) Toast.makeText(this,
		    			"Geen externe opslag (SD kaart) gevonden.", Toast.LENGTH_LONG).show();
		        return false;
		      }
		      // Besides searching, findFrontFacingCamera opens the preview when it finds a front
		      // camera, so a true result leaves the camera running.
		      int cameraId = findFrontFacingCamera();
		      if (cameraId < 0) {
		    	if (showToast) Toast.makeText(this, "Geen camera aan de voorkant gevonden.",
		            Toast.LENGTH_LONG).show();
		        return false;
		      } else {
		        return true;
		      }
		    }

	 private int findFrontFacingCamera() {
		    // Search for the front facing camera
		    int cameraId = -1;
		    int numberOfCameras = Camera.getNumberOfCameras();
		    for (int i = 0; i < numberOfCameras; i++) {
		      Camera.CameraInfo info = new Camera.CameraInfo();
		      Camera.getCameraInfo(i, info);
		      // The first front-facing camera wins; the loop breaks after starting its preview.
		      if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		        cameraId = i;
		        Log.d("START", "Camera found");
		        preview = new Preview(this);
		        ((FrameLayout) findViewById(R.id.fotoprev)).addView(preview);
		        preview.startCamera();
		        break;
		      }
		    }
		    // Set whether or not a front camera was found, so onWindowFocusChanged stops checking
		    // after this.
		    isCameraChecked = true;
		    return cameraId;
		  }
	 
	 private void setTypeFacesViews() {		//lettertype spelers en camera-tekst
		    Typeface typeFace = Typeface.createFromAsset(getAssets(),
		        "fonts/DINOT-Bold.otf");
		    
		    EditText txted = (EditText) findViewById(R.id.speler1);
		    txted.setTypeface(typeFace);
		    txted = (EditText) findViewById(R.id.speler2);
		    txted.setTypeface(typeFace);
		    txted = (EditText) findViewById(R.id.speler3);
		    txted.setTypeface(typeFace);
		    txted = (EditText) findViewById(R.id.speler4);
		    txted.setTypeface(typeFace);
		    txted = (EditText) findViewById(R.id.speler5);
		    txted.setTypeface(typeFace);
		    txted = (EditText) findViewById(R.id.speler6);
		    txted.setTypeface(typeFace);
		    TextView txt = (TextView) findViewById(R.id.txtCamera);
		    txt.setTypeface(typeFace);
		  }

	public void add(View v) {
		// With six fields already shown the call does nothing, so nrOfPlayers never exceeds 6.
		if (nrOfPlayers < 6) {
			nrOfPlayers++;
			
			// Field ids follow the pattern speler1 to speler6 and are looked up by name; for
			// example, going from 3 to 4 players reveals speler4.
			String txtEditName = "speler" + String.valueOf(nrOfPlayers);
			EditText speler = (EditText) findViewById(getResources().getIdentifier(
					txtEditName, "id", getPackageName()));
			speler.setVisibility(View.VISIBLE);
			// If the field refuses focus, it is made focusable and asked again; a second refusal
			// is only logged.
			if (!speler.requestFocus()) {
				speler.setFocusable(true);
				speler.setFocusableInTouchMode(true);
				if (!speler.requestFocus())
					Log.d("Start", "speler heeft geen focus");
			}
			// plaats de toevoegknop onder de nieuwe speler
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The new LayoutParams replace the button's old ones, so its only rule is to sit below
			// the field just revealed.
			p.addRule(RelativeLayout.BELOW, getResources().getIdentifier(txtEditName,
					"id", this.getPackageName()));
			// v must be the add button itself, which is why fillPlayers passes the view with id
			// R.id.add.
			ImageButton btnAdd = (ImageButton) v;
			btnAdd.setLayoutParams(p);

		}
	}
	
    public void gotoSpeluitleg(View v) {
        Intent intent = new Intent(this, Uitleg.class);
        intent.putExtra("nrOfPlayers", storePlayers());
        startActivity(intent);
        overridePendingTransition(R.anim.bouncetransition, 0);
        finish();
    }
	
    private void fillPlayers() {
    	// Reads the same VSPrefs keys, speler1 to speler6, that storePlayers writes.
    	SharedPreferences vspref = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        EditText speler;
        for(int i=1; i<=6; i++) {
        	String txtEditName = "speler" + String.valueOf(i);
        	speler = (EditText) findViewById(getResources().getIdentifier(
					txtEditName, "id", getPackageName()));
        	String spelernaam="";
        	if(vspref.contains(txtEditName))
        		spelernaam = vspref.getString(txtEditName, "");
        	// Only a non-empty saved name counts; empty slots are skipped without changing
        	// nrOfPlayers.
        	if (!spelernaam.equals("")) {
        		// For slots after the first, add reveals the next field; for example, saved names
        		// speler1 to speler4 take nrOfPlayers through 1, 2, 3 and 4.
        		if (i>1) {
        			add((ImageButton) findViewById(R.id.add));
        		}
        		else
        			nrOfPlayers = 1;
        		// A saved name equal to the field's hint is the default that storePlayers writes
        		// for an empty field, so the field is left empty and shows the hint again.
        		if (vspref.getString(txtEditName, "").equals(speler.getHint()))
        			speler.setText("");
        		else
        			speler.setText(vspref.getString(txtEditName, ""));
        	}
        }
        // For example, when only speler1 is saved, nrOfPlayers is left at 1, which this raises to
        // 2 so the two default fields count.
        if(nrOfPlayers<2) nrOfPlayers=2; // minimaal 2 spelers
    }
    
    public void cameraOnOff(View v) {
    	// A checked box is switched off without any check; an unchecked one is switched on only if
    	// checkCamera(true) passes, which shows a toast on failure.
    	ImageButton btn = (ImageButton) findViewById(R.id.radioCamera);
    	if (btn.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed).getConstantState())) {	
    		//uitzetten
    		cameraButtonSet();
    	} else if (checkCamera(true)){ //aanzetten na controle, camera wordt hierbij geopend
    	cameraButtonSet();
		}
    }
    
    @SuppressLint("NewApi")
	private void cameraButtonSet() {
    	// Toggles the checkbox image: the pressed image becomes the normal one and anything else
    	// becomes pressed. gotonext and cameraOnOff read the camera state back from this image.
    	ImageButton btn = (ImageButton) findViewById(R.id.radioCamera);
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
    		if (btn.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed).getConstantState())) {	
    			btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_normal));
        	} else {
        		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed));
        	}
    	} else {
	    	if (btn.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed).getConstantState())) {	
	    		//uitzetten
	    		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_normal));
	    	} else {
	    		btn.setImageDrawable(getResources().getDrawable(R.drawable.start_btn_checkbox_pressed));
	    	}
    	}
    }
    
	private void animateBounce() {
		Log.d(TAG, "animateBounce");
		
		FrameLayout frame = (FrameLayout) findViewById(R.id.titelframe);

		// The pivot is the horizontal centre of the frame's top edge; swing turns it 15 degrees
		// counterclockwise over 400 ms.
		final RotateAnimation swing = new RotateAnimation(0, -15,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0f);

		swing.setInterpolator(new DecelerateInterpolator());
		swing.setDuration(400);

		RotateAnimation swingBack = new RotateAnimation(0, 25,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, 0f);

		swingBack.setInterpolator(new AccelerateInterpolator());
		// Starts at 450 ms, 50 ms after swing ends, and turns 25 degrees clockwise for 500 ms, so
		// the bounce lasts 950 ms in all.
		swingBack.setStartOffset(450);
		swingBack.setDuration(500);

		AnimationSet bounceSet = new AnimationSet(true);

		bounceSet.addAnimation(swing);
		bounceSet.addAnimation(swingBack);

		frame.startAnimation(bounceSet);
	}

	/**
	 * Fields 1 to 3 are always saved and counted, with the hint used when a field is empty. From
	 * field 4 on, only non-empty fields are saved and counted, each in the next free slot, and the
	 * slots after the last are removed. Example: 5 fields with speler2 and speler4 empty saves
	 * speler1 to speler4, the fifth name as speler4, and returns 4.
	 */
	private int storePlayers() {
			
        SharedPreferences vspref = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
        SharedPreferences.Editor vsprefeditor = vspref.edit();
        int nrOfPlayersFilled=0;
        EditText speler;
        for(int i=1; i<=nrOfPlayers; i++) {
        	String txtEditName = "speler" + String.valueOf(i);
        	speler = (EditText) findViewById(getResources().getIdentifier(
					txtEditName, "id", getPackageName()));
        	if(i<=3) { //eerste 3 spelers standaard invullen als abusievelijk leeg gelaten
        		nrOfPlayersFilled++;
	        	if(speler.getText().toString().equals(""))
	        		vsprefeditor.putString(txtEditName, speler.getHint().toString());
	        	else
	        		vsprefeditor.putString(txtEditName, speler.getText().toString());
        	} else {
	        	if(!speler.getText().toString().equals("")) {
	        		nrOfPlayersFilled++;
	        		vsprefeditor.putString("speler" + String.valueOf(nrOfPlayersFilled), speler.getText().toString());
	        	}
        	}
        }
        // Removes names left from a longer earlier list; for example, with 3 kept, speler4 to
        // speler6 are removed, so fillPlayers later reveals only three fields.
        for(int i=nrOfPlayersFilled+1; i<=6; i++)
        	vsprefeditor.remove("speler" + String.valueOf(i));
        // commit writes synchronously, so the names are stored before the next screen starts.
        vsprefeditor.commit();
        
        return nrOfPlayersFilled;
	}
	
	/**
	 * Clears each saved name from speler1 to speler6 together with its key carrying the Cat
	 * suffix; the Cat key is removed only where the name key exists.
	 */
	private void removePlayers() {

	    SharedPreferences vspref = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
	    SharedPreferences.Editor vsprefeditor = vspref.edit();

	    for(int i=1; i<=6; i++) {
	    	String txtEditName = "speler" + String.valueOf(i);
	    	if(vspref.contains(txtEditName)){
	            vsprefeditor.remove(txtEditName);
	    		vsprefeditor.remove(txtEditName+"Cat");
	        }
	    }
	    vsprefeditor.commit();
	}
	
	private void gotoMenu() { //wordt opgeroepen bij menu toets. Ga naar spelregels en begin opnieuw
        Intent intent = new Intent(this, Uitleg.class);
         // With the names cleared, opening Start again shows empty default fields.
         removePlayers(); //haal spelers uit Preferences
         startActivity(intent);
         overridePendingTransition(R.anim.bouncetransition, 0);
         finish();
	}
	
	public void gotoInfo(View v) { //wordt opgeroepen bij i.
        Intent intent = new Intent(this, Info.class);
         removePlayers(); //haal spelers uit Preferences
         startActivity(intent);
         overridePendingTransition(R.anim.bouncetransition, 0);
         finish();
	}
	
    @Override
    public boolean onKeyUp(int keycode, KeyEvent e) {
    
    	boolean overwrite = false;
        switch (keycode) {
        case KeyEvent.KEYCODE_MENU:
            // The menu key is consumed and reported as handled; all other keys go to the default
            // handling.
            overwrite = true;
            gotoMenu();
            break;
        }
    
        return overwrite ? overwrite : super.onKeyUp(keycode, e);

    }
    
    public void clickOutsideEdittext(View v){
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Hides the soft keyboard using the tapped view's window token; the flag 0 adds no extra
    	// conditions.
    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
	
}
