/*
 * Tests the past matches list and the commentary screen, then feeds inline XML to two parsers.
 * List rows show the series, the teams, either a From/To pair or a single Date, and the result. A
 * tap opens the commentary with the match id added to COMMENTARY.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class PastMatchesTest extends ScreenTest {
	/**
	 * The commentary base URL, to which a match id is appended.
	 */
	private static final String COMMENTARY = new mySettings().getCommentaryURL();

	@Test
	public void pastMatchesShowDatesByMatchTypeAndTheResult() {
		RSSListActivity screen = start(RSSListActivity.class, "URL", new mySettings().getPastMatchURL());
		// The second row shows a single Date where the others show From and To.
		assertEquals(Arrays.asList(
				"Border Trophy | India | Australia | From :2026-11-20 | To   :2026-11-24 | India Won By 6-wickets",
				"Summer T20 Series | England | Pakistan | Date :2026-12-02 | Pakistan Won By 25-runs",
				"Border Trophy | India | Australia | From :2026-11-28 | To   :2026-12-02 | Match Drawn"),
				rows(screen));
	}

	@Test
	public void tapOnAPastMatchOpensItsCommentary() {
		RSSListActivity screen = start(RSSListActivity.class, "URL", new mySettings().getPastMatchURL());
		tapRow(screen, 1);
		Intent next = next(screen);
		assertEquals(RSSCommentaryActivity.class.getName(), next.getComponent().getClassName());
		// Row 1's match id, 102, is added to the commentary base.
		assertEquals(COMMENTARY + "102", next.getStringExtra("URL"));
	}

	@Test
	public void commentaryShowsOverBallAndTextAndRefreshReloadsIt() {
		RSSCommentaryActivity screen = start(RSSCommentaryActivity.class, "URL", COMMENTARY + "101");
		assertEquals(Arrays.asList("12.1 - Four, driven through the covers",
				"12.2 - No run, defended back to the bowler"), rows(screen));

		((View) screen.findViewById(R.id.refresh2)).performClick();
		// Refresh restarts the same activity with the same URL and finishes the current one.
		Intent again = next(screen);
		assertEquals(RSSCommentaryActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(COMMENTARY + "101", again.getStringExtra("URL"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backFromCommentaryOpensTheLiveScorePage() {
		RSSCommentaryActivity screen = start(RSSCommentaryActivity.class, "URL", COMMENTARY + "101");
		screen.onBackPressed();
		Intent next = next(screen);
		assertEquals(AboutUs.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/liveScore.html", next.getStringExtra("URL"));
	}

	@Test
	public void liveScorecardFillsBothInnings() throws Exception {
		ArrayList<RSSItem> items = new ArrayList<RSSItem>();
		// The two team and two a elements fill the first and second team fields in document order.
		// Each flag URL comes from the std element nested inside flag.
		parse(new RssLiveMatchDetailParser(items), "<results><Scorecard>"
				+ "<series_name>T20 World Cup</series_name><series_id>7</series_id><mn>Final</mn>"
				+ "<team><fn>India</fn><flag><std>http://images.example/flags/india.png</std></flag></team>"
				+ "<team><fn>Australia</fn><flag><std>http://images.example/flags/australia.png</std></flag></team>"
				+ "<a><r>176</r><w>7</w><o>20.0</o></a><a><r>169</r><w>8</w><o>20.0</o></a>"
				+ "<stadium>Kensington Oval</stadium><ms>India won by 7 runs</ms></Scorecard></results>");
		assertEquals(1, items.size());
		RSSItem card = items.get(0);
		// Checks every field of the single card, in one ordered list.
		assertEquals(Arrays.asList("T20 World Cup", "7", "Final", "India", "Australia",
				"http://images.example/flags/india.png", "http://images.example/flags/australia.png",
				"176", "7", "20.0", "169", "8", "20.0", "Kensington Oval", "India won by 7 runs"),
				Arrays.asList(card.series_name, card.series_id, card.match_no, card.Team1, card.Team2,
						card.flag1, card.flag2, card.score1, card.wicket1, card.over1, card.score2,
						card.wicket2, card.over2, card.venu, card.matchStatus));
	}

	@Test
	public void commentParserKeepsOnlyTheChosenMatchWithItsText() throws Exception {
		ArrayList<RSSCommentaryItem> items = new ArrayList<RSSCommentaryItem>();
		// Only match id 2 is kept. Each item's over text is its over or point attribute, two
		// spaces, then its post attribute; for example over="4" post="2" gives "4  2".
		parse(new RSSCommentParser(items, "2"), "<scores>"
				+ "<match id=\"1\"><commentary over=\"3\" post=\"1\">Other match</commentary></match>"
				+ "<match id=\"2\"><commentary over=\"4\" post=\"2\">Four</commentary>"
				+ "<commentary point=\"5\" post=\"1\">Out</commentary></match>"
				+ "<match id=\"3\"><commentary over=\"9\" post=\"9\">Later match</commentary></match></scores>");
		assertEquals(2, items.size());
		assertEquals("4  2", items.get(0).commentary_over);
		assertEquals("Four", items.get(0).commentary);
		assertEquals("5  1", items.get(1).commentary_over);
		assertEquals("Out", items.get(1).commentary);
	}
}
