/*
 * SAX handler that turns a channel list into maps. startElement records the current element name
 * and opens a map at each item; characters appends text while that name ends in one of six field
 * suffixes; endElement stores the trimmed text under its key and closes the map at the item end. A
 * single text buffer is shared by all fields and is cleared only after a field is stored.
 */
package com.calbedor.radio.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds one map per item element with keys channelid, channelname, channelcover, type, content
 * and listpic. getItems returns null until a parse starts, and each parse replaces the list.
 */
public class CommonChannelXmlHandler extends DefaultHandler {

	public final List getItems() {
		return this.items;
	}

	public void characters(char[] ch, int start, int length) {

		String afterString = new String(ch, start, length);

		// Matching is by suffix, so any element whose name ends in one of these strings collects
		// text; text can arrive in several chunks, hence the append.
		if (this.currentTag.endsWith("channel_id"))
			this.text += afterString;
		else if (this.currentTag.endsWith("channel_name")) {
			this.text += afterString;
		} else if (this.currentTag.endsWith("channel_cover")) {
			this.text += afterString;
		} else if (this.currentTag.endsWith("type")) {
			this.text += afterString;
		} else if (this.currentTag.endsWith("list_pic")) {
			this.text += afterString;
		} else if (this.currentTag.endsWith("channel_content")) {
			this.text += afterString;
		}
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String url, String name, String tag) {

		// End tags seen while no item is open store nothing.
		if (this.current != null) {
			// Names are compared on the local name, which only a namespace-aware parser fills in.
			if (name.endsWith("channel_id")) {
				this.current.put("channelid", this.text.trim());
				this.text = "";
			} else if (name.endsWith("channel_name")) {
				this.current.put("channelname", this.text.trim());
				this.text = "";
			} else if (name.endsWith("channel_cover")) {
				this.current.put("channelcover", this.text.trim());
				this.text = "";
			} else if (name.endsWith("type")) {
				this.current.put("type", this.text.trim());
				this.text = "";
			} else if (name.endsWith("channel_content")) {
				this.current.put("content", this.text.trim());
				this.text = "";
			} else if (name.endsWith("list_pic")) {
				this.current.put("listpic", this.text.trim());
				this.text = "";
			}

			// A map is added only when its item ends. A second item start before that replaces the
			// unfinished map.
			if ("item".equalsIgnoreCase(name)) {
				this.items.add(this.current);
				this.current = null;
			}
		}
	}

	public void startDocument() {
		// Each parse gets a new list, so a list returned by getItems before this parse keeps its
		// contents.
		this.items = new ArrayList();
	}

	public void startElement(String url, String name, String tag, Attributes atts) {
		// currentTag keeps the last started name until the next start tag, so whitespace after a
		// field's end tag also lands in text; the trim at the next stored field drops it.
		this.currentTag = name;
		if ("item".equalsIgnoreCase(name))
			this.current = new HashMap();
	}

	private List items = null;
	private Map current = null;
	private String currentTag = null;
	private String text = "";
}
