/*
 * Shows the matches of one series. The launching intent supplies a feed URL and a series ID. A
 * background task downloads and parses the feed into itemlist, keeping only that series's matches,
 * and the finished adapter is attached to the list on the UI thread. Tapping a row opens
 * commentary for that match's MatchId, the action-bar menu jumps to other sections, and Back opens
 * the ongoing-series list. The bundle field starts as the launching intent's extras and is reused,
 * with its URL key overwritten, as the extras for every screen it opens except Gallery and News.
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

public class RSSSeriesOngoingMatchesDetailActivity extends SherlockActivity{

	/**
	 * Shared with the parser, which appends matches to it on the worker thread. Row clicks index
	 * it directly.
	 */
	private ArrayList<RSSOngoingSeriesItem> itemlist = null;
	private RSSListAdaptor rssadaptor = null;
	ListView lv;
	Intent i;
	TextView emptyText;
	String encodedUrl;
	/**
	 * Feed address and series ID read from the launching intent; ID is handed to the parser to
	 * pick which series's matches are kept.
	 */
	String URL;
	String ID;
	String urlForScorecard;
	/**
	 * Replaced in onCreate by the intent's extras, so those extras, including ID, travel along
	 * whenever this bundle is reused for the next activity.
	 */
	Bundle bundle = new Bundle();
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.livematch);
		AdView adView =(AdView)findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		lv = (ListView)findViewById(android.R.id.list);
		
		// getExtras returns null when the intent carries no extras, so this activity must be
		// started with the URL and ID extras present.
		bundle = getIntent().getExtras();
		URL = bundle.getString("URL");
		ID = bundle.getString("ID");
		// Created before the task starts, because doInBackground fills this same list and the
		// adapter wraps it.
		itemlist = new ArrayList<RSSOngoingSeriesItem>();
		
		// Runs the download and parse off the main thread; the list gets its adapter only in
		// onPostExecute and shows nothing until then.
		new RetrieveRSSFeeds().execute();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter indexes the same itemlist, so the row position stays aligned with it.
				RSSOngoingSeriesItem data = itemlist.get(position);
				if(isNetworkAvailable())
				{
						Intent i = new Intent(getApplicationContext(), RSSCommentaryActivity.class);
					
						// Overwrites the URL extra with the commentary feed address followed by
						// the tapped match's MatchId; the other extras already in the bundle go
						// along unchanged.
						bundle.putString("URL", new mySettings().getCommentaryURL()+data.MatchId);
						try {
							encodedUrl = URLEncoder.encode(URL, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						startActivity(i.putExtras(bundle));
						// Finishing here means leaving the commentary screen does not come back to
						// this list.
						finish();
					}
				else 
				{
					Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// An untitled submenu with no items is added first; both submenus are forced onto the
		// action bar with their text.
		SubMenu sub1 = menu.addSubMenu("");
		 SubMenu sub = menu.addSubMenu("menu");
		    // The second argument is the item ID that onOptionsItemSelected switches on; IDs do
		    // not follow display order, e.g. News is fourth on screen but has ID 9.
		    sub.add(0, 1, 0, "Live Match");   
		    sub.add(0, 2, 0, "Live Score"); 
		    sub.add(0, 3, 0, "Gallery");  
		    sub.add(0, 9, 0, "News");
		    sub.add(0, 4, 0, "Upcoming Series");  
		    sub.add(0, 5, 0, "Ongoing Series");  
		    sub.add(0, 6, 0, "Past Series");  
		    sub.add(0, 7, 0, "Past Matches");  
		    sub.add(0, 8, 0, "About Us");            
		    sub1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		    sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every handled ID starts the next screen and then finishes this one. All except 1, a
		// bundled asset page, first check for a connection and otherwise only show a toast. True
		// is returned for any ID, including unhandled ones.
		switch (item.getItemId()) {
			
			case 1:
				// Cases 1 and 3 assign the field i, while the other cases declare a local Intent i
				// that shadows it.
				i = new Intent(this.getBaseContext(), AboutUs.class);	
				bundle.putString("URL", "file:///android_asset/liveindex.html");
				startActivity(i.putExtras(bundle));
				finish();
				break;
			case 2:
				if(isNetworkAvailable())
				{
					 Intent i = new Intent(getBaseContext(), AboutUs.class);
					 bundle.putString("URL", "file:///android_asset/liveScore.html");
						startActivity(i.putExtras(bundle));
						finish();
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 3:
				if(isNetworkAvailable())
				{
					// Gallery, and News below, are started without the bundle, so they receive no
					// URL or ID extras.
					i = new Intent(getApplicationContext(), RSSGalleryActivity.class);
					startActivity(i);
					finish();
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 4:
				if(isNetworkAvailable())
				{
					 Intent i = new Intent(this.getBaseContext(), RSSUpcomingSeriesActivity.class);
					 bundle.putString("URL", new mySettings().getUpcomingSeries());
					 startActivity(i.putExtras(bundle));
					 finish();
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 5:
				if(isNetworkAvailable())
				{
					Intent i = new Intent(this.getBaseContext(), RSSOngoingSeriesActivity.class);	
					bundle.putString("URL", new mySettings().getOngoingSeries());
					startActivity(i.putExtras(bundle));
					finish();
					
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 6:
				if(isNetworkAvailable())
				{
					Intent i = new Intent(this.getBaseContext(), RSSPastSeriesActivity.class);
					bundle.putString("URL", new mySettings().getPastSeries());
					startActivity(i.putExtras(bundle));
					finish();
					
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 7:
				if(isNetworkAvailable())
				{
					Intent i = new Intent(this.getBaseContext(), RSSListActivity.class);
					bundle.putString("URL", new mySettings().getPastMatchURL());
					
					startActivity(i.putExtras(bundle));
					finish();
					
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 8:
				if (isNetworkAvailable()) {
					Intent i = new Intent(getApplicationContext(), AboutUs.class);
					bundle.putString("URL", "http://www.appmaker.example/about-us");
					i.putExtras(bundle);
					startActivity(i);
					finish();
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;
			case 9:
				if(isNetworkAvailable())
				{
					Intent i = new Intent(getApplicationContext(), RSSNewsListActivity.class);
					startActivity(i);
					finish();
				}
				else 
				{
					Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

				}
				break;		
		
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back always leads to the ongoing-series list with its feed URL, without a network check;
		// this activity is finished before super.onBackPressed runs.
		Intent i = new Intent(this.getBaseContext(), RSSOngoingSeriesActivity.class);	
		bundle.putString("URL", new mySettings().getOngoingSeries());
		startActivity(i.putExtras(bundle));
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Downloads the feed at urlToRssFeed and streams it through RSSSeriesOngoingMatchesParser,
	 * which appends the matches of series ID to list. Any failure, such as a bad URL, no
	 * connection or malformed XML, is only printed, leaving list with whatever was added before
	 * the error, possibly nothing.
	 */
	private void retrieveRSSFeed(String urlToRssFeed, ArrayList<RSSOngoingSeriesItem> list) 
	{ 
		try 
		{ 
			URL url = new URL(urlToRssFeed); 
			SAXParserFactory factory = SAXParserFactory.newInstance(); 
			SAXParser parser = factory.newSAXParser(); 
			XMLReader xmlreader = parser.getXMLReader(); 
			try 
			{ 
				// Stops the reader from loading external entities that the feed's XML refers to.
				xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false); 
				xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false); 
			} 
			catch (Exception e) 
			{ 
				// the parser may not support turning these features off
			} 
			RSSSeriesOngoingMatchesParser theRssHandler = new RSSSeriesOngoingMatchesParser(list, ID); 	
			xmlreader.setContentHandler(theRssHandler); 
			InputSource is = new InputSource(url.openStream()); 
			xmlreader.parse(is); 
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace(); 
		} 
	}  
	
	/**
	 * Shows a modal "Loading..." dialog, fills itemlist and builds the adapter on a worker thread,
	 * then attaches the adapter and dismisses the dialog on the UI thread.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progress = null;
	 
		@Override
		protected Void doInBackground(Void... params) {
			retrieveRSSFeed(URL, itemlist);
			// Only constructed here; the ListView itself is touched in onPostExecute, which runs
			// on the UI thread.
			rssadaptor = new RSSListAdaptor(RSSSeriesOngoingMatchesDetailActivity.this, R.layout.rssitemview, itemlist);
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(RSSSeriesOngoingMatchesDetailActivity.this, null, "Loading...");
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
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
	 * Wraps the very list passed in, so rows reflect itemlist directly; row IDs are simply
	 * positions.
	 */
	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem> {
	 
		private List<RSSOngoingSeriesItem> objects = null;
	 
		public RSSListAdaptor(Context context, int textviewid, List<RSSOngoingSeriesItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}
	 
		@Override
		public int getCount() {
			// A null list is shown as zero rows instead of throwing.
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
			// Reuses the recycled row view when one is given and inflates series_matches_row only
			// when there is none.
			View view = convertView;
			if (null == view) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.series_matches_row, null);
			}
		
			RSSOngoingSeriesItem data = objects.get(position); 
			
			if (null != data) 
			{

				TextView MatchType = (TextView) view.findViewById(R.id.match_type1);
				TextView Venue = (TextView) view.findViewById(R.id.Venue);
				TextView Team1 = (TextView) view.findViewById(R.id.team1_name);
				TextView Team2 = (TextView) view.findViewById(R.id.team2_name);
				TextView Date = (TextView) view.findViewById(R.id.Date);
				TextView status = (TextView) view.findViewById(R.id.textViewStatus);
				
				// Status chooses the text. For "post", a how containing "drawn" shows Drawn;
				// otherwise it shows winner, margin and method, e.g. Won=A, by=5, how=wickets
				// gives "Status :-A won by 5 wickets". "live" and "pre" have fixed texts, and
				// other values leave the status text untouched.
				if(data.Status.equals("post"))
				{
					if(data.how.contains("drawn"))
						status.setText("Status :- - Drawn---");
					else
					status.setText("Status :-"+data.Won+" won by "+data.by+" "+data.how);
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
				// Takes the first ten characters as the date and characters 11 to 15 as the time,
				// skipping the separator at index 10. A value shaped like yyyy-MM-ddTHH:mm:ss
				// yields yyyy-MM-dd and HH:mm; values shorter than 16 characters throw.
				Date.setText("Date :-"+data.dat.substring(0, 10) + " Time :- "+data.dat.substring(11, 16));
			}
	 		
			return view;
		}
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, hence the null test.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// True when an active network exists and it is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
