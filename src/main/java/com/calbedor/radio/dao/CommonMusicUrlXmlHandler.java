/*
 * SAX handler that collects one map per url_elt element, storing the trimmed text of its file_link
 * child under songurl; getItems returns the list built during the last parse.
 */
package com.calbedor.radio.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommonMusicUrlXmlHandler extends DefaultHandler {
	
	
	
	public final List getItems() {
		return this.items;
	}

	public void characters(char[] ch, int start, int length) {
		String chars = new String(ch, start, length);
		if (this.currentTag.endsWith("file_link")) {
			this.text += chars;
		} 
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String url, String name, String tag) {

		if (this.current != null) {
			// A url_elt can hold more than one file_link; each later one overwrites the songurl
			// key.
			if ((name.endsWith("file_link")) && (this.text != null)) {
				this.current.put("songurl", this.text.trim());
				this.text = "";
			}
			if ("url_elt".equalsIgnoreCase(name)) {
				this.items.add(this.current);
				this.current = null;
			}
		}
	}

	public void startDocument() {
		// Resetting here lets the same handler parse several documents, each with a fresh list.
		this.items = new ArrayList();
	}

	public void startElement(String url, String name, String tag, Attributes atts) {
		this.currentTag = name;
		if ("url_elt".equalsIgnoreCase(name))
			this.current = new HashMap();
	}

	private List items = null;
	private Map current = null;
	private String currentTag = null;
	private String text = "";
}
