package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageButton;
import android.widget.TextView;

public class VragenSelectie extends Activity {

	private String TAG = "VragenSelectie";
	private int cameraAanw = -1;

	// values used by IabHelper
	static final int RC_REQUEST = 10001; // (arbitrary) request code for the purchase flow
	IabHelper mHelper; // The helper object
	static final String extraVragen = "verjaardagsspel.extra";

	// flags with the setting of the type of questions the players wants to be asked
	boolean mIsExtra = false;
	boolean mHasExtra = false;
	boolean mIsStandaard = true;

	private Activity act = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vragen_selectie);

		TextView txtTitel = (TextView) findViewById(R.id.txtTitel);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/AlexBrush-Regular.ttf");
		txtTitel.setTypeface(typeFace);
		txtTitel.setRotation(-4);

		setTypeFacesViews();

		// retrieve the cameraAanw value passed by the previous screen
        cameraAanw = getIntent().getExtras().getInt("cameraAanw", -1);


		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// enable debug logging
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	// Sets the font of the option textviews
	private void setTypeFacesViews() {
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/DINOT-Bold.otf");
		TextView txted = (TextView) findViewById(R.id.txtstandaard);
		txted.setTypeface(typeFace);

		txted = (TextView) findViewById(R.id.txtextra);
		txted.setTypeface(typeFace);
	}

	// User clicked the "kopen" button to set off a purchase request
	public void kopen(View v) {
		Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		setWaitScreen(true);

		// an empty developer payload is sent with the purchase
		String payload = "";
		mHelper.launchPurchaseFlow(this, extraVragen, RC_REQUEST,
				mPurchaseFinishedListener, payload);
	}

	// Verifies the developer payload of a purchase; every purchase is accepted.
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Starts the animation on the titlescreen
		final Handler bounceTitel = new Handler();
	    bounceTitel.postDelayed(new Runnable()
	    {
	      @Override
	      public void run()
	      {
	        animateBounce();
	      }
	    }, 20);
	    
	    // Turn off the waitScreen when user returns from the purchas screen
	    setWaitScreen(false);
	}

	// Starts the questions by loading the next screen
	public void gotonext(View v) {
		if (v == findViewById(R.id.btnverder)) {
			findViewById(R.id.btnverder).setBackgroundResource(R.drawable.start_btn_verder_pressed);
			Intent intent = new Intent(getApplicationContext(), Spelen.class);
			
			// transfer the preference of wich type of questions to ask and the cameraAanw value
			intent.putExtra("isExtra", mIsExtra);
			intent.putExtra("isStandaard", mIsStandaard);
			intent.putExtra("cameraAanw", cameraAanw);
			startActivity(intent);

			Log.d(TAG, "before transition");
			// transition effect when finishing this activity
			overridePendingTransition(R.anim.bouncetransition, 0);
			Log.d(TAG, "after transition");
			
			act.finish();
		}
	}

	// Animates the titlescreen (bounce to the right)
	private void animateBounce() {
		  Log.d(TAG, "animateBounce");
		  FrameLayout frame = (FrameLayout)findViewById(R.id.titelframe);
	          
	      RotateAnimation rotateDown = new RotateAnimation(0.0F, -15.0F,
	                Animation.RELATIVE_TO_SELF, 0.5F,
	                Animation.RELATIVE_TO_SELF, 0.0F);
	      rotateDown.setInterpolator(new DecelerateInterpolator());
	      rotateDown.setDuration(400);

	      RotateAnimation rotateUp = new RotateAnimation(0.0F, 25.0F,
	                Animation.RELATIVE_TO_SELF, 0.5F,
	                Animation.RELATIVE_TO_SELF, 0.0F);
	      rotateUp.setInterpolator(new AccelerateInterpolator());
	      rotateUp.setStartOffset(450);
	      rotateUp.setDuration(500);

	      AnimationSet animationSet = new AnimationSet(true);
	      animationSet.addAnimation(rotateDown);
	      animationSet.addAnimation(rotateUp);
	      frame.startAnimation(animationSet);
	}

	// Starts the Speluitleg activity
	public void gotoSpeluitleg(View v) {
		Intent intent = new Intent(this, Uitleg.class);
		startActivity(intent);
		finish();
	}

	// Returns to the main menu
	private void gotoMenu() {
		Intent intent = new Intent(this, Start.class);
		removePlayers();
		startActivity(intent);
		finish();
	}

	// Starts the InfoActivity
	public void gotoInfo(View v) {
		Intent intent = new Intent(this, Info.class);
		removePlayers();
		startActivity(intent);
		finish();
	}

	// Empties the name of the players (forces reselection of players when creating a new game)
	private void removePlayers() {
		SharedPreferences vsPrefs = getApplicationContext()
				.getSharedPreferences("VSPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = vsPrefs.edit();

		String txtEditName;
		for (int i = 1; i <= 6; i++) {
			txtEditName = "speler" + String.valueOf(i);
			if (vsPrefs.contains(txtEditName)) {
				editor.remove(txtEditName);
				editor.remove(txtEditName + "Cat");
			}
		}
		editor.commit();
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	// Turns on/off the waitscreen
	void setWaitScreen(boolean set) {
		findViewById(R.id.wait).setVisibility(set ? View.VISIBLE : View.GONE);
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// check if the extra questions have been bought
			Purchase extraVragenPurchase = inventory.getPurchase(extraVragen);
			mHasExtra = (extraVragenPurchase != null && verifyDeveloperPayload(extraVragenPurchase));
			if (mHasExtra) {
				mIsExtra = true;
				ImageButton imgButton = (ImageButton) findViewById(R.id.radioExtra);
                imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_pressed)); 
			} else {
				mIsExtra = false;
				ImageButton imgButton = (ImageButton) findViewById(R.id.radioExtra);
                imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_normal)); 
			}
			Log.d(TAG, "User is " + (mHasExtra ? "Extra" : "NOT Extra"));

			Log.d(TAG, "Initial inventory query finished");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(extraVragen)) {
				// bought the premium upgrade!
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				alert("Bedankt voor het kopen van de extra vragen!");
				mHasExtra = true;
				mIsExtra = true;
				ImageButton imgButton = (ImageButton) findViewById(R.id.radioExtra);
            	imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_pressed)); 
				setWaitScreen(false);
			}
		}
	};

	// Logs an error message and shows it in an alert box
	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	// Alert box with a message
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public void setStandaard(View v) {
		ImageButton imgButton = (ImageButton) findViewById(R.id.radioStandaard);
		if (!mIsStandaard) {
			mIsStandaard = true;
			imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_pressed)); 
		} else if (mIsExtra) {
			mIsStandaard = false;
			imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_normal)); 
		}
	}

	public void setExtra(View v) {
		ImageButton imgButton = (ImageButton) findViewById(R.id.radioExtra);

		if (!mIsExtra) {
			if (mHasExtra) {
				mIsExtra = true;
				imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_pressed)); 
			}
		} else if (mIsStandaard) {
			mIsExtra = false;
			imgButton.setImageDrawable(getResources().getDrawable(R.drawable.vragenkopen_btn_checkbox_normal)); 
		}
	}
}
