/*
 * Checks that news rows show the title, "on" with the date, and the start of the description. It
 * also checks that a tap opens the story's link in a browser, or shows a toast when there is no
 * network.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NewsTest extends ScreenTest {
	@Test
	public void newsRowsShowTitleDateAndTheDescriptionsStart() {
		RSSNewsListActivity screen = start(RSSNewsListActivity.class);
		assertEquals(Arrays.asList(
				"India name squad for the T20 World Cup | on Tue, 15 Dec 2026 09:30:00 GMT | The selectors kept faith with the players who won ...",
				"Rain ends play early at the Oval | on Wed, 16 Dec 2026 16:05:00 GMT | Only 20 overs were possible...."),
				rows(screen));
	}

	@Test
	public void tapOpensTheStoryOrSaysThereIsNoNetwork() {
		RSSNewsListActivity screen = start(RSSNewsListActivity.class);
		tapRow(screen, 1);
		Intent story = next(screen);
		assertEquals(Intent.ACTION_VIEW, story.getAction());
		assertEquals("http://news.example/story/oval-rain", story.getDataString());

		// After the network goes, tapping row 0 shows a toast and no intent is recorded.
		noNetwork();
		tapRow(screen, 0);
		assertEquals("Network not Available", ShadowToast.getTextOfLatestToast());
		assertNull(next(screen));
	}
}
