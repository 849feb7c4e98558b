/*
 * Shows a list of teams read from the feed at the URL extra, each row with a title and a flag
 * image loaded through ImageLoader. onCreate starts the background download and parse with
 * RSSTeamsParser into itemlist only when a network is connected; otherwise it shows a toast and
 * the list stays empty. Selecting a team passes its description, with paragraph tags removed, to
 * displayXmlDetail in the reused extras bundle, and this activity finishes whether or not a
 * network was available.
 */
package com.galvara.t20worldcup;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Shows teams from the feed at the "URL" extra. Tapping a team opens its description.
 */
public class RSSTeamsListActivity extends ListActivity
{
    String URL;
    /**
     * Filled on the background thread; onListItemClick reads the same list by position.
     */
    private ArrayList<RSSTeamsItem>                 itemlist = null;
    private RSSListAdaptor                                rssadaptor = null;
    /**
     * getView uses it to show each row's flag; it is created in onCreate with the application
     * context.
     */
    public ImageLoader imageLoader;
	/**
	 * Replaced by the intent extras in onCreate and reused when opening a team's detail, so the
	 * detail screen also receives URL.
	 */
	Bundle bundle = new Bundle();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playerprofile);		
		// The layout inflater is kept in a field of this activity.
		imageLoader=new ImageLoader(getApplicationContext());
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);

		// The activity must be started with extras holding URL; with no extras, bundle is null and
		// the next line throws.
		bundle = this.getIntent().getExtras();
		URL = bundle.getString("URL");
		itemlist   = new ArrayList<RSSTeamsItem>();
		if(isNetworkAvailable()){
			new RetrieveRSSFeeds().execute();
		}
		else{
			Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		// Position indexes itemlist directly, matching the adapter, which wraps the same list.
		RSSTeamsItem data = itemlist.get(position);
		Intent i;

			if(isNetworkAvailable()){
				i = new Intent(getApplicationContext(),displayXmlDetail.class);
				// Only the literal p open and close tags are removed; any other markup in the
				// description stays.
				bundle.putString("description",data.description.toString().replace("<p>","").replace("</p>", ""));
				i.putExtras(bundle);
				Log.d("desc", data.description);
				startActivity(i);
			}
			else{
				Toast.makeText(getApplicationContext(), "Internet Not Available", Toast.LENGTH_SHORT).show();

			}
			// Runs on both branches, so a tap while offline also closes the list.
			finish();
	}

	/**
	 * Blocking, and called only from doInBackground. Errors are printed and dropped, leaving list
	 * with any items parsed before the failure.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSTeamsItem> list)
	{
		try
		{
			URL url                              = new URL(urlToRssFeed);
			SAXParserFactory factory             = SAXParserFactory.newInstance();
			SAXParser parser                     = factory.newSAXParser();
			XMLReader xmlreader                  = parser.getXMLReader();
			// do not resolve external entities from the remote feed
			xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			RSSTeamsParser theRssHandler  = new RSSTeamsParser(list);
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
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	Bitmap bitmap = null;
	InputStream in =null;
	BufferedOutputStream out = null;
	private LayoutInflater inflater=null;

	private class RSSListAdaptor extends ArrayAdapter<RSSTeamsItem>
	{
		private List<RSSTeamsItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid, List<RSSTeamsItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;
		}

		@Override
		public int getCount() {
			return ((null != objects) ? objects.size() : 0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public RSSTeamsItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (null == view)
			{
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated only when no recycled row is given; recycled rows are refilled below.
				view = layoutInflater.inflate(R.layout.livematchrowdata, null);
			}

			final RSSTeamsItem data = objects.get(position);
			if (null != data)
			{
				TextView Title	= (TextView)view.findViewById(R.id.Title);
				ImageView image = (ImageView) view.findViewById(R.id.icon);

				Title.setText(data.title);
				// flag is passed as the image source to ImageLoader, which fills the row's
				// ImageView.
				imageLoader.DisplayImage(data.flag, image);
			}
			return view;
		}
	}


	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void>
	{
		private ProgressDialog progress = null;

		@Override
		protected Void doInBackground(Void... none)
		{
			retrieveRSSFeed(URL,itemlist);
			// Built off the UI thread but attached to the list only in onPostExecute.
			rssadaptor = new RSSListAdaptor(RSSTeamsListActivity.this, R.layout.rssitemview, itemlist);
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
			progress = ProgressDialog.show(RSSTeamsListActivity.this, null, "Loading...");
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Void result)
		{
			// The list shows only after parsing ends, and the loading dialog is dismissed then.
			setListAdapter(rssadaptor);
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
