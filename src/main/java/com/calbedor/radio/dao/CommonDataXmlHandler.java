/*
 * SAX handler that builds a list of maps from XML. A map is opened when a url element starts,
 * takes the trimmed text of elements whose names end in encode, decode or lrcid, and is appended
 * to the list when a durl element ends.
 */
package com.calbedor.radio.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommonDataXmlHandler extends DefaultHandler {
	
	
	/**
	 * Null until startDocument runs, and each parse replaces the list.
	 */
	public final List getItems() {
		return this.items;
	}
	public void characters(char[] ch, int start, int length) {
		String chars = new String(ch, start, length);
		// Text is appended rather than assigned because SAX may split one element's content across
		// several calls.
		if (this.currentTag.endsWith("encode")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("decode")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("lrcid")) {
			this.text += chars;
		} 
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String url, String name, String tag) {

		if (this.current != null) {
			if (name.endsWith("encode")) {
				// Trim drops whitespace that arrives after a closing tag while currentTag still
				// names that tag and is buffered into the next field.
				this.current.put("encode", this.text.trim());
				this.text = "";
			} else if (name.endsWith("decode")) {
				this.current.put("decode", this.text.trim());
				this.text = "";
			} else if (name.endsWith("lrcid")) {
				this.current.put("lrcid", this.text.trim());
				this.text = "";
			} 
			if ("durl".equalsIgnoreCase(name)) {
				this.items.add(this.current);
				this.current = null;
			}
		}
	}

	public void startDocument() {
		this.items = new ArrayList();
	}

	public void startElement(String url, String name, String tag, Attributes atts) {
		this.currentTag = name;
		if ("url".equalsIgnoreCase(name))
			this.current = new HashMap();
	}

	private List items = null;
	private Map current = null;
	private String currentTag = null;
	private String text = "";
}
