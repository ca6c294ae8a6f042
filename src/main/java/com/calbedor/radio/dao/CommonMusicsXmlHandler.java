/*
 * SAX handler that turns each song element into a map holding the trimmed text of its song_id and
 * lrclink children under songid and lrc, and lists those maps in document order.
 */
package com.calbedor.radio.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommonMusicsXmlHandler extends DefaultHandler {
	
	
	public final List getItems() {
		return this.items;
	}

	public void characters(char[] ch, int start, int length) {
		String chars = new String(ch, start, length);
		// Only text inside matching elements is buffered and other text is dropped, so text is
		// empty or holds one field at a time.
		if (this.currentTag.endsWith("song_id")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("lrclink")) {
			this.text += chars;
		} 
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String url, String name, String tag) {

		if (this.current != null) {
			if (name.endsWith("song_id")) {
				this.current.put("songid", this.text.trim());
				this.text = "";
			} else if (name.endsWith("lrclink")) {
				this.current.put("lrc", this.text.trim());
				this.text = "";
			} 
			// This check runs after the field branches, so the map is complete when it is
			// appended; fields outside a song are never stored because current is null there.
			if ("song".equalsIgnoreCase(name)) {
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
		if ("song".equalsIgnoreCase(name))
			this.current = new HashMap();
	}

	private List items = null;
	private Map current = null;
	private String currentTag = null;
	private String text = "";
}
