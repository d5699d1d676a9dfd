/*
 * Checks, with Robolectric supplying an application context, that the question parser reads the
 * bundled assets with the expected category counts and values, that the standard XML holds only
 * STA questions, and that the SAX handler rejoins text split around an entity.
 */
package nl.raldero.verjaardagsspel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class VragenXMLParserTest {

	@Test
	public void readsTheStandardAndExtraQuestionsFromTheAssets() {
		List<Vraag> vragen = new VragenXMLParser().parseXml(RuntimeEnvironment.getApplication()).VRAGEN;
		// Only exact STA and EXT categories are counted, so other categories never affect these
		// totals.
		int sta = 0, ext = 0;
		for (Vraag vraag : vragen) {
			if (vraag._categorie.equals("STA")) sta++;
			if (vraag._categorie.equals("EXT")) ext++;
		}
		assertEquals(30, sta);
		assertEquals(12, ext);
		assertEquals("1:1:STA:Hoeveel kaarsjes staan er op de taart van iemand die 7 wordt?:B:6:7:8",
				vragen.get(0).toString());
		// The fourth question's C value must be the empty string, not null.
		assertEquals("", vragen.get(3)._C);
		assertEquals("112", vragen.get(vragen.size() - 1)._id);
	}

	@Test
	public void standardTextAloneAndTextInChunks() throws Exception {
		String standaard = new VragenContent().getXML(RuntimeEnvironment.getApplication());
		assertTrue(standaard.contains("categorie=\"STA\""));
		assertFalse(standaard.contains("categorie=\"EXT\""));

		VragenParserHandler handler = new VragenParserHandler();
		// The &amp; entity may split the text across several characters calls, so the handler must
		// join them.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<Vragen><Row><vraag>Taart &amp; kaarsjes</vraag></Row></Vragen>")), handler);
		assertEquals("Taart & kaarsjes", handler.getVragen().VRAGEN.get(0)._vraag);
	}
}
