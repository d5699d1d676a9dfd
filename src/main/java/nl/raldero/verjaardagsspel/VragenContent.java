/*
 * Holds the question list and reads the question XML assets as one string. addItem appends to
 * VRAGEN, and VragenParserHandler calls it for each Row it closes. getXML picks vragen.xml,
 * extravragen.xml or both according to the two flags, which must be set before init reads the
 * assets.
 */
package nl.raldero.verjaardagsspel;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class VragenContent {
	private static String TAG = "VragenContent";
	
	/**
	 * The list of questions.
	 */
	public List<Vraag> VRAGEN = new ArrayList<Vraag>();
	
	/**
	 * By default only the standard set is read.
	 */
	private boolean isStandaard = true;
	private boolean isExtra = false;

	public VragenContent () {
		
	}
	
	public void init(Context context) {
		Log.d(TAG, "init");
        getXML(context);
	}
	
	public void setIsStandaard(boolean isStandaard) {
		this.isStandaard = isStandaard;
	}
	
	
	public void setIsExtra(boolean isExtra) {
		this.isExtra = isExtra;
	}
	public void addItem(Vraag item) {
		VRAGEN.add(item);
	}
	
	/**
	 * Reads the question assets chosen by the flags and returns their joined text.
	 */
	public String getXML(Context context) {
		// Stays null when neither flag is set.
		String text = null;
	    AssetManager assetManager = context.getAssets();
	    try {
	        StringBuilder buf=new StringBuilder();
	        BufferedReader in = null;
	        if (isStandaard) {
	        	InputStream xml = assetManager.open("vragen.xml");
		        in =
		                new BufferedReader(new InputStreamReader(xml));
		
		        // readLine drops the line ends, so lines join with no separator; for example, the
		        // lines "<a>" and "<b>" become "<a><b>".
		        while ( (text=in.readLine()) != null ) {
		            buf.append(text);
		        }
		        in.close();
		        text = buf.toString();
	        }
	        // The extra file is appended to the same buffer, so with both flags set the result is
	        // the standard text followed by the extra text.
	        if (isExtra) {
	        	InputStream xml = assetManager.open("extravragen.xml");
		        in =
		                new BufferedReader(new InputStreamReader(xml));
		
		        while ( (text=in.readLine()) != null ) {
		            buf.append(text);
		        }
		        in.close();
		        text = buf.toString();
		        return text;
	        }
	    } catch (IOException e) {
	        // On a read error the stack trace is printed and text is returned as it stood, which
	        // may be null.
	        e.printStackTrace();
	    }
		return text;
    }
}
