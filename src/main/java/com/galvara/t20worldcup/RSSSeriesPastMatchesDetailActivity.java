/*
 * Shows the matches of one past series. The launching intent supplies a feed URL and a series ID.
 * A background task downloads the feed and SAX-parses it with RSSSeriesPastMatchesParser into
 * itemlist, and the list view is then bound to an adapter that draws one row per match. Tapping a
 * row opens RSSCommentaryActivity for that match; the options menu and the back key each start
 * another screen and finish this one. The bundle field is shared by all these paths: it starts as
 * the incoming extras, each navigation overwrites its URL key, and keys such as ID travel along
 * unchanged.
 */
package com.galvara.t20worldcup;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSSeriesPastMatchesDetailActivity extends SherlockActivity {
	ListView lv;
	/**
	 * URL and ID come from the launching intent's extras; ID picks which series the parser keeps.
	 */
	String encodedUrl, URL, ID;
	TextView emptyText;
	String urlForScorecard;
	/**
	 * Filled by the background task and read by the click listener by list position, so row
	 * positions map directly onto this list.
	 */
	private ArrayList<RSSOngoingSeriesItem> itemlist = null;
	/**
	 * Built off the UI thread in doInBackground and attached to the list view only in
	 * onPostExecute.
	 */
	private RSSListAdaptor rssadaptor = null;
	Intent i;
	/**
	 * Replaced in onCreate by the intent extras; every navigation below writes its URL into this
	 * same object, so keys put there earlier ride along.
	 */
	Bundle bundle = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livematch);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		lv = (ListView) findViewById(android.R.id.list);

		// Expects the launching intent to carry extras with URL and ID keys.
		bundle = getIntent().getExtras();
		URL = bundle.getString("URL");
		ID = bundle.getString("ID");

		itemlist = new ArrayList<RSSOngoingSeriesItem>();
		// The list stays empty until the task sets the adapter, so row clicks can only arrive once
		// the data is bound.
		new RetrieveRSSFeeds().execute();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position equals the index in itemlist because the adapter is backed by the
				// same list.
				RSSOngoingSeriesItem data = itemlist.get(position);
				if (isNetworkAvailable()) {
					Log.d("select", data.MatchId);
					Intent intent = new Intent(getApplicationContext(),
							RSSCommentaryActivity.class);
					// The commentary URL is the configured base with the match ID appended. It
					// overwrites URL in the shared bundle while ID stays.
					bundle.putString("URL", new mySettings().getCommentaryURL()
							+ data.MatchId);
					try {
						encodedUrl = URLEncoder.encode(URL, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					startActivity(intent.putExtras(bundle));
					// Finishing removes this screen, so leaving the commentary screen does not
					// come back here.
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Internet Not Available", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An untitled submenu and a "menu" submenu, both shown as actions; the second holds the
		// navigation entries. onOptionsItemSelected switches on the numeric IDs, not on display
		// order: News is ID 9 but is listed fourth.
		SubMenu sub1 = menu.addSubMenu("");
		SubMenu sub = menu.addSubMenu("menu");
		sub.add(0, 1, 0, "Live Match");
		sub.add(0, 2, 0, "Live Score");
		sub.add(0, 3, 0, "Gallery");
		sub.add(0, 9, 0, "News");
		sub.add(0, 4, 0, "Upcoming Series");
		sub.add(0, 5, 0, "Ongoing Series");
		sub.add(0, 6, 0, "Past Series");
		sub.add(0, 7, 0, "Past Matches");
		sub.add(0, 8, 0, "About Us");

		sub1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		switch (item.getItemId()) {
		// Live Match loads a bundled asset page, so unlike the other cases it does not check
		// connectivity.
		case 1:
			i = new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			// Each remaining case starts its screen only when a network is connected. Otherwise it
			// shows a toast and stays here; duration 0 is Toast.LENGTH_SHORT.
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL", "file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 3:
			if (isNetworkAvailable()) {
				i = new Intent(getApplicationContext(), RSSGalleryActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 4:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 5:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSOngoingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}
			break;
		case 6:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSPastSeriesActivity.class);
				bundle.putString("URL", new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 7:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSListActivity.class);
				bundle.putString("URL", new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 8:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getApplicationContext(), AboutUs.class);
				bundle.putString("URL", "http://www.galvara.com/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}

			break;
		case 9:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getApplicationContext(), RSSNewsListActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available", 0)
						.show();
			}
			break;
		}
		// Returns true for every item, including IDs with no case, which marks the selection as
		// handled.
		return true;

	}

	@Override
	public void onBackPressed() {
		// Back does not simply return to the previous screen. It opens the past series list with
		// its feed URL and finishes this screen before the default handling runs.
		Intent i = new Intent(getBaseContext(), RSSPastSeriesActivity.class);
		bundle.putString("URL", new mySettings().getPastSeries());
		startActivity(i.putExtras(bundle));
		finish();
		super.onBackPressed();
	}

	/**
	 * Parses the feed at urlToRssFeed, and the handler appends the matches it keeps to list. Any
	 * exception (network or malformed XML) is only printed, so list keeps whatever was added
	 * before the failure, possibly nothing.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,
			ArrayList<RSSOngoingSeriesItem> list) {
		try {
			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// Do not resolve external entities from the remote feed
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			RSSSeriesPastMatchesParser theRssHandler = new RSSSeriesPastMatchesParser(
					list, ID);
			xmlreader.setContentHandler(theRssHandler);

			// openStream does a blocking network read, so this method must run off the UI thread,
			// as it does from doInBackground.
			InputSource is = new InputSource(url.openStream());
			xmlreader.parse(is);
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network must exist and be connected; a null result means no connection.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return (null != networkInfo && networkInfo.isConnected());

	}

	/**
	 * Fetches and parses the feed on a worker thread while a modal "Loading..." dialog is shown.
	 * onPreExecute and onPostExecute run on the UI thread, which is where the dialog is created
	 * and dismissed and the adapter attached.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... params) {
			retrieveRSSFeed(URL, itemlist);
			// Creating the adapter only wraps itemlist; no views are touched until onPostExecute
			// binds it.
			rssadaptor = new RSSListAdaptor(
					RSSSeriesPastMatchesDetailActivity.this, R.layout.rssitemview,
					itemlist);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(RSSSeriesPastMatchesDetailActivity.this,
					null, "Loading...");
			super.onPreExecute();

		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {
			// If parsing failed, the adapter wraps an empty list and the screen shows no rows.
			lv.setAdapter(rssadaptor);
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Array adapter over the parsed matches that inflates series_matches_row rows. It keeps its
	 * own reference to the list, so the count and the items come from that list.
	 */
	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem> {
		private List<RSSOngoingSeriesItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid,
				List<RSSOngoingSeriesItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return ((null != objects) ? objects.size() : 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public RSSOngoingSeriesItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused; a new row is inflated only when none is given.
			View view = convertView;
			if (null == view) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.series_matches_row, null);
			}
			RSSOngoingSeriesItem data = objects.get(position);
			if (null != data) {
				TextView MatchType = (TextView) view.findViewById(R.id.match_type1);
				TextView Venue = (TextView) view.findViewById(R.id.Venue);
				TextView Team1 = (TextView) view.findViewById(R.id.team1_name);
				TextView Team2 = (TextView) view.findViewById(R.id.team2_name);
				TextView Result = (TextView) view.findViewById(R.id.Result);
				TextView Date = (TextView) view.findViewById(R.id.Date);

				MatchType.setText(data.MatchNo);
				Venue.setText(data.Venue);
				Team1.setText(data.Team1);
				Team2.setText(data.Team2);
				// Assumes dat is at least 16 characters long, shaped like yyyy-MM-ddTHH:mm:ss.
				// Characters 0–9 become the date and 11–15 the time; a shorter or null value
				// throws.
				Date.setText("Date :" + data.dat.substring(0, 10) + " Time :-"
						+ data.dat.substring(11, 16));
				Log.d("past date", data.dat);
				// A match without a Result has no result to show. Any result whose how attribute
				// contains "draw" is shown as a draw without winner details.
				if (data.how == null) {
					Result.setText("Status : No Result");
				} else if (data.how.contains("draw")) {
					Result.setText("Status : Draw");
				} else {
					// For example, Won "A", by "20" and how "runs" give "Status :A won by  -20
					// runs". The parser sets Won only from a result team whose matchwon is "yes".
					Result.setText("Status :" + data.Won + " won by  -" + data.by
							+ " " + data.how);
				}

			}
			return view;
		}
	}

}
