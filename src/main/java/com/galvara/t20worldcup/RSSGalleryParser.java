package com.galvara.t20worldcup;

import java.util.ArrayList;

/**
 * SAX handler for the gallery feed: one RSSGalleryItem per item, with its IMG_LARGE and thumbnil
 * picture URLs.
 */
public class RSSGalleryParser extends RSSElementParser<RSSGalleryItem> {
	public RSSGalleryParser(ArrayList<RSSGalleryItem> itemlist) {
		super(itemlist, "item", new String[] { "IMG_LARGE", "thumbnil" });
	}

	@Override
	protected RSSGalleryItem newItem() {
		return new RSSGalleryItem();
	}

	@Override
	protected void setField(RSSGalleryItem item, int index, String text) {
		if (index == 0)
			item.IMG_LARGE = text;
		else
			item.thumbnil = text;
	}
}
