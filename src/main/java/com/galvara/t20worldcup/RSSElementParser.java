package com.galvara.t20worldcup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for feeds whose entries are one element each with text children. It builds one
 * item per entry element and appends it to the caller's list when that entry closes; the text of
 * each direct child named in xmltags is handed to setField with that child's index. Deeper
 * elements belong to something else inside the entry and are passed over.
 */
public abstract class RSSElementParser<T> extends DefaultHandler {
	private final String TAG_ITEM;
	private final String[] xmltags;
	private ArrayList<T> itemarray = null;
	private T currentitem = null;
	private int currentindex = -1;
	private boolean isParsing = false;
	private int depth = 0, itemdepth = 0;
	private StringBuilder builder = new StringBuilder();

	protected RSSElementParser(ArrayList<T> itemarray, String TAG_ITEM, String[] xmltags) {
		this.itemarray = itemarray;
		this.TAG_ITEM = TAG_ITEM;
		this.xmltags = xmltags;
	}

	protected abstract T newItem();

	protected abstract void setField(T item, int index, String text);

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (isParsing && -1 != currentindex) {
			builder.append(ch, start, length);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		depth++;
		currentindex = -1;
		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			currentitem = newItem();
			itemdepth = depth;
			isParsing = true;
		} else if (isParsing && depth == itemdepth + 1) {
			currentindex = itemIndexFromString(localName);
			builder = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		depth--;
		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			itemarray.add(currentitem);
			isParsing = false;
		} else if (isParsing && -1 != currentindex) {
			setField(currentitem, currentindex, builder.toString().trim());
			currentindex = -1;
		}
	}

	private int itemIndexFromString(String tagname) {
		int itemindex = -1;
		for (int index = 0; index < xmltags.length; index++) {
			if (tagname.equalsIgnoreCase(xmltags[index])) {
				itemindex = index;
				break;
			}
		}
		return itemindex;
	}
}
