/*
 * SAX handler that builds a list of DetailInfoEntity items, each holding the InfoEntity resources
 * nested in it. startElement opens a new item or resource and records the tag, characters collects
 * text, and endElement assigns that text to the field named by the recorded tag. getResult returns
 * the list after parsing.
 */
package unnamed;

import com.calbedor.commonframework.module.DetailInfoEntity;
import com.calbedor.commonframework.module.InfoEntity;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class ItemXmlHandler extends XmlContentHandler {
	private StringBuffer textBuffer = null;

	private List items = null;// 整个xml中的商品
	private DetailInfoEntity currentItem = null;// 当前商品
	private List currentResources = null;// 商品的资源

	private InfoEntity currentResource = null;// 当前资源
	private String currentTag;// 当前标签

	@Override
	public void startDocument() {
		items = new ArrayList();
		currentResources = new ArrayList();
		textBuffer = new StringBuffer();
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		if ("item".equalsIgnoreCase(localName)) {
			currentItem = new DetailInfoEntity();
			// A fresh list per item keeps one item's resources from leaking into the next.
			currentResources = new ArrayList();
		} else if ("resources".equalsIgnoreCase(localName)) {
			currentResource = new InfoEntity();
		}
		currentTag = localName;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		// Newlines and tabs are removed, then outer spaces, so a newline, a tab, " Foo " and a
		// newline become "Foo".
		String trimmed = textBuffer.toString().replaceAll("[\\n\\t]*", "").trim();

		// Item and resource tag names differ, so while a resource sits inside an item only one of
		// the two branches below matches the tag.
		if (currentItem != null) {
			if ("guid".equalsIgnoreCase(currentTag)) {
				currentItem.setGuid(trimmed);
			} else if ("name".equalsIgnoreCase(currentTag)) {
				currentItem.setName(trimmed);
			} else if ("description".equalsIgnoreCase(currentTag)) {
				currentItem.setDescription(trimmed);
			} else if ("logo".equalsIgnoreCase(currentTag)) {
				currentItem.setImgUrl(trimmed);
			} else if ("resourcestype".equalsIgnoreCase(currentTag)) {
				currentItem.setResourcesType(trimmed);
			}

			if ("item".equalsIgnoreCase(localName)) {
				currentItem.setResources(currentResources);
				items.add(currentItem);
				currentItem = null;
			}
		}

		if (currentResource != null) {
			if ("resourcesguid".equalsIgnoreCase(currentTag)) {
				currentResource.setGuid(trimmed);
			} else if ("resourcesname".equalsIgnoreCase(currentTag)) {
				currentResource.setName(trimmed);
			} else if ("resourcesdescription".equalsIgnoreCase(currentTag)) {
				currentResource.setDescription(trimmed);
			} else if ("resourceslogo".equalsIgnoreCase(currentTag)) {
				currentResource.setImgUrl(trimmed);
			} else if ("resourcesurl".equalsIgnoreCase(currentTag)) {
				currentResource.setUrl(trimmed);
			}

			if ("resources".equalsIgnoreCase(localName)) {
				currentResources.add(currentResource);
				currentResource = null;
			}
		}

		// Clearing currentTag means that closing a parent such as item assigns no field from the
		// whitespace between its children.
		textBuffer.delete(0, textBuffer.length());
		currentTag = null;
	}

	@Override
	public final Object getResult() {
		return items;
	}

	@Override
	public final void endDocument() {
	}

}
