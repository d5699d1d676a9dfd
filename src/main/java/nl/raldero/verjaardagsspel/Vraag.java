/*
 * Holds one quiz question as strings: id, track, category, question text, the correct answer and
 * up to three options. The no-argument constructor and the setters let VragenParserHandler fill it
 * field by field from a Row element.
 */
package nl.raldero.verjaardagsspel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Vraag implements Serializable{
	/**
	 * Static, so one map is shared by all instances and is left out when a Vraag is serialized.
	 */
	public static Map<String, Vraag> MESSAGE_MAP = new HashMap<String, Vraag>();
	
	public String _id;
	public String _track;
	public String _categorie;
	public String _vraag;
	public String _correct;
	public String _A;
	public String _B;
	public String _C;


	public String getId(){
		return _id;
	}

	public void setId(String id){
		this._id = id;
	}

	public String getTrack(){
		return _track;
	}

	public void setTrack(String track){
		this._track = track;
	}
	
	public String getCategorie(){
		return _categorie;
	}

	public void setCategorie(String categorie){
		this._categorie = categorie;
	}

	public String getVraag(){
		return _vraag;
	}

	public void setVraag(String vraag){
		this._vraag = vraag;
	}

	public String getCorrect(){
		return _correct;
	}

	public void setCorrect(String correct){
		this._correct = correct;
	}

	public String getA(){
		return _A;
	}

	public void setA(String A){
		this._A = A;
	}

	public String getB(){
		return _B;
	}

	public void setB(String B){
		this._B = B;
	}

	public String getC(){
		return _C;
	}

	public void setC(String C){
		this._C = C;
	}

	public Vraag(String id, String track, String categorie, String vraag,
			String correct, String a, String b, String c) {
		super();
		this._id = id;
		this._track = track;
		this._vraag = vraag;
	    this._categorie = categorie;
		this._correct = correct;
		this._A = a;
		this._B = b;
		this._C = c;
	}

	/**
	 * Leaves every field null until the setters fill it.
	 */
	public Vraag() {
		super();
	}

	@Override
	public String toString() {
	    // Joins the eight fields with ':' and prints null for any unset field; for example, a
	    // Vraag with only id 7 set gives 7:null:null:null:null:null:null:null.
	    return _id + ":" + _track + ":" + _categorie + ":" + _vraag + ":" + _correct + ":" + _A +
	    		":" + _B + ":" + _C;
	}
}
