/*
 * Shows the end-of-round results screen. On creation it counts the named player slots in the
 * shared preferences file, reads the loser index and camera setting from the launching intent,
 * then fills three result rows from per-player keys in that same file: highest points with the
 * loser excluded, lowest points, and most seconds. The three button handlers share one persisted
 * play counter that decides whether to show a rating overlay, a product popup overlay, or move
 * straight on. The two overlay flags are shared state that the back key, the close handlers and
 * onResume read to hide overlays and continue to Spelen with the same cameraAanw.
 */
package nl.raldero.verjaardagsspel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

public class Score extends Activity {

	/**
	 * 1-based slot index of the player taken out of the winner race.
	 */
	int loser;
	/**
	 * Set while the product popup overlay is visible; onKeyDown reads it, and closePopup and
	 * onResume clear it.
	 */
	private boolean isPopupOpen = false;
	/**
	 * Set while the rating overlay is visible; read and cleared the same way as isPopupOpen.
	 */
	private boolean isRatingOpen = false;
	/**
	 * Camera setting from the launching intent, passed back unchanged in every intent that opens
	 * Spelen.
	 */
	int cameraAanw;
	/**
	 * Count of non-empty names; it bounds the 1-based index loops in winner, loser and longest.
	 */
	private int nrOfPlayers;
	private ArrayList<String> spelers;
	/**
	 * Link prefix; each time the product popup is shown, the percent-encoded product URL is
	 * appended to it, and gotoBol opens the result.
	 */
	private String linkBol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_score);

		// Must run before settexts(), because the score scans loop up to nrOfPlayers.
		nrOfPlayers=fillPlayers();

		// Read before settexts(), so winner() leaves the loser out. Spelen sends both keys.
		loser = getIntent().getExtras().getInt("loser");
		cameraAanw = getIntent().getExtras().getInt("cameraAanw");

		settexts();

		
		linkBol = "https://partnerprogramma.bol.com/click/click?p=1&t=url&s=YOUR_PARTNER_ID&url=";

	}

	/**
	 * Clears the stored players before opening Uitleg, then finishes so this screen does not stay
	 * on the back stack.
	 */
	private void gotoSpeluitleg(){
		removePlayers();
		Intent intent = new Intent(Score.this, Uitleg.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Deletes each stored name in slots speler1 to speler6 together with its Cat companion key.
	 * Slots without a name key are left untouched. commit() writes synchronously before the caller
	 * starts the next screen.
	 */
	private void removePlayers(){
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		Editor editor=prefs.edit();

		for(int i=1;i<=6;i++)
		{
			String txtEditName="speler"+String.valueOf(i);
			if(prefs.contains(txtEditName)){
				editor.remove(txtEditName);
				editor.remove(txtEditName+"Cat");
			}
		}
		editor.commit();
	}

	/**
	 * Collects names from slots 1 to 6, skipping missing and empty ones, and returns their count.
	 * The later loops read keys 1 to count, so the filled slots are assumed to start at speler1
	 * with no gaps. With names in slots 1, 2 and 4, the count is 3 and slot 4 is never scored.
	 */
	private int fillPlayers(){

		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		spelers=new ArrayList<String>();

		for(int i=1;i<=6;i++)
		{
			String txtEditName="speler"+String.valueOf(i);

			if(prefs.contains(txtEditName))
			{
				if(!prefs.getString(txtEditName, "").equals(""))
				{
					String spelernaam =prefs.getString(txtEditName, "");
					spelers.add(spelernaam);
				}
			}
		}
		return spelers.size();
	}

	/**
	 * Fills the winner, most-mistakes and longest-held rows and applies the bundled fonts; each
	 * font is loaded from assets again at every use. If winner() falls back, the points text reads
	 * "heeft gewonnen met  punten" with an empty number.
	 */
	private void settexts()	{

		TextView tv=(TextView)findViewById(R.id.speler);
		Typeface typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Black.otf");
		tv.setTypeface(typeFace);

		tv=(TextView)findViewById(R.id.gewonnen);
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Medium.otf");
		tv.setTypeface(typeFace);

		ArrayList<String> winnaar=winner();
		TextView tvSpeler=(TextView)findViewById(R.id.speler);
		tvSpeler.setText(winnaar.get(0));

		TextView tvGewonnen=(TextView)findViewById(R.id.gewonnen);
		tvGewonnen.setText("heeft gewonnen met "+winnaar.get(1)+" punten");

		TextView tvmeestfout=(TextView)findViewById(R.id.spelermeestfout);
		TextView tvmeestfoutpunten=(TextView)findViewById(R.id.meestefoutpunten);
		ArrayList<String> verliezer=loser();
		tvmeestfout.setText(verliezer.get(0));
		tvmeestfoutpunten.setText(verliezer.get(1));
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Bold.otf");
		tvmeestfout.setTypeface(typeFace);
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Regular.otf");
		tvmeestfoutpunten.setTypeface(typeFace);

		TextView tvlangst=(TextView)findViewById(R.id.spelerlangst);
		TextView tvlangstpunten=(TextView)findViewById(R.id.langstinbezitpunten);
		ArrayList<String> longest=longest();
		tvlangst.setText(longest.get(0));
		tvlangstpunten.setText(longest.get(1));
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Bold.otf");
		tvlangst.setTypeface(typeFace);
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Regular.otf");
		tvlangstpunten.setTypeface(typeFace);

		TextView tvmeest=(TextView)findViewById(R.id.meestefout);
		TextView tvlang=(TextView)findViewById(R.id.langstinbezit);
		typeFace= Typeface.createFromAsset(getAssets(), "fonts/DINOT-Bold.otf");
		tvmeest.setTypeface(typeFace);
		tvlang.setTypeface(typeFace);
	}

	/**
	 * Returns [name, points] for the first index whose points no non-loser beats, so ties go to
	 * the lowest index. The loser's own score is both forced to -99999 and skipped as a rival.
	 * Example: points 5, 8, 8 with loser 2. Index 1 loses to index 3, index 2 becomes -99999, and
	 * index 3 has no higher rival, so it wins with 8.
	 */
	private ArrayList<String> winner()
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		int i, j, punteni, puntenj;
		boolean isLargest;
		String speler="";
		ArrayList<String> returnarray = new ArrayList<String>();

		for(i=1;i<=nrOfPlayers;i++){

			//puntenwaarde uit
			punteni = prefs.getInt("punten"+String.valueOf(i), 0);

			//als speler de loser is, is die uit de race
			if (i == loser){
				punteni = -99999;
			}

			isLargest = true;

			//kijk of punten groter zijn dan andere punten, zo ja: isLargest=false
			for(j=1;j<=nrOfPlayers;j++){
				puntenj = prefs.getInt("punten"+String.valueOf(j), 0);
				if (puntenj > punteni && j != loser){
					isLargest = false;
				}
			}

			//speler mee erin
			if(isLargest){
				speler = prefs.getString("speler"+String.valueOf(i), "");
				returnarray.add(speler);
				returnarray.add(String.valueOf(punteni));
				break;
			}
		}

		// Reached only when nrOfPlayers is 0, since otherwise some index always has no strictly
		// higher rival.
		if(returnarray.size()==0){
			returnarray.add("meerdere spelers");
			returnarray.add("");
		}

		return returnarray;
	}

	/**
	 * Returns the name and points of the lowest scorer, taking the first index on ties; unlike
	 * winner() it does not look at the loser field. Example: points 3, -2, -2 gives index 2 with
	 * "-2". The fallback pair again needs nrOfPlayers to be 0.
	 */
	private ArrayList<String> loser()
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		int i, j, punteni, puntenj;
		boolean isSmallest;
		String speler="";
		ArrayList<String> returnarray = new ArrayList<String>();

		for(i=1;i<=nrOfPlayers;i++){

			//puntenwaarde uit
			punteni = prefs.getInt("punten"+String.valueOf(i), 0);

			isSmallest = true;

			//kijk of andere punten kleiner zijn dan deze punten, zo ja: isSmallest=false
			for(j=1;j<=nrOfPlayers;j++){
				puntenj = prefs.getInt("punten"+String.valueOf(j), 0);
				if (puntenj < punteni){
					isSmallest = false;
				}
			}

			//speler mee erin
			if(isSmallest){
				speler = prefs.getString("speler"+String.valueOf(i), "");
				returnarray.add(speler);
				returnarray.add(String.valueOf(punteni));
				break;
			}
		}
		
		if(returnarray.size()==0){
			returnarray.add("meerdere spelers");
			returnarray.add("");
		}
		return returnarray;
	}

	/**
	 * Same first-index scan over the long seconds keys, picking the highest value; a missing key
	 * counts as 0. Example: seconds 40, 90, 15 gives index 2 with "90".
	 */
	private ArrayList<String> longest()
	{
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		int i, j;
		long seci, secj;
		boolean isLargest;
		String speler="";
		ArrayList<String> returnarray = new ArrayList<String>();

		for(i=1;i<=nrOfPlayers;i++){

			//secondenwaarde uit
			seci = prefs.getLong("seconds"+String.valueOf(i), 0);

			isLargest = true;

			//kijk of andere seconden groter zijn dan deze seconden, zo ja: isLargest=false
			for(j=1;j<=nrOfPlayers;j++){
				secj = prefs.getLong("seconds"+String.valueOf(j), 0);
				if (secj > seci){
					isLargest = false;
				}
			}

			//speler mee erin
			if(isLargest){
				speler = prefs.getString("speler"+String.valueOf(i), "");
				returnarray.add(speler);
				returnarray.add(String.valueOf(seci));
				break;
			}
		}

		if(returnarray.size()==0){
			returnarray.add("meerdere spelers");
			returnarray.add("");
		}
		return returnarray;
	}

	/**
	 * Increments the persisted play counter, then chooses one of three paths. At counts 1, 5 and
	 * 20 it shows the rating overlay. At any other multiple of 4 it shows the product popup; 20
	 * goes to rating because that test comes first. Otherwise it opens Spelen and finishes. While
	 * an overlay is up, this screen stays open and the next step happens in closePopup,
	 * closeRating or onResume.
	 */
	public void gotoSpelen(View v){
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		Editor editor = prefs.edit();

		int nrOfTimesPlayed = 0;
		// A missing counter starts from 0, so the first call stores 1.
		if(prefs.getInt("nrOfTimesPlayed", -1) > -1){
			nrOfTimesPlayed =  prefs.getInt("nrOfTimesPlayed", 0);
		}
		nrOfTimesPlayed++;
		editor.putInt("nrOfTimesPlayed", nrOfTimesPlayed);
		editor.commit();
		
		if((nrOfTimesPlayed == 1) || (nrOfTimesPlayed == 5) || (nrOfTimesPlayed == 20)){
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
			rl.setVisibility(View.VISIBLE);
			isRatingOpen = true;
		} else if (nrOfTimesPlayed % 4 == 0){
			// Yields 1, 2 or 3, which picks one of the three product image pairs and links.
			int iRnd = new Random().nextInt(3) + 1;
			String bol = "";
			ImageView imgPopup = (ImageView)findViewById(R.id.imgPopup);
			ImageView imgTitel = (ImageView)findViewById(R.id.titelPopup);
			switch(iRnd){
			case 1:
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvhjr));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvhjr));
				bol = "http://www.bol.com/nl/p/pretpark-tycoon-bordspel/9200000027679995/";
				break;
			case 2: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_vs));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_vs));
				bol = "http://www.bol.com/nl/p/ik-hou-van-holland-verjaardagsspel-uitbreidingsset-gezelschapsspel/9200000027680039/";
				break;
			case 3: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvh));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvh));
				bol = "http://www.bol.com/nl/p/spel-ikhouvanholland-junior/9200000027680201/";
				break;
			default:
				bol = "http://www.bol.com/nl/b/speelgoed/identity-games/4854209/index.html";
			}	
            
			// Uri.encode percent-encodes the whole product URL so it fits as the value of the
			// prefix's trailing url= parameter.
			linkBol = String.format("%s%s", linkBol, Uri.encode(bol));

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
			rl.setVisibility(View.VISIBLE);
			isPopupOpen = true;
			
		} else {
			Intent intent = new Intent(getApplicationContext(), Spelen.class);
			intent.putExtra("cameraAanw", cameraAanw);
			startActivity(intent);
			// Animates the incoming Spelen screen with bouncetransition and no exit animation;
			// finish() then removes this screen.
			overridePendingTransition(R.anim.bouncetransition, 0);
			finish();
		}
	}

	public void clickInfo(View v){
		Intent intent = new Intent(getApplicationContext(), Info.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Uses the same counter update and overlay rules as gotoSpelen, but with no overlay it opens
	 * Uitleg instead of Spelen.
	 */
	public void clickUitleg(View v){	
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		Editor editor = prefs.edit();

		int nrOfTimesPlayed = 0;
		if(prefs.getInt("nrOfTimesPlayed", -1) > -1){
			nrOfTimesPlayed =  prefs.getInt("nrOfTimesPlayed", 0);
		}
		nrOfTimesPlayed++;
		editor.putInt("nrOfTimesPlayed", nrOfTimesPlayed);
		editor.commit();
		
		if((nrOfTimesPlayed == 1) || (nrOfTimesPlayed == 5) || (nrOfTimesPlayed == 20)){
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
			rl.setVisibility(View.VISIBLE);
			isRatingOpen = true;
		} else if (nrOfTimesPlayed % 4 == 0){
			int iRnd = new Random().nextInt(3) + 1;
			String bol = "";
			ImageView imgPopup = (ImageView)findViewById(R.id.imgPopup);
			ImageView imgTitel = (ImageView)findViewById(R.id.titelPopup);
			switch(iRnd){
			case 1:
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvhjr));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvhjr));
				bol = "http://www.bol.com/nl/p/pretpark-tycoon-bordspel/9200000027679995/";
				break;
			case 2: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_vs));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_vs));
				bol = "http://www.bol.com/nl/p/ik-hou-van-holland-verjaardagsspel-uitbreidingsset-gezelschapsspel/9200000027680039/";
				break;
			case 3: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvh));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvh));
				bol = "http://www.bol.com/nl/p/spel-ikhouvanholland-junior/9200000027680201/";
				break;
			default:
				bol = "http://www.bol.com/nl/b/speelgoed/identity-games/4854209/index.html";
			}	
            
			linkBol = String.format("%s%s", linkBol, Uri.encode(bol));

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
			rl.setVisibility(View.VISIBLE);
			isPopupOpen = true;
			
		} else {
			Intent intent = new Intent(getApplicationContext(), Uitleg.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Same in effect as clickUitleg: the same counter update and overlays, with Uitleg as the
	 * plain next screen.
	 */
	public void clickStoppen(View v){
		
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("VSPrefs", MODE_PRIVATE);
		Editor editor = prefs.edit();

		int nrOfTimesPlayed = 0;
		if(prefs.getInt("nrOfTimesPlayed", -1) > -1){
			nrOfTimesPlayed =  prefs.getInt("nrOfTimesPlayed", 0);
		}
		nrOfTimesPlayed++;
		editor.putInt("nrOfTimesPlayed", nrOfTimesPlayed);
		editor.commit();
		
		if((nrOfTimesPlayed == 1) || (nrOfTimesPlayed == 5) || (nrOfTimesPlayed == 20)){
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
			rl.setVisibility(View.VISIBLE);
			isRatingOpen = true;
		} else if (nrOfTimesPlayed % 4 == 0){
			int iRnd = new Random().nextInt(3) + 1;
			String bol = "";
			ImageView imgPopup = (ImageView)findViewById(R.id.imgPopup);
			ImageView imgTitel = (ImageView)findViewById(R.id.titelPopup);
			switch(iRnd){
			case 1:
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvhjr));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvhjr));
				bol = "http://www.bol.com/nl/p/pretpark-tycoon-bordspel/9200000027679995/";
				break;
			case 2: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_vs));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_vs));
				bol = "http://www.bol.com/nl/p/ik-hou-van-holland-verjaardagsspel-uitbreidingsset-gezelschapsspel/9200000027680039/";
				break;
			case 3: 
				imgPopup.setImageDrawable(getResources().getDrawable(R.drawable.uitstalling_ihvh));
				imgTitel.setImageDrawable(getResources().getDrawable(R.drawable.txt_titel_ihvh));
				bol = "http://www.bol.com/nl/p/spel-ikhouvanholland-junior/9200000027680201/";
				break;
			default:
				bol = "http://www.bol.com/nl/b/speelgoed/identity-games/4854209/index.html";
			}
            
			linkBol = String.format("%s%s", linkBol, Uri.encode(bol));

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
			rl.setVisibility(View.VISIBLE);
			isPopupOpen = true;
			
		} else {
			Intent intent = new Intent(getApplicationContext(), Uitleg.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Opens this app's store page through a market: URI. If no activity resolves it, a chooser
	 * with a Dutch title is started instead. The rating flag stays set, so onResume moves on to
	 * Spelen when the user returns.
	 */
	public void gotoReview(View v){
		Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		if(marketIntent.resolveActivity(getPackageManager()) != null){
			startActivityForResult(marketIntent, 0);
		} else {
			startActivity(Intent.createChooser(marketIntent, "Kies een applicatie om de app mee te openen."));
		}
	}
	
	/**
	 * Opens linkBol in whichever app handles ACTION_VIEW. As with gotoReview, onResume continues
	 * to Spelen on return while the popup flag is set.
	 */
	public void gotoBol(View v){
		Intent browse = new Intent( Intent.ACTION_VIEW, Uri.parse( linkBol ) );
		startActivity( browse );
	}
	
	/**
	 * Hides the overlay, clears its flag and opens Spelen with the same cameraAanw. This screen
	 * stays on the stack.
	 */
	public void closePopup(View v){
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
		rl.setVisibility(View.GONE);
		isPopupOpen = false;
		Intent intent = new Intent(getApplicationContext(), Spelen.class);
		intent.putExtra("cameraAanw", cameraAanw);
		startActivity(intent);
	}
	
	/**
	 * Mirrors closePopup for the rating overlay; this screen is not finished here either.
	 */
	public void closeRating(View v){
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
		rl.setVisibility(View.GONE);
		isRatingOpen = false;
		Intent intent = new Intent(getApplicationContext(), Spelen.class);
		intent.putExtra("cameraAanw", cameraAanw);
		startActivity(intent);
	}
	
	/**
	 * Menu hides any flagged overlay and opens Start without clearing the flags or finishing. Back
	 * hides the rating overlay first, otherwise the popup, and reports the key as handled; the
	 * flags stay set. Other keys go to the default handler, while a Back press with no overlay
	 * returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (isRatingOpen) {
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
				rl.setVisibility(View.GONE);
			}
			if (isPopupOpen) {
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
				rl.setVisibility(View.GONE);
			}
			    // go to start
				Intent intent = new Intent(getApplicationContext(), Start.class);
				startActivity(intent);
            bHandled = true;
        }
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRatingOpen){
            	    RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayRating);
				rl.setVisibility(View.GONE);
				bHandled = true;
			}
            else if (isPopupOpen){
            	    RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
				rl.setVisibility(View.GONE);
				bHandled = true;
			}
        }
		else {
			return super.onKeyDown(keyCode, event);
		}
		return bHandled;
	}
	
	/**
	 * When either overlay was flagged as the screen comes back to the foreground, for example
	 * after the store or browser, this hides both, clears both flags and opens Spelen with the
	 * camera setting. With no flag it does nothing, so the first resume after onCreate leaves the
	 * results showing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(isRatingOpen || isPopupOpen){
			RelativeLayout rl = (RelativeLayout) findViewById(R.id.vwOverlayPopup);
			rl.setVisibility(View.GONE);
			isPopupOpen = false;
			RelativeLayout ratingLayout = (RelativeLayout) findViewById(R.id.vwOverlayRating);
			ratingLayout.setVisibility(View.GONE);
			isRatingOpen = false;
			Intent intent = new Intent(getApplicationContext(), Spelen.class);
			intent.putExtra("cameraAanw", cameraAanw);
			startActivity(intent);
		}
	}
}
