/*
 * Lists the matches of one series. onCreate reads a feed address and a series ID from the
 * launching intent's extras. A background task then downloads the XML, parses it with
 * RSSSeriesUpcomingMatchesParser into itemlist keeping only that ID's matches, and hands a row
 * adapter to the list view on the UI thread. The shared bundle holds the incoming extras and is
 * reused, with its URL key overwritten, when the menu or back button start another screen, each of
 * which finishes this one. Tapping a row only shows a short notice.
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

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSSeriesUpcomingMatchesDetailActivity extends SherlockActivity {

	/**
	 * Created empty in onCreate and filled in place by the parser on the background thread; the
	 * adapter reads this same list object.
	 */
	private ArrayList<RSSOngoingSeriesItem>                 	 itemlist = null;
	private RSSListAdaptor                                	 	 rssadaptor = null;
	/**
	 * URL is the feed address and ID the series identifier compared with each SeriesId in the
	 * feed; both come from the intent extras.
	 */
	String urlForScorecard,URL,ID,encodedUrl;
	ListView lv;
	InputSource is;
	/**
	 * Replaced in onCreate by the intent's extras, so the menu handlers forward every incoming
	 * extra, such as ID, along with the URL they set.
	 */
	Bundle bundle = new Bundle();
	TextView emptyText;
	Intent i;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livematch);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		lv = (ListView) findViewById(android.R.id.list);

		// The activity must be started with extras holding URL and ID; with no extras, bundle is
		// null and the next line throws.
		bundle = this.getIntent().getExtras();
		URL = bundle.getString("URL");
		ID =  bundle.getString("ID");
		itemlist   = new ArrayList<RSSOngoingSeriesItem>();
		// The list stays empty until the task's onPostExecute sets the adapter.
		new RetrieveRSSFeeds().execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Toast.makeText(getApplicationContext(), "Details not Available", Toast.LENGTH_SHORT).show();
				
			}
		});
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// An untitled submenu is added first and shown in the action bar with no items; the second
		// holds the navigation entries, whose ids 1 to 9 are matched in onOptionsItemSelected.
		SubMenu sub1 = menu.addSubMenu("");
		SubMenu sub =  menu.addSubMenu("menu");
		sub.add(0, 1, 0, "Live Match");
		sub.add(0, 2, 0, "Live Score");
		sub.add(0, 3, 0, "Gallery");
		sub.add(0, 9, 0, "News");
		sub.add(0, 4, 0, "Upcoming Series");
		sub.add(0, 5, 0, "Ongoing Series");
		sub.add(0, 6, 0, "Past Series");
		sub.add(0, 7, 0, "Past Matches");
		sub.add(0, 8, 0, "About Us");
		sub1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|
				MenuItem.SHOW_AS_ACTION_WITH_TEXT);	        return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		// Cases 2 to 9 check connectivity first and show a toast instead of navigating when
		// offline, while case 1 opens a local asset page with no check; every navigation that
		// happens finishes this activity, and cases 3 and 9 start their screens with no extras.
		switch(item.getItemId()) {
		case 1:
			i = new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL","file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			if(isNetworkAvailable()){
				i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL","file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if(isNetworkAvailable()){
				i = new Intent(getApplicationContext(),RSSGalleryActivity.class);
				startActivity(i);
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if(isNetworkAvailable()){
				i = new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);
				// The feed address for each list screen is taken from a new mySettings instance.
				bundle.putString("URL",new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			if(isNetworkAvailable()){
				i = new Intent(getBaseContext(), RSSOngoingSeriesActivity.class);
				bundle.putString("URL",new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			if(isNetworkAvailable()){
				i = new Intent(getBaseContext(), RSSPastSeriesActivity.class);
				bundle.putString("URL",new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			if(isNetworkAvailable()){
				i = new Intent(getBaseContext(), RSSListActivity.class);
				bundle.putString("URL",new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			if(isNetworkAvailable()){
				i = new Intent(getApplicationContext(), AboutUs.class);
				bundle.putString("URL","http://www.cricketapp.example/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			if(isNetworkAvailable()){
				i = new Intent(getApplicationContext(),RSSNewsListActivity.class);
				startActivity(i);
				finish();
			}
			else Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}



	@Override
	public void onBackPressed() {
		Intent i;
		// Back always goes to the upcoming-series list rather than the previous screen, and finish
		// plus the default back handling close this activity.
		i = new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);
    	bundle.putString("URL",new mySettings().getUpcomingSeries());
    	startActivity(i.putExtras(bundle));
    	finish();
		super.onBackPressed();
	}


	/**
	 * Blocking network read and parse, so it runs only from doInBackground. Any failure (bad URL,
	 * no network, malformed XML) is printed and swallowed, leaving list with whatever was added
	 * before the error.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSOngoingSeriesItem> list) {
		try
		{
			URL url                              = new URL(urlToRssFeed);
			SAXParserFactory factory             = SAXParserFactory.newInstance();
			SAXParser parser                     = factory.newSAXParser();
			XMLReader xmlreader                  = parser.getXMLReader();
			// do not resolve external entities from the remote feed
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			RSSSeriesUpcomingMatchesParser theRssHandler  = new RSSSeriesUpcomingMatchesParser(list,ID);
			xmlreader.setContentHandler(theRssHandler);
			InputSource is                       = new InputSource(url.openStream());
			xmlreader.parse(is);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * True when an active network exists and it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}


	/**
	 * Row adapter over the list passed in; getCount returns 0 when that list is null.
	 */
	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem>
	{
		private List<RSSOngoingSeriesItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid, List<RSSOngoingSeriesItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public RSSOngoingSeriesItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (null == view)
			{
				// A fresh row is inflated only when no recycled view is offered; recycled rows are
				// refilled below.
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.series_matches_row, null);
			}

			final RSSOngoingSeriesItem data = objects.get(position);
			if (null != data)
			{
				TextView MatchType	= (TextView)view.findViewById(R.id.match_type1);
				TextView Venue      = (TextView)view.findViewById(R.id.Venue);
				TextView Team1		= (TextView)view.findViewById(R.id.team1_name);
				TextView Team2      = (TextView)view.findViewById(R.id.team2_name);
				TextView Date     	= (TextView)view.findViewById(R.id.Date);
				TextView status     = (TextView)view.findViewById(R.id.textViewStatus);

				// Status comes from the Match element's status attribute: post shows the winner
				// and margin, live and pre show fixed text, and any other value leaves the text
				// the row already had.
				if(data.Status.equals("post"))
				{
				    status.setText("Status :-"+data.Won+" won by "+data.how);
				}
				else if(data.Status.equals("live"))

				{
				    status.setText("Status :- ---- In Progress ----");
				}
				else if(data.Status.equals("pre"))
				{
					status.setText("Status :- ------ Not started -----");
				}

				MatchType.setText(data.MatchNo);
				Venue.setText(data.Venue);
				Team1.setText(data.Team1);
				Team2.setText(data.Team2);
				// Needs dat to be at least 16 characters long: characters 0 to 9 show as the date
				// and 11 to 15 as the time, so a value shaped yyyy-MM-ddTHH:mm:ss yields
				// yyyy-MM-dd and HH:mm.
				Date.setText("Date :-"+data.dat.substring(0, 10)+" Time :- "+data.dat.substring(11, 16));
				Log.d("teams", data.Team1+" "+data.Team2);
			}
			return view;
		}
	}


	/**
	 * Runs the download off the UI thread with a modal loading dialog, shown in onPreExecute until
	 * onPostExecute dismisses it.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... none)
		{
			retrieveRSSFeed(URL,itemlist);
			// rssitemview is only the base adapter's default resource; getView inflates
			// series_matches_row itself.
			rssadaptor = new RSSListAdaptor(RSSSeriesUpcomingMatchesDetailActivity.this, R.layout.rssitemview, itemlist);
			return null;
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
		}
		@Override
		protected void onPreExecute()
		{
			progress = ProgressDialog.show(RSSSeriesUpcomingMatchesDetailActivity.this, null, "Loading...");
			super.onPreExecute();
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result)
		{
			// Runs on the UI thread after parsing, so the list view gets the fully filled list at
			// once.
			lv.setAdapter(rssadaptor);
			progress.dismiss();
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}
	}


}
