package com.galvara.t20worldcup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void tapOnSplashOpensLiveScore() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		((View) splash.findViewById(R.id.splashLayout)).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AboutUs.class.getName(), next.getComponent().getClassName());
		assertEquals("file:///android_asset/liveScore.html", next.getStringExtra("URL"));
		AboutUs about = Robolectric.buildActivity(AboutUs.class, next).setup().get();
		shadowOf(about).clickMenuItem(5);
		Intent ongoing = shadowOf(about).getNextStartedActivity();
		assertEquals(RSSOngoingSeriesActivity.class.getName(), ongoing.getComponent().getClassName());
	}
}
