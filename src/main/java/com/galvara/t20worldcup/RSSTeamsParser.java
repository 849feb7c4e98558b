package com.galvara.t20worldcup;

import java.util.ArrayList;

/**
 * SAX handler for the teams feed: one RSSTeamsItem per item, with its title, link, description,
 * flag picture URL and date.
 */
public class RSSTeamsParser extends RSSElementParser<RSSTeamsItem> {
	public RSSTeamsParser(ArrayList<RSSTeamsItem> itemlist) {
		super(itemlist, "item", new String[] { "title", "link", "description", "flag", "date" });
	}

	@Override
	protected RSSTeamsItem newItem() {
		return new RSSTeamsItem();
	}

	@Override
	protected void setField(RSSTeamsItem item, int index, String text) {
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
			item.flag = text;
			break;
		case 4:
			item.date = text;
			break;
		}
	}
}
