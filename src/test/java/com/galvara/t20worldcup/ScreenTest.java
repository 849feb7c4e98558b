/*
 * Base class for Robolectric screen tests: before each test it makes sure one FeedServer serves
 * the stubs/feeds folder as the JVM's HTTP proxy, and it makes AsyncTask work run inline on the
 * calling thread. Tests first call start, which launches an activity with string extras and idles
 * the main looper so its feed load and posted results finish. The other helpers act on the
 * activity start returns: list and rows read the list as text, tapRow and press click, and next
 * reports the activity that a click started.
 */
package com.galvara.t20worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import stub.FeedServer;

/** Starts the app's screens as the phone does, with the feed stand-in serving stubs/feeds. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	/**
	 * Static, so one server and its proxy properties last for every test in the JVM; nothing here
	 * stops it.
	 */
	private static FeedServer server;

	@Before
	public void serveFeeds() throws Exception {
		// Created only once, because later tests keep using the port already stored in
		// http.proxyPort.
		if (server == null)
			server = new FeedServer(new File("stubs/feeds"));
		// Runs each AsyncTask body on the caller's thread, so a screen's fetch and parse happen
		// inside start rather than on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * Extras go in as key, value pairs: start(X.class, "URL", u, "ID", "11") puts URL=u and ID=11;
	 * an odd count throws on the last key.
	 */
	static <T extends Activity> T start(Class<T> screen, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return start(screen, intent);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs what setup left queued on the paused main looper, such as AsyncTask results posted
		// back to it.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static void noNetwork() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, getActiveNetworkInfo() returns null; call this before
		// start.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/** Each row's texts, joined with " | ", as the screen's adapter makes them. */
	static List<String> rows(Activity activity) {
		ListView list = list(activity);
		List<String> rows = new ArrayList<String>();
		// A null adapter gives an empty list instead of failing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			// Each row is freshly built with no recycled view, then walked for its texts.
			texts(list.getAdapter().getView(i, null, list), texts);
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	/**
	 * Depth-first, so a TextView's text comes before its children's; empty texts are skipped so
	 * they add no extra " | ".
	 */
	private static void texts(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts(((ViewGroup) view).getChildAt(i), texts);
	}

	static void tapRow(Activity activity, int row) {
		ListView list = list(activity);
		// The row index is passed as both position and id; the idle then lets the click's toast or
		// started activity be recorded.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(int button) {
		// button is a DialogInterface constant such as BUTTON_POSITIVE, pressed on the most
		// recently shown AlertDialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a feed handler over xml, as the screens' SAX parser does. */
	static void parse(DefaultHandler handler, String xml) throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	static Intent next(Activity activity) {
		// Removes and returns the oldest activity start still queued, or null if there is none, so
		// each start is seen once.
		return shadowOf(activity).getNextStartedActivity();
	}
}
