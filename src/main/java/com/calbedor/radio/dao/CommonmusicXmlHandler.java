/*
 * SAX handler that reads item elements into maps with the keys title, artist, album, cover,
 * songurl and lrcurl, each holding the trimmed text of the matching child, and collects the maps
 * in document order. startElement opens a map and records the open tag, characters buffers text
 * for the six field tags, and endElement stores and clears that buffer, adding the map to the list
 * when its item closes.
 */
package com.calbedor.radio.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CommonmusicXmlHandler extends DefaultHandler {
	
	
	public final List getItems() {
		return this.items;
	}

	public void characters(char[] ch, int start, int length) {
		
		String chars = new String(ch, start, length);
		// endsWith matches any tag name that ends in a field name, so an element named subtitle is
		// buffered as a title.
		if (this.currentTag.endsWith("title")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("artist")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("album")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("cover")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("songurl")) {
			this.text += chars;
		} else if (this.currentTag.endsWith("lrcurl"))
			this.text += chars;
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String url, String name, String tag) {
		if (this.current != null) {

			if (name.endsWith("title")) {
				this.current.put("title", this.text.trim());
				this.text = "";
			} else if (name.endsWith("artist")) {
				this.current.put("artist", this.text.trim());
				this.text = "";
			} else if (name.endsWith("album")) {
				this.current.put("album", this.text.trim());
				this.text = "";
			} else if (name.endsWith("cover")) {
				this.current.put("cover", this.text.trim());
				this.text = "";
			} else if (name.endsWith("songurl")) {
				this.current.put("songurl", this.text.trim());
				this.text = "";
			} else if (name.endsWith("lrcurl")) {
				this.current.put("lrcurl", this.text.trim());
				this.text = "";
			}
			// Fields that close after their item, or before any item starts, are discarded because
			// current is null at that point.
			if ("item".equalsIgnoreCase(name)) {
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
		if ("item".equalsIgnoreCase(name))
			this.current = new HashMap();
	}

	private List items = null;
	private Map current = null;
	private String currentTag = null;
	private String text = "";
}
