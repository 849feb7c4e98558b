/*
 * Lists cricket series read from a feed whose address arrives in the starting intent's "URL"
 * extra, and opens a series' matches on tap. onCreate reads that address, then RetrieveRSSFeeds
 * parses it into itemlist in the background through retrieveRSSFeed and attaches an RSSListAdaptor
 * when done. Tapping a row forwards the same address plus the row's SeriesId to
 * RSSSeriesOngoingMatchesDetailActivity. Menu choices switch to other screens, and these
 * navigations finish this activity. The back button shows an exit confirmation instead of leaving.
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

public class RSSOngoingSeriesActivity extends SherlockActivity 
{
	/**
	 * Replaced in onCreate by the starting intent's extras, so every later putString adds to those
	 * extras and forwards them along with the new value.
	 */
	Bundle bundle = new Bundle();

	String encodedUrl;
	String urlForScorecard;

	private ArrayList<RSSOngoingSeriesItem> itemlist = null;

	TextView emptyText;

	private RSSListAdaptor rssadaptor = null;

	ListView lv ;
    
	/**
	 * Feed address read once in onCreate; it is used both to load the list and as the "URL" passed
	 * on when a row is tapped.
	 */
	String URL;

	Intent i;

	public void onBackPressed()
	{
		showDialog();
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.livematch);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		bundle = getIntent().getExtras();

		// The starting intent must carry extras. "URL" is read here, before the task starts,
		// because RetrieveRSSFeeds loads from it.
		URL = bundle.getString("URL");	

		lv = (ListView) findViewById(android.R.id.list);		

		itemlist = new ArrayList<RSSOngoingSeriesItem>();

		new RetrieveRSSFeeds().execute();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes itemlist directly, which matches the rows because the
				// adapter wraps the same list.
				RSSOngoingSeriesItem data = itemlist.get(position);				


				if(isNetworkAvailable())
				{
					Intent intent = new Intent(getApplicationContext(),RSSSeriesOngoingMatchesDetailActivity.class);


					// The detail screen receives the series feed address as "URL" and the tapped
					// row's SeriesId as "ID".
					bundle.putString("URL",URL);
					
					bundle.putString("ID",data.SeriesId);					

					try {
						encodedUrl = URLEncoder.encode(URL, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					startActivity(intent.putExtras(bundle));
					
					finish();

				}

				else
				{
					Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
				}
			}
		});


	}


	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Same two action-bar submenus as the news screen; the numeric IDs passed to sub.add are
		// what onOptionsItemSelected switches on, with "News" as ID 9.
		SubMenu sub1 = menu.addSubMenu("");
		SubMenu sub = menu.addSubMenu("menu");

		sub.add(0,1,0,"Live Match");
		sub.add(0,2,0,"Live Score");
		sub.add(0,3,0,"Gallery");
		sub.add(0,9,0,"News");
		sub.add(0,4,0,"Upcoming Series");
		sub.add(0,5,0,"Ongoing Series");
		sub.add(0,6,0,"Past Series");
		sub.add(0,7,0,"Past Matches");
		sub.add(0,8,0,"About Us");
		
	
        MenuItem mi = sub1.getItem();
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		
		MenuItem mi1 = sub.getItem();
		mi1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each case starts its target with this activity's extras plus a new "URL" value where
		// needed, then finishes. Case 1 launches without checking the network; every other case
		// shows a toast when offline.
		switch(item.getItemId())
		{


		case 1 :
		
			i = new Intent(getBaseContext(),AboutUs.class);

			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));			
			finish();
		
		break;

		case 2 : if(isNetworkAvailable())
		{
			Intent i = new Intent(getBaseContext(),AboutUs.class);

			bundle.putString("URL", "file:///android_asset/liveScore.html");
			startActivity(i.putExtras(bundle));
			finish();
		}
		else
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}

		break;

		case 3 : if(isNetworkAvailable())
		{
			i = new Intent(getApplicationContext(),RSSGalleryActivity.class);

			startActivity(i);
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;

		case 4 : if(isNetworkAvailable())
		{
			Intent i = new Intent(getBaseContext(),RSSUpcomingSeriesActivity.class);
			// Each series screen's feed address comes from a mySettings getter.
			bundle.putString("URL",new mySettings().getUpcomingSeries());
			startActivity(i.putExtras(bundle));
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;

		case 5 : if(isNetworkAvailable())
		{
			// Restarts this same activity with the ongoing-series address, which reloads the list.
			Intent i = new Intent(getBaseContext(),RSSOngoingSeriesActivity.class);
			bundle.putString("URL", new mySettings().getOngoingSeries()  );
			startActivity(i.putExtras(bundle));
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		} 
		break;

		case 6 : if(isNetworkAvailable())
		{
			Intent i = new Intent(getBaseContext(),RSSPastSeriesActivity.class);
			bundle.putString("URL", new mySettings().getPastSeries());
			startActivity(i.putExtras(bundle));
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;

		case 7 : if(isNetworkAvailable())
		{
			Intent i = new Intent(getBaseContext(),RSSListActivity.class);
			bundle.putString("URL", new mySettings().getPastMatchURL());
			startActivity(i.putExtras(bundle));
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;


		case 8 : if(isNetworkAvailable())
		{
			Intent i= new Intent(getApplicationContext(),AboutUs.class);
			bundle.putString("URL","http://www.cricketapp.example/about-us");
			i.putExtras(bundle);
			startActivity(i);
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;

		case 9 : if(isNetworkAvailable())
		{
			Intent i= new Intent(getApplicationContext(),RSSNewsListActivity.class);

			startActivity(i);
			finish();
		}
		else 
		{
			Toast.makeText(getBaseContext(),"Internet Not Available",Toast.LENGTH_SHORT).show();
		}
		break;

		}


		return true;		
	}


	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSOngoingSeriesItem> list)
	{
		try
		{

			// Errors while opening or parsing are caught below and only printed, so the list shows
			// whatever the handler had added, possibly nothing.
			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// Don't resolve external entities from the feed
			xmlreader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// Each external entity resolves to empty input, so the reader never opens the
					// systemId an entity points to.
					return new InputSource(new StringReader(""));
				}
			});
			// The RSSUpcomingSeriesParser handler fills this screen's list of RSSOngoingSeriesItem
			// objects through the passed reference.
			RSSUpcomingSeriesParser theRssHandler = new RSSUpcomingSeriesParser(list);
			xmlreader.setContentHandler(theRssHandler);
			InputSource is = new InputSource(url.openStream());
			xmlreader.parse(is);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}


	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem> {

		private List<RSSOngoingSeriesItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid,
				List<RSSOngoingSeriesItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		public long getItemId(int position) {
			return position;
		}

		public RSSOngoingSeriesItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}



		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			// A recycled row is reused when supplied; ongoing_series_row is inflated only when no
			// view is given.
			if (null == view) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.ongoing_series_row,null);
			}

			RSSOngoingSeriesItem data = objects.get(position);
			if (null != data) {



				TextView name = (TextView) view.findViewById(R.id.Series_name);	
				TextView From = (TextView) view.findViewById(R.id.From);
				TextView To = (TextView) view.findViewById(R.id.To);



				name.setText(data.SeriesName);

				// Keeps the first ten characters of each date, so StartDate and EndDate must be
				// non-null and at least ten characters long, or this call throws.
				From.setText("From :-"+data.StartDate.substring(0, 10));

				To.setText("To :-"+data.EndDate.substring(0, 10));

			}

			return view;

		}
	}

	// RetrieveRSSFeeds Class
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress = null;

		protected Void doInBackground(Void... params) 
		{

			// Runs on a worker thread with the address from the intent. The adapter is created
			// here but attached to the ListView only in onPostExecute, on the UI thread.
			retrieveRSSFeed(URL, itemlist);

			rssadaptor = new RSSListAdaptor(RSSOngoingSeriesActivity.this,R.layout.rssitemview,itemlist);

			return null;
		}

		protected void onCancelled() 
		{

			super.onCancelled();

		}

		protected void onPreExecute() 
		{			

			// Shown on the UI thread before the background load begins, and dismissed after the
			// adapter is set.
			progress = ProgressDialog.show(RSSOngoingSeriesActivity.this, null,"Loading...");	    
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) 
		{			
			// Adapter Changed
			
			lv.setAdapter(rssadaptor);

			// Closing the dialog only after setAdapter keeps it visible until the rows can be
			// drawn.
			progress.dismiss();			    

			super.onPostExecute(result);
		}

		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);		    
		}
	}


	/**
	 * True when an active network exists and it is connected.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		return networkInfo!=null && networkInfo.isConnected();
	}


	public void showDialog()
	{
		// Yes finishes this activity; No leaves it open and the dialog just closes.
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
