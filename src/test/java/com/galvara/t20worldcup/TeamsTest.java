/*
 * Checks that the teams list shows each team's name and loads a flag into its row's icon, and that
 * a tap sends that team's description to displayXmlDetail. It also checks that displayXmlDetail
 * loads the markup it is given into its WebView unchanged.
 */
package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Uses Robolectric's native graphics, so flag images are decoded into real bitmaps.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeamsTest extends ScreenTest {
	@Test
	public void teamsShowNameAndFlagAndATapOpensTheDescription() {
		RSSTeamsListActivity screen = start(RSSTeamsListActivity.class, "URL", new mySettings().GetTeamsUrl());
		assertEquals(Arrays.asList("India", "Australia"), rows(screen));
		View row = list(screen).getAdapter().getView(1, null, list(screen));
		// Lets any flag load queued on the main looper finish before the icon is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());

		tapRow(screen, 0);
		Intent next = next(screen);
		assertEquals(displayXmlDetail.class.getName(), next.getComponent().getClassName());
		// The description travels in the Intent extra; displayXmlDetail does not fetch it again.
		assertEquals("India won the T20 World Cup in 2007 and 2024.", next.getStringExtra("description"));
	}

	@Test
	public void descriptionScreenLoadsItsDescription() {
		displayXmlDetail screen = start(displayXmlDetail.class, "description", "<b>Australia</b>");
		// getLastLoadData holds what was last passed to loadData.
		assertEquals("<b>Australia</b>", shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadData().data);
	}
}
