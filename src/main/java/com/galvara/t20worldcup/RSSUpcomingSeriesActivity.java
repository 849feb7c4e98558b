/*
 * Lists the series read from the feed URL passed in the launching intent's extras, each row
 * showing a series name with its start and end dates. onCreate starts RetrieveRSSFeeds, which
 * shows a progress dialog, parses the feed into itemlist on a background thread, builds
 * RSSListAdaptor over that same list and attaches it to the ListView back on the UI thread. The
 * incoming extras bundle is kept and reused to pass data onward: a row tap sends the feed URL and
 * the row's series id to the detail screen, and the menu sends page or feed URLs to other screens.
 * This activity finishes itself each time it starts another screen, and Back asks for confirmation
 * before closing.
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

public class RSSUpcomingSeriesActivity extends SherlockActivity {
	String URL;
	InputSource is;
	private ArrayList<RSSOngoingSeriesItem> itemlist = null;
	private RSSListAdaptor rssadaptor = null;
	ListView lv;
	Bundle bundle=new Bundle();
	TextView emptyText;
	Intent i;
	String urlForScorecard;
	String encodedUrl;
	
	//Back Press Code 
	public void onBackPressed(){
		// Back does not close the screen directly because super.onBackPressed is not called, so
		// the activity closes only through the dialog's Yes button.
		showDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livematch);
		lv= (ListView) findViewById(android.R.id.list);
		AdView adView =(AdView) this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		
		// The launching intent must carry extras with a "URL" entry; with no extras getExtras
		// returns null and the getString call throws. From here on the field holds the incoming
		// extras, so keys added later for other screens travel along with whatever the caller
		// passed.
		bundle= getIntent().getExtras();
		URL=bundle.getString("URL");
		itemlist = new ArrayList<RSSOngoingSeriesItem>();
		
		   // Rows exist only once onPostExecute attaches the adapter, so although the listener is
		   // set after the task starts, a tap can only index a filled list.
		   RetrieveRSSFeeds task=new RetrieveRSSFeeds();
		 task.execute();

	
	
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			RSSOngoingSeriesItem data;

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// The position indexes itemlist directly, which works because the adapter wraps this
			// same list in the same order.
			data=itemlist.get(position);
			// When offline, a tap does nothing and shows no message, unlike the menu items.
			if(isNetworkAvailable()){
				
				Intent i=new Intent(getApplicationContext(), RSSSeriesUpcomingMatchesDetailActivity.class);
				// Rewrites the incoming "URL" entry with the same value and adds the tapped series
				// id; every other incoming extra is forwarded too.
				bundle.putString("URL", URL);
				bundle.putString("ID", data.SeriesId);
				
				try {
					encodedUrl=URLEncoder.encode(URL,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				startActivity(i.putExtras(bundle));
				// Finishing here means going back from the detail screen does not return to this
				// list.
				finish();
			}
				
			}
		}); 

	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// The first submenu has an empty title and no items; it and the "menu" submenu are both
		// forced into the action bar below.
		SubMenu sub1 = menu.addSubMenu("");
		SubMenu sub = menu.addSubMenu("menu");
		// The second argument is the item id that onOptionsItemSelected switches on; ids follow
		// the case numbers there, not the on-screen order, so "News" in fourth place has id 9.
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
	
	public boolean onOptionsItemSelected(MenuItem item){
		// Each case puts a URL into the shared bundle where needed, starts the target screen and
		// finishes this one. Every case except case 1, which opens a bundled asset page, first
		// checks connectivity and shows a toast when offline. Ids with no case fall through and
		// still return true.
		switch (item.getItemId()) {
		
		case 1:
			i=new Intent(getBaseContext(), AboutUs.class);	
			bundle.putString("URL","file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			if(isNetworkAvailable()){
				i=new Intent(getBaseContext(), AboutUs.class);	
				bundle.putString("URL","file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			if(isNetworkAvailable()){
				// Gallery here and News in case 9 are started without the bundle, so they get no
				// extras from this screen.
				i=new Intent(getApplicationContext(), RSSGalleryActivity.class);
				startActivity(i);
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			if(isNetworkAvailable()){
				i=new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);	
				// Reopens this same activity with the upcoming-series URL from mySettings, which
				// reloads the list from scratch.
				bundle.putString("URL",new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			if(isNetworkAvailable()){
				i=new Intent(getBaseContext(), RSSOngoingSeriesActivity.class);	
				bundle.putString("URL",new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			if(isNetworkAvailable()){
				i=new Intent(getBaseContext(), RSSPastSeriesActivity.class);	
				bundle.putString("URL",new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			if(isNetworkAvailable()){
				i=new Intent(getBaseContext(), RSSListActivity.class);	
				bundle.putString("URL",new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			if(isNetworkAvailable()){
				i=new Intent(getApplicationContext(), AboutUs.class);
				bundle.putString("URL","http://www.cricket-app.example/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			if(isNetworkAvailable()){
				i=new Intent(getApplicationContext(), RSSNewsListActivity.class);
				startActivity(i);
				finish();
			}
			else
				Toast.makeText(getBaseContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
			break;
		}
		return true;
	}


	/**
	 * Fetches and parses the feed synchronously, so it must run off the UI thread; here only
	 * doInBackground calls it. The RSSUpcomingSeriesParser handler is given the caller's list. Any
	 * exception from opening the stream or parsing is printed and swallowed, leaving the list as
	 * the handler left it.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSOngoingSeriesItem> list)
	{
		try
		{  

			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			RSSUpcomingSeriesParser theRssHandler = new  RSSUpcomingSeriesParser(list);  





			xmlreader.setContentHandler(theRssHandler);
			// external entities named by the feed are never fetched
			xmlreader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			is = new InputSource(url.openStream());
			// Logs only the InputSource object's string form, not the feed text.
			Log.d("xml", is.toString());

			xmlreader.parse(is);
		}    
		catch(Exception e)
		{
			e.printStackTrace(); 
		}
	}
	/**
	 * Adapter over the list shared with the activity; getView inflates its rows from
	 * ongoing_series_row.
	 */
	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem> {
		private List<RSSOngoingSeriesItem> objects = null;
		public RSSListAdaptor(Context context, int textviewid, List<RSSOngoingSeriesItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}



		/**
		 * A null list counts as empty rather than failing.
		 */
		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		/**
		 * Row ids are just positions, so the id passed to click listeners equals the position.
		 */
		public long getItemId(int position){
			return position;
		}

		

		public RSSOngoingSeriesItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is refilled below; a new one is inflated only when none is
			// offered.
			if(view == null) {
				LayoutInflater vi =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.ongoing_series_row, null);

			}
			RSSOngoingSeriesItem data = objects.get(position);
			if(data != null) {

				TextView name = (TextView) view.findViewById(R.id.Series_name);
				TextView From = (TextView) view.findViewById(R.id.From);
				TextView To = (TextView) view.findViewById(R.id.To);

				name.setText(data.SeriesName);
				// Only the first ten characters of each date string are shown. A date shorter than
				// ten characters throws StringIndexOutOfBoundsException, and a null date throws
				// NullPointerException.
				From.setText("From :-" + data.StartDate.substring(0, 10));
				To.setText("To :-" + data.EndDate.substring(0, 10));
				

			}
			return view;
		}
	}

	

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network the lookup gives null, hence the check.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Yes finishes the activity; No has an empty listener, so the dialog just closes and the
	 * screen stays.
	 */
	public void showDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
		.setTitle("Crik Live Mobile App")
		.setIcon(getResources().getDrawable(R.drawable.icon))
		.setMessage("Do You Want to exit")
		.setPositiveButton("Yes", new  DialogInterface.OnClickListener() {   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RSSUpcomingSeriesActivity.this.finish();
			}
		})

		.setNegativeButton("No", new DialogInterface.OnClickListener() {  
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}	
		} );

		alertDialog.create();
		alertDialog.show();
	}
	/**
	 * Runs once per activity start, from onCreate; the progress and rssadaptor fields carry state
	 * between its steps.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress=null;

		protected void onCancelled() {
			super.onCancelled();
		}
		@Override
		protected void onPreExecute() {
			progress=ProgressDialog.show(RSSUpcomingSeriesActivity.this, null, "Loading...");
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			retrieveRSSFeed(URL, itemlist);
			// The adapter is created on the background thread but only attached to the ListView in
			// onPostExecute, which runs on the UI thread.
			rssadaptor = new RSSListAdaptor(RSSUpcomingSeriesActivity.this, R.layout.rssitemview, itemlist);
			return null;
		}	

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) { 
			lv.setAdapter(rssadaptor); 
			// The dialog opened in onPreExecute is dismissed only here, after the adapter is set,
			// whether or not parsing succeeded.
			progress.dismiss();
			super.onPostExecute(result);

		};
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		};
	}
}
