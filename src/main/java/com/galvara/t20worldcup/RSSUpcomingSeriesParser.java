package com.galvara.t20worldcup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for a series feed (results > Series > SeriesId, SeriesName, StartDate, EndDate,
 * Match ...): one RSSOngoingSeriesItem per Series, from its own elements. Everything inside a
 * Match is left to the match handlers.
 */
public class RSSUpcomingSeriesParser extends DefaultHandler {
	private static final String TAG_ITEM = "Series";
	private static final String[] xmltags = { "SeriesId", "SeriesName", "StartDate", "EndDate" };

	private RSSOngoingSeriesItem currentitem = null;
	private ArrayList<RSSOngoingSeriesItem> itemarray = null;
	private int currentindex = -1;
	private boolean isParsing = false;
	private boolean isMatch = false;
	private StringBuilder builder = new StringBuilder();

	public RSSUpcomingSeriesParser(ArrayList<RSSOngoingSeriesItem> itemarray) {
		this.itemarray = itemarray;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if (isParsing && !isMatch && -1 != currentindex) {
			builder.append(ch, start, length);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			currentitem = new RSSOngoingSeriesItem();
			currentindex = -1;
			isParsing = true;
		} else if (localName.equalsIgnoreCase("Match")) {
			isMatch = true;
		} else if (isParsing && !isMatch) {
			currentindex = itemIndexFromString(localName);
			builder = new StringBuilder();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			itemarray.add(currentitem);
			isParsing = false;
		} else if (localName.equalsIgnoreCase("Match")) {
			isMatch = false;
		} else if (isParsing && !isMatch && -1 != currentindex) {
			String text = builder.toString().trim();
			switch (currentindex) {
			case 0:
				currentitem.SeriesId = text;
				break;
			case 1:
				currentitem.SeriesName = text;
				break;
			case 2:
				currentitem.StartDate = text;
				break;
			case 3:
				currentitem.EndDate = text;
				break;
			}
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
