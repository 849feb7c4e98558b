/*
 * Tests the splash screen and the AboutUs page's menu, flash dialog and exit prompt. Each is
 * judged by the intent it asks to start and by whether the screen finishes. Without network, the
 * splash and the menu show a toast and start nothing.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends ScreenTest {
	/**
	 * The asset page that both a splash tap and menu item 2 open.
	 */
	private static final String LIVE_SCORE = "file:///android_asset/liveScore.html";

	@Test
	public void tapOnSplashOpensTheLiveScorePage() {
		Splash splash = start(Splash.class);
		((View) splash.findViewById(R.id.splashLayout)).performClick();
		Intent next = next(splash);
		assertEquals(AboutUs.class.getName(), next.getComponent().getClassName());
		assertEquals(LIVE_SCORE, next.getStringExtra("URL"));
		assertTrue(splash.isFinishing());

		AboutUs page = start(AboutUs.class, next);
		assertEquals(LIVE_SCORE, shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void splashWithoutNetworkSaysSoAndStays() {
		Splash splash = start(Splash.class);
		noNetwork();
		((View) splash.findViewById(R.id.splashLayout)).performClick();
		assertEquals("Network Not Available", ShadowToast.getTextOfLatestToast());
		assertNull(next(splash));
	}

	@Test
	public void menuOpensEachScreen() {
		// Each row gives the menu item id, the class name it should open, and its expected "URL"
		// extra, which is null where the screen gets none.
		String[][] menu = {
				{ "1", "AboutUs", "file:///android_asset/liveindex.html" },
				{ "2", "AboutUs", LIVE_SCORE },
				{ "3", "RSSGalleryActivity", null },
				{ "4", "RSSUpcomingSeriesActivity", new mySettings().getUpcomingSeries() },
				{ "5", "RSSOngoingSeriesActivity", new mySettings().getOngoingSeries() },
				{ "6", "RSSPastSeriesActivity", new mySettings().getPastSeries() },
				{ "7", "RSSListActivity", new mySettings().getPastMatchURL() },
				{ "8", "AboutUs", "http://www.cricketapps.example/about-us" },
				{ "9", "RSSNewsListActivity", null } };
		for (String[] item : menu) {
			// A fresh page is started for each item, because every choice finishes the page.
			AboutUs page = start(AboutUs.class, "URL", LIVE_SCORE);
			assertTrue(shadowOf(page).clickMenuItem(Integer.parseInt(item[0])));
			Intent next = next(page);
			// Passing the item id as the assertion message means a failure names the item.
			assertEquals(item[0], "com.galvara.t20worldcup." + item[1], next.getComponent().getClassName());
			assertEquals(item[0], item[2], next.getStringExtra("URL"));
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void menuWithoutNetworkSaysSoAndStays() {
		AboutUs page = start(AboutUs.class, "URL", LIVE_SCORE);
		noNetwork();
		// With network, item 5 opens the ongoing series list. Here it only shows a toast.
		shadowOf(page).clickMenuItem(5);
		assertEquals("Internet Not Available", ShadowToast.getTextOfLatestToast());
		assertNull(next(page));
	}

	@Test
	public void flashDialogOkOpensTheAdobePageInABrowser() {
		AboutUs page = start(AboutUs.class, "URL", LIVE_SCORE);
		((View) page.findViewById(R.id.button1)).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Live Cricket Match", shadowOf(dialog).getTitle().toString());
		// The positive button asks for a help page through an ACTION_VIEW intent, which an outside
		// browser would handle.
		press(AlertDialog.BUTTON_POSITIVE);
		Intent browser = next(page);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertTrue(browser.getDataString().startsWith("http://helpx.adobe.com/flash-player/"));
	}

	@Test
	public void backAsksToExitAndOnlyYesFinishes() {
		AboutUs page = start(AboutUs.class, "URL", LIVE_SCORE);
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do You Want to exit", shadowOf(dialog).getMessage().toString());
		// Pressing No leaves the page open, so a second Back shows a new prompt for Yes.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(page.isFinishing());
		page.onBackPressed();
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(page.isFinishing());
	}
}
