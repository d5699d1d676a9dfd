package nl.raldero.verjaardagsspel;

import android.content.Context;
import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Reads all questions, standard and extra, from the assets. Spelen keeps the categories chosen.
 */
public class VragenXMLParser {

	private static final String TAG = "VragenXMLParser";

	/**
	 * Parses the joined text of vragen.xml and extravragen.xml, which together form one document,
	 * with a VragenParserHandler, and returns the VragenContent it filled.
	 */
	public VragenContent parseXml(Context context) {
		VragenContent bestanden = new VragenContent();
		bestanden.setIsStandaard(true);
		bestanden.setIsExtra(true);
		VragenParserHandler handler = new VragenParserHandler();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(
					new InputSource(new StringReader(bestanden.getXML(context))), handler);
		} catch (Exception e) {
			Log.e(TAG, "vragen niet gelezen", e);
		}
		return handler.getVragen();
	}
}
