/*
 * Shows a cricket news feed as a list and lets the user open stories or switch screens from the
 * action bar menu. onCreate loads an ad, then starts RetrieveRSSFeeds. That task parses the fixed
 * feed into itemlist on a worker thread through retrieveRSSFeed, then attaches an RSSListAdaptor
 * over that same list on the UI thread. Item clicks index itemlist by list position, so the
 * adapter and the click handler must keep sharing one list. Menu choices lead to other activities
 * and finish this one, while the back button leads to an exit dialog.
 */
package com.galvara.t20worldcup;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSNewsListActivity extends SherlockActivity  {

	/**
	 * Filled in the background by the feed parser and read by both the adapter and the item click
	 * handler; it is created in onCreate before the task starts, so the parser is never handed
	 * null.
	 */
	private ArrayList<RSSNewsItem> itemlist = null;

	/**
	 * Built in doInBackground and only attached to the ListView later, in onPostExecute.
	 */
	private RSSListAdaptor rssadaptor = null;

	ListView lv ;
	Intent i;	
	/**
	 * Empty bundle reused by every menu choice; only its "URL" key is set, and each choice
	 * overwrites it.
	 */
	Bundle bundle;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.newslist_view);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		bundle=new Bundle();

		itemlist = new ArrayList<RSSNewsItem>();		

		lv = (ListView) findViewById(android.R.id.list);	


		// Execute RSS Handler	
		new RetrieveRSSFeeds().execute();

		// set Click listener for Item Click

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{

				// Opening a story needs a connection, so when offline only a toast is shown and
				// nothing is launched.
				if(isNetworkAvailable())
				{
				RSSNewsItem data = itemlist.get(position);

				// ACTION_VIEW with the item's link hands the story to whichever installed app
				// handles that URI.
				Intent i = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(data.link));

				RSSNewsListActivity.this.startActivity(i);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Network not Available",Toast.LENGTH_SHORT).show();
				}

			}
		});			


	}

	public void onBackPressed()
	{
		// Back does not leave directly; onBack asks for confirmation first.
		onBack();
	}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Both submenus are forced into the action bar, one with an empty title. The IDs given to
		// sub.add are the values onOptionsItemSelected switches on, so "News" has ID 9 although it
		// is listed fourth.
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
		// Every case checks the network first, then starts its target, mostly with a "URL" extra,
		// and calls finish() so this screen leaves the back stack; offline, only a toast appears.
		// An unmatched ID does nothing but still returns true.
		switch(item.getItemId())
		{


		case 1 : if(isNetworkAvailable())
		{
			i = new Intent(getBaseContext(),AboutUs.class);

			// The live pages are local asset HTML files, passed to AboutUs under the "URL" key.
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));			
			finish();
		}
		else
		{
			Toast.makeText(getBaseContext(),"Internet Not Available", Toast.LENGTH_SHORT).show();
		}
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
			// Feed addresses for the series screens come from mySettings getters rather than being
			// written here.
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

		case 6 : 	if(isNetworkAvailable())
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
			// Starting this same activity and finishing the current one reloads the feed from
			// scratch.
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

	// Retrieve RSS Feeds

	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSNewsItem> list)
	{
		try
		{

			// Any failure in this block is caught below, printed and ignored: a malformed URL, no
			// connection, parser setup or bad XML. The list keeps whatever items the handler added
			// before the failure, possibly none.
			URL url = new URL(urlToRssFeed);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			// Don't resolve external entities from the feed
			xmlreader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// Returning an empty source for each external entity makes the reader
					// substitute nothing instead of opening the entity's systemId.
					return new InputSource(new StringReader(""));
				}
			});
			// RSSNewsParser receives the caller's list, so results reach itemlist through this
			// shared reference rather than a return value.
			RSSNewsParser theRssHandler = new RSSNewsParser(list);
			xmlreader.setContentHandler(theRssHandler);
			InputSource is = new InputSource(url.openStream());
			xmlreader.parse(is);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}

	// Adapter to load Each Row
	private class RSSListAdaptor extends ArrayAdapter<RSSNewsItem> {

		private List<RSSNewsItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid,
				List<RSSNewsItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		/**
		 * A null list reports zero rows instead of throwing.
		 */
		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		public long getItemId(int position) {
			return position;
		}

		public RSSNewsItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}



		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			// Reuses a recycled row when the ListView supplies one and inflates news_row only
			// otherwise, so the child views looked up below exist.
			if (null == view) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.news_row, null);
			}

			RSSNewsItem data = objects.get(position);
			if (null != data) {

				Log.d("position",String.valueOf(position));

				TextView title = (TextView) view.findViewById(R.id.textView1);
				ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);	
				TextView date = (TextView) view.findViewById(R.id.textView3);
				TextView description = (TextView) view.findViewById(R.id.textView2);

				title.setText(data.title);				
				date.setText("on "+data.date);
				// Shows at most the first 50 characters, converted from HTML, plus "...". A
				// 120-character description keeps characters 0 to 49, while a 30-character one is
				// shown whole but still gets "...".
				description.setText(Html.fromHtml((String) data.description.subSequence(0, Math.min(50, data.description.length())))+"...");	        

			}

			// the view must be returned to our activity
			return view;

		}
	}

	// RetrieveRSSFeeds Asynchronously
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress = null;

		protected Void doInBackground(Void... params) 
		{

			// Runs on a worker thread, keeping the network read and parse off the UI thread; this
			// screen always reads the same feed address, not one from the intent.
			retrieveRSSFeed("http://www.espncricinfo.com/rss/content/story/feeds/0.xml", itemlist);
			rssadaptor = new RSSListAdaptor(RSSNewsListActivity.this,R.layout.news_row, itemlist);

			return null;

		}

		protected void onCancelled() 
		{

			super.onCancelled();

		}

		protected void onPreExecute() 
		{			

			// Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute.
			progress = ProgressDialog.show(RSSNewsListActivity.this, null,"Loading RSS Feeds...");	    
			super.onPreExecute();
		}

		protected void onPostExecute(Void result) 
		{			

			// Adapter Changed
			lv.setAdapter(rssadaptor);
			// Dismissed only after the adapter is set, so the dialog stays up until rows can
			// appear.
			progress.dismiss();			    

			super.onPostExecute(result);
		}

		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);		    
		}
	}

	
	//Back button 
	public void onBack()
	{
		// Yes finishes this activity; No does nothing, and the dialog closes on either button.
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



	/**
	 * Tests that an active network exists and is connected. getActiveNetworkInfo
	 * returns null when there is no default network.
	 */
	public boolean isNetworkAvailable() 
	{
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		return networkInfo!=null && networkInfo.isConnected();
	}
}
