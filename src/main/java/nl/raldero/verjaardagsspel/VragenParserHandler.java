package nl.raldero.verjaardagsspel;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a Vraag for every Row element and collects them in a VragenContent.
 * When parsing is complete, use getVragen() to retrieve the result.
 */
public class VragenParserHandler extends DefaultHandler {

    private VragenContent vragenContent;
    /**
     * Names of the open elements, so characters() knows which element its text belongs to.
     */
    private Stack<String> elementStack;
    private Stack<Vraag> objectStack;
    /**
     * The text read so far in the element opened last.
     */
    private StringBuilder elementText = new StringBuilder();

    /**
     * init object
     */
    public VragenParserHandler() {

        super();
        vragenContent = new VragenContent();
        elementStack = new Stack<String>();
        objectStack = new Stack<Vraag>();
    }

    @Override
    public void startDocument() throws SAXException {
    }

	@Override
    public void endDocument() throws SAXException {
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        elementStack.push(qName);
        elementText.setLength(0);

        // Start matches qName only, while endElement also accepts localName.
        if("Row".equals(qName)){
        	Vraag vraag = new Vraag();
        	if(attributes != null){
        		// Attributes are read by position, not by name: id, track, categorie, vraag,
        		// correct, A, B, then C. Indexes past the end return null, so a short Row leaves
        		// those fields null.
        		if (attributes.getLength()>=1) {
        			vraag.setId(attributes.getValue(0));
        			vraag.setTrack(attributes.getValue(1));
        			vraag.setCategorie(attributes.getValue(2));
        			vraag.setVraag(attributes.getValue(3));
        			vraag.setCorrect(attributes.getValue(4));
        			vraag.setA(attributes.getValue(5));
        			vraag.setB(attributes.getValue(6));
        			if (attributes.getLength()>7)
        				vraag.setC(attributes.getValue(7));
        		}
        	}

            objectStack.push(vraag);
       }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        elementStack.pop();
        if("Row".equals(qName) || "Row".equals(localName)){
            // Pops the Vraag pushed at the matching start. The list keeps Rows in document order.
            Vraag object = objectStack.pop();
            vragenContent.addItem(object);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may deliver an element's text in several chunks: each is added to the text so
        // far, which is trimmed and set whole. Whitespace alone is skipped.
        elementText.append(ch, start, length);
        String value = elementText.toString().trim();
        if (value.length() == 0)
            return; // ignore white space

        // Title text replaces the id taken from the attribute. Title or vraag outside a Row finds
        // no Vraag on the stack.
        if("Title".equals(currentElement())) {
            Vraag vraag = objectStack.peek();
            vraag.setId(value);
            
        }else if("vraag".equals(currentElement())) {
            Vraag vraag = objectStack.peek();
            vraag.setVraag(value);
            
        }
    }

    private String currentElement() {
        return elementStack.peek();
    }
    
    /**
     * Returns the same VragenContent that was filled during parsing; it is complete only after the
     * parse has ended.
     */
    public VragenContent getVragen() {
        return vragenContent;
    }
}
