package com.galvara.t20worldcup;

import java.util.ArrayList;

/**
 * SAX handler for a series feed (results > Series > SeriesId, SeriesName, StartDate, EndDate,
 * Match ...): one RSSOngoingSeriesItem per Series, from its own elements. What lies inside a Match
 * is left to the match handlers.
 */
public class RSSUpcomingSeriesParser extends RSSElementParser<RSSOngoingSeriesItem> {
	public RSSUpcomingSeriesParser(ArrayList<RSSOngoingSeriesItem> itemlist) {
		super(itemlist, "Series", new String[] { "SeriesId", "SeriesName", "StartDate", "EndDate" });
	}

	@Override
	protected RSSOngoingSeriesItem newItem() {
		return new RSSOngoingSeriesItem();
	}

	@Override
	protected void setField(RSSOngoingSeriesItem item, int index, String text) {
		switch (index) {
		case 0:
			item.SeriesId = text;
			break;
		case 1:
			item.SeriesName = text;
			break;
		case 2:
			item.StartDate = text;
			break;
		case 3:
			item.EndDate = text;
			break;
		}
	}
}
