/*
 * Shows a list of matches parsed from the feed whose address arrives in the "URL" intent extra,
 * under an ad banner and with the same screen-switching menu as the other list screens. onCreate
 * starts RetrieveRSSFeeds. It parses the feed into itemlist through RSSParser off the main thread,
 * then attaches the adapter and closes the progress dialog. Tapping a row opens
 * RSSCommentaryActivity with an address built from mySettings and that match's match_id. The
 * incoming extras bundle is then reused for every outgoing intent, so keys received here also
 * travel to the next screen.
 */
package com.galvara.t20worldcup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSListActivity extends SherlockActivity {
	/**
	 * Used by menu cases 1 and 3; the other cases declare a local Intent with the same name
	 * instead.
	 */
	Intent i;
	ListView lv;
	/**
	 * Filled in place by the parser on the background thread, and read by both the adapter and the
	 * click handler.
	 */
	private ArrayList<RSSItem> itemlist = null;
	private RSSListAdaptor rssadaptor = null;
	TextView emptyText;
	String URL;
	String urlForScorecard;
	String encodedUrl;
	/**
	 * Replaced in onCreate by the incoming extras, so this empty bundle is never used.
	 */
	Bundle bundle = new Bundle();

	@Override
	public void onBackPressed() {
		// Back asks for confirmation; only Yes in the dialog finishes the screen.
		showDialog();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livematch);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		lv = (ListView) findViewById(android.R.id.list);
		// The starting intent must carry extras with a "URL" key. Without extras, bundle becomes
		// null and the next line throws.
		bundle = getIntent().getExtras();
		URL = bundle.getString("URL");
		itemlist = new ArrayList<RSSItem>();

		// Until onPostExecute sets the adapter the list has no rows, so no tap can reach itemlist
		// early.
		new RetrieveRSSFeeds().execute();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RSSItem data = itemlist.get(position);
				if (isNetworkAvailable()) {
					Log.d("select", data.match_id);
					Intent i = new Intent(getApplicationContext(),
							RSSCommentaryActivity.class);
					// The commentary address is the mySettings prefix followed by the match id.
					// For example, a prefix P and a match_id of "42" give "P42". This overwrites
					// the incoming "URL" value in the shared bundle.
					bundle.putString("URL", new mySettings()
							.getCommentaryURL() + data.match_id);
					try {
						encodedUrl = URLEncoder.encode(URL, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					startActivity(i.putExtras(bundle));
					// Finishing here keeps the commentary screen from returning to this list on
					// back.
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							"Internet Not Available", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 1 to 9 drive onOptionsItemSelected, while the order of the add calls only sets
		// display order.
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
		MenuItem subMenu1Item = sub1.getItem();
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		MenuItem subMenu2Item = sub.getItem();
		subMenu2Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 1:
			// Live Match loads a bundled asset page, so this is the one case with no network
			// check.
			i = new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL",
						"file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (isNetworkAvailable()) {
				// Switches to the gallery screen, which loads its own feed and takes no extras.
				i = new Intent(getApplicationContext(),
						RSSGalleryActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(),
						RSSUpcomingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(),
						RSSOngoingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 6:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSPastSeriesActivity.class);
				bundle.putString("URL", new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 7:
			if (isNetworkAvailable()) {
				// Past Matches restarts this same activity with the past-match feed address.
				Intent i = new Intent(getBaseContext(), RSSListActivity.class);
				bundle.putString("URL", new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getApplicationContext(), AboutUs.class);
				// Because bundle came from the incoming intent, this intent also carries every
				// other key that intent had.
				bundle.putString("URL", "http://www.company.example/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case 9:
			if (isNetworkAvailable()) {
				// News is started with no extras.
				Intent i = new Intent(getApplicationContext(), RSSNewsListActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

		// Returns true for every id, so every selection counts as handled.
		return true;

	}

	/**
	 * Parses the feed at urlToRssFeed with RSSParser as the SAX content handler, which adds one
	 * RSSItem per parsed match to list. Any failure, such as a malformed address, a network error
	 * or bad XML, is printed and swallowed, so list keeps whatever had been added before the
	 * failure.
	 */
	private void retrieveRSSFeed(String urlToRssFeed, ArrayList<RSSItem> list) {
		try {
			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			RSSParser theRssHandler = new RSSParser(list);

			xmlreader.setContentHandler(theRssHandler);
			// external entities resolve to empty content
			xmlreader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// Opening the stream blocks on the network, which is why this runs inside the
			// background task.
			InputSource is = new InputSource(url.openStream());
			xmlreader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when an active network is reported and it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/* ######## Extend the array adapter ######## */
	private class RSSListAdaptor extends ArrayAdapter<RSSItem> {

		/**
		 * The same list reference the adapter was built with, which is itemlist.
		 */
		private List<RSSItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid,
				List<RSSItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		public int getCount() {
			// A null list yields zero rows instead of an exception.
			return ((null != objects) ? objects.size() : 0);
		}

		public long getItemId(int position) {
			return position;
		}

		public RSSItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		public View getView(int position, View convertview, ViewGroup parent) {
			View view = convertview;

			// Reuses a recycled row when one is supplied, so every field set below must be set
			// again for each position.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) RSSListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.livematchrow2, null);

			}

			// Reads the list directly; the getItem null check above does not apply here.
			RSSItem data = objects.get(position);

			if (null != data) {

				TextView title = (TextView) view.findViewById(R.id.match_type1);
				TextView team1 = (TextView) view.findViewById(R.id.team1_name);
				TextView team2 = (TextView) view.findViewById(R.id.team2_name);
				TextView Result = (TextView) view.findViewById(R.id.Result);
				TextView From = (TextView) view.findViewById(R.id.From);
				TextView To = (TextView) view.findViewById(R.id.To);

				title.setText(data.series_name);
				team1.setText(data.Team1);
				team2.setText(data.Team2);

				// mtype must be non-null. The substring calls need StartDate (and, for tests,
				// EndDate) to be at least ten characters long, because substring(0, 10) throws on
				// shorter text.
				if (data.mtype.equals("test")) {
					From.setText("From :"
							+ data.StartDate.substring(0, 10));
					To.setText("To   :" + data.EndDate.substring(0, 10));
					To.setVisibility(View.VISIBLE);
				} else if ((data.mtype.equals("t20"))
						|| (data.mtype.equals("odi"))) {
					// Limited-overs matches show a single date and hide the To line. For any other
					// mtype, From and To keep whatever a recycled row last held.
					From.setText("Date :" + data.StartDate.substring(0, 10));
					To.setVisibility(View.GONE);
				}

				// how must be non-null. A value containing "drawn" replaces the whole result line
				// with "Match Drawn".
				if (data.how.contains("drawn")) {
					Result.setText("Match Drawn");
				} else {
					// For example, Won "A", comment "5" and how "wickets" give "A Won By
					// 5-wickets".
					Result.setText(data.Won + " Won By " + data.comment + "-"
							+ data.how);

				}
			}
			return view;

		}
	}

	/* ######## Background task to reload data ######## */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog progress = null;

		protected Void doInBackground(Void... params) {

			// URL was read from the intent extras in onCreate before this task was started.
			retrieveRSSFeed(URL, itemlist);

			rssadaptor = new RSSListAdaptor(RSSListActivity.this,
					R.layout.rssitemview, itemlist);

			return null;
		}

		protected void onCancelled() {
			super.onCancelled();

		}

		protected void onPreExecute() {

			progress = ProgressDialog.show(RSSListActivity.this, null,
					"Loading...");

			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {

			// Runs on the UI thread. After a failed fetch the list is empty, and the dialog still
			// closes.
			lv.setAdapter(rssadaptor);
			progress.dismiss();

			super.onPostExecute(result);

		}

		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Yes finishes the activity, and No just lets the dialog close.
	 */
	public void showDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle("Crik Live Mobile App")
				.setIcon(getResources().getDrawable(R.drawable.icon))
				.setMessage("Do You Want to exit")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						finish();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alertDialog.create();
		alertDialog.show();
	}

}
