package com.galvara.t20worldcup;

import java.util.ArrayList;

/**
 * SAX handler for one match's commentary feed: one RSSCommentaryItem per item element, with its
 * over, ball and commentary text.
 */
public class RSSParserCommentary extends RSSElementParser<RSSCommentaryItem> {
	public RSSParserCommentary(ArrayList<RSSCommentaryItem> itemlist) {
		super(itemlist, "item", new String[] { "over", "ball", "commentary" });
	}

	@Override
	protected RSSCommentaryItem newItem() {
		return new RSSCommentaryItem();
	}

	@Override
	protected void setField(RSSCommentaryItem item, int index, String text) {
		switch (index) {
		case 0:
			item.commentary_over = text;
			break;
		case 1:
			item.Ball = text;
			break;
		case 2:
			item.commentary = text;
			break;
		}
	}
}
