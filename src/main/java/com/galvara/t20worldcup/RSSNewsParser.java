package com.galvara.t20worldcup;

import java.util.ArrayList;

/**
 * SAX handler for the news RSS feed: one RSSNewsItem per item, with its title, link, description
 * and publication date.
 */
public class RSSNewsParser extends RSSElementParser<RSSNewsItem> {
	public RSSNewsParser(ArrayList<RSSNewsItem> itemlist) {
		super(itemlist, "item", new String[] { "title", "link", "description", "pubDate" });
	}

	@Override
	protected RSSNewsItem newItem() {
		return new RSSNewsItem();
	}

	@Override
	protected void setField(RSSNewsItem item, int index, String text) {
		switch (index) {
		case 0:
			item.title = text;
			break;
		case 1:
			item.link = text;
			break;
		case 2:
			item.description = text;
			break;
		case 3:
			item.date = text;
			break;
		}
	}
}
