/*
 * Checks the series screens against the feed files: the three series lists, the match screens for
 * upcoming, ongoing and past series, the generic series-matches screen, and
 * CopyOfRSSSeriesMatchesParser called directly. Feed URLs come from mySettings, so each request
 * goes through FeedServer and is answered from stubs/feeds. The expected strings copy what the
 * screens build from those files, so a change to a feed file or to row formatting breaks them.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SeriesTest extends ScreenTest {
	/**
	 * The same strings go in as the "URL" extra and must come back unchanged in the Intents that
	 * screens start.
	 */
	private static final String UPCOMING = new mySettings().getUpcomingSeries();
	private static final String ONGOING = new mySettings().getOngoingSeries();
	private static final String PAST = new mySettings().getPastSeries();
	/**
	 * Used as a prefix: commentary Intents carry it with a match id appended, as in COMMENTARY +
	 * "212".
	 */
	private static final String COMMENTARY = new mySettings().getCommentaryURL();

	@Test
	public void eachSeriesListShowsItsSeriesAndATapOpensThatSeriesMatches() {
		// Each entry holds the list screen, its feed URL, the match screen a tap opens, the
		// expected first row, and the ID the second row passes on.
		Object[][] lists = {
				{ RSSUpcomingSeriesActivity.class, UPCOMING, RSSSeriesUpcomingMatchesDetailActivity.class,
						"T20 World Cup 2027 | From :-2027-02-07 | To :-2027-03-08", "12" },
				{ RSSOngoingSeriesActivity.class, ONGOING, RSSSeriesOngoingMatchesDetailActivity.class,
						"Champions Trophy 2026 | From :-2026-12-01 | To :-2026-12-30", "22" },
				{ RSSPastSeriesActivity.class, PAST, RSSSeriesPastMatchesDetailActivity.class,
						"The Ashes 2025 | From :-2025-11-21 | To :-2026-01-08", "32" } };
		for (Object[] list : lists) {
			@SuppressWarnings("unchecked")
			Activity screen = start((Class<Activity>) list[0], "URL", (String) list[1]);
			// Each list must show two series; tapping row 1, the second, must hand on the same
			// feed URL together with that series' ID.
			assertEquals(2, rows(screen).size());
			assertEquals(list[3], rows(screen).get(0));
			tapRow(screen, 1);
			Intent next = next(screen);
			assertEquals(((Class<?>) list[2]).getName(), next.getComponent().getClassName());
			assertEquals(list[1], next.getStringExtra("URL"));
			assertEquals(list[4], next.getStringExtra("ID"));
		}
	}

	@Test
	public void upcomingMatchesOfOneSeriesWithDateTimeAndStatus() {
		RSSSeriesUpcomingMatchesDetailActivity screen = start(RSSSeriesUpcomingMatchesDetailActivity.class,
				"URL", UPCOMING, "ID", "11");
		assertEquals(Arrays.asList(
				"1st Match | India | Sri Lanka | Eden Gardens, Kolkata | Date :-2027-02-07 Time :- 19:30 | Status :- ------ Not started -----",
				"2nd Match | Australia | England | Wankhede Stadium, Mumbai | Date :-2027-02-08 Time :- 15:00 | Status :- ------ Not started -----"),
				rows(screen));
		// Upcoming matches open nothing: a tap shows a toast and starts no activity.
		tapRow(screen, 0);
		assertEquals("Details not Available", ShadowToast.getTextOfLatestToast());
		assertNull(next(screen));

		// Back starts the upcoming series list again and hands it the feed URL, so that list is
		// rebuilt from the URL.
		screen.onBackPressed();
		Intent back = next(screen);
		assertEquals(RSSUpcomingSeriesActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(UPCOMING, back.getStringExtra("URL"));
	}

	@Test
	public void ongoingMatchesShowEachStatusAndATapOpensCommentary() {
		RSSSeriesOngoingMatchesDetailActivity screen = start(RSSSeriesOngoingMatchesDetailActivity.class,
				"URL", ONGOING, "ID", "21");
		ArrayList<String> statuses = new ArrayList<String>();
		// Keeps the text after the last " | ", which is the status column; the + 3 skips the
		// separator itself.
		for (String row : rows(screen))
			statuses.add(row.substring(row.lastIndexOf(" | ") + 3));
		assertEquals(Arrays.asList("Status :-India won by 5 wickets", "Status :- ---- In Progress ----",
				"Status :- - Drawn---", "Status :- ------ Not started -----"), statuses);
		// The series' last match has no Result: it keeps its own date, not the next series' start.
		assertEquals("4th Match | England | Pakistan | Edgbaston, Birmingham | Date :-2026-12-20 Time :- 10:30 | "
				+ "Status :- ------ Not started -----", rows(screen).get(3));
		tapRow(screen, 1);
		// Row 1 is the match in progress, and its commentary URL ends with that match's id.
		assertEquals(COMMENTARY + "212", next(screen).getStringExtra("URL"));
	}

	@Test
	public void pastMatchesShowWinnerOrDrawAndATapOpensCommentary() {
		RSSSeriesPastMatchesDetailActivity screen = start(RSSSeriesPastMatchesDetailActivity.class,
				"URL", PAST, "ID", "31");
		// Past rows write "Date :" and "Status :" with no hyphen, unlike the other screens.
		assertEquals(Arrays.asList(
				"1st Test | Australia | England | Perth Stadium | Date :2025-11-21 Time :-10:20 | Status :Australia won by  -8 wickets",
				"2nd Test | Australia | England | The Gabba, Brisbane | Date :2025-12-04 Time :-14:00 | Status : Draw",
				// A drawn result names no winner; a match without a Result does not shift the next one's teams.
				"3rd Test | Australia | England | Adelaide Oval | Date :2025-12-17 Time :-10:30 | Status : No Result",
				"4th Test | Australia | England | Melbourne Cricket Ground | Date :2025-12-26 Time :-10:30 | Status :England won by  -4 wickets"),
				rows(screen));
		tapRow(screen, 0);
		Intent next = next(screen);
		assertEquals(RSSCommentaryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(COMMENTARY + "311", next.getStringExtra("URL"));
	}

	@Test
	public void seriesMatchesListShowsThatSeriesOrNoMatch() {
		RSSSeriesMatchesDetailActivity screen = start(RSSSeriesMatchesDetailActivity.class, "URL", PAST, "ID", "32");
		assertEquals(Arrays.asList(
				"Final | New Zealand | South Africa | Harare Sports Club | Date :-2026-02-15 Time :- 09:30 | Status :-South Africa won by runs"),
				rows(screen));
		tapRow(screen, 0);
		assertEquals(COMMENTARY + "321", next(screen).getStringExtra("URL"));

		// An ID with no series in the feed leaves no rows, and the screen's empty view shows the
		// message instead.
		RSSSeriesMatchesDetailActivity none = start(RSSSeriesMatchesDetailActivity.class, "URL", PAST, "ID", "99");
		assertTrue(rows(none).isEmpty());
		assertEquals("No Match Available", ((TextView) none.getListView().getEmptyView()).getText().toString());
	}

	@Test
	public void copyOfSeriesMatchesParserKeepsTheChosenSeriesWithTeamNames() throws Exception {
		// The parser fills the list it is given and keeps only matches of the series whose ID is
		// passed.
		ArrayList<RSSOngoingSeriesItem> matches = new ArrayList<RSSOngoingSeriesItem>();
		// Series 32 follows series 31, whose matches have results, some without a winner.
		parse(new CopyOfRSSSeriesMatchesParser(matches, "32"),
				new java.util.Scanner(new URL(PAST).openStream(), "UTF-8").useDelimiter("\\A").next());
		assertEquals(1, matches.size());
		RSSOngoingSeriesItem match = matches.get(0);
		// dat keeps the feed's raw timestamp, which the screen splits into the date and time shown
		// in its row.
		assertEquals(Arrays.asList("321", "post", "Final", "Harare Sports Club", "2026-02-15T09:30:00",
				"New Zealand", "South Africa", "42", "runs", "South Africa"),
				Arrays.asList(match.MatchId, match.Status, match.MatchNo, match.Venue, match.dat, match.Team1, match.Team2,
						match.by, match.how, match.Won));
	}
}
