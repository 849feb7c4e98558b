/*
 * Lists series from a feed whose URL comes in the launching intent, and opens a detail screen for
 * the series tapped. onCreate reads the URL extra and starts RetrieveRSSFeeds, which parses the
 * feed into itemlist on a worker thread and then attaches an adapter over that list to the
 * ListView. Item taps and the options menu both launch other activities through the shared bundle
 * field and then finish this one. Every launch except Live Match first checks isNetworkAvailable.
 * Pressing Back asks for confirmation before the screen closes.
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

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class RSSPastSeriesActivity extends SherlockActivity
{
	ListView lv;
	TextView emptyText;
	/**
	 * Feed address from the launching intent. It is read by the background task and passed on to
	 * the detail screen.
	 */
	String URL;
	/**
	 * Filled by the parser on the worker thread, then read by the adapter and the click handler.
	 */
	private ArrayList<RSSOngoingSeriesItem> itemlist=null;
	private RSSListAdaptor rssadaptor=null;
	String urlForScorecard;
	String encodedUrl;
	/**
	 * onCreate replaces this with the intent's own extras. Those extras are therefore carried to
	 * every activity this screen launches, together with any keys put here.
	 */
	Bundle bundle=new Bundle();
	 Intent i;
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
      
        setContentView(R.layout.livematch);
     
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest re = new AdRequest();
        adView.loadAd(re);
        lv=(ListView)findViewById(android.R.id.list);
        // The screen must be started with extras. Otherwise getExtras returns null and the next
        // line throws.
        bundle=getIntent().getExtras();
        URL=bundle.getString("URL");
        itemlist=new ArrayList<RSSOngoingSeriesItem>();
               
        // Network input and parsing run on a worker thread. The list shows nothing until
        // onPostExecute sets the adapter.
        RetrieveRSSFeeds task=new RetrieveRSSFeeds();
        task.execute();
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				// The list position indexes itemlist directly, which works because the adapter is backed
				// by the same list.
				RSSOngoingSeriesItem data=itemlist.get(position);
				if(isNetworkAvailable()==true)
		        {
				 Intent intent = new Intent(getApplicationContext(), RSSSeriesPastMatchesDetailActivity.class);
		         // The detail screen receives the same feed URL plus the id of the tapped series.
		         bundle.putString("URL",URL);
		         bundle.putString("ID",data.SeriesId);
		         try
		         {
		        	encodedUrl=URLEncoder.encode(URL,"utf-8");
		    	 }
		         catch(UnsupportedEncodingException uee)
		         {
		          uee.printStackTrace();
		         }
        	     startActivity(intent.putExtras(bundle));
        	     
        	     // Finishing removes this screen, so Back from the detail screen does not return
        	     // here.
        	     finish();
		        }
		        else
		        	Toast.makeText(getApplicationContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
     {
       // A second submenu with an empty title is shown next to the "menu" one. Both are forced
       // into the action bar with their text.
       SubMenu sub1=menu.addSubMenu("");
       SubMenu sub=menu.addSubMenu("menu");
         
         // These ids are what onOptionsItemSelected switches on. News uses id 9 but is added
         // between ids 3 and 4, so the ids do not follow display order.
         sub.add(0, 1, 0, "Live Match");
         sub.add(0, 2, 0, "Live Score");
         sub.add(0, 3, 0, "Gallery");
         sub.add(0, 9, 0, "News");
         sub.add(0, 4, 0, "Upcoming Series");
         sub.add(0, 5, 0, "Ongoing Series");
         sub.add(0, 6, 0, "Past Series");
         sub.add(0, 7, 0, "Past Matches");
         sub.add(0, 8, 0, "About Us");
         sub1.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
         sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);  
         return true;
     }
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    switch (item.getItemId()) {
	    // Live Match loads a page bundled with the app, so unlike the other cases it does not
	    // check the network.
	    case 1:
	            
	        	i = new Intent(getBaseContext(), AboutUs.class);
		        bundle.putString("URL","file:///android_asset/liveindex.html");
	            startActivity(i.putExtras(bundle));
	            finish();
	            break;
	    case 2:
	          if(isNetworkAvailable()==true)
              {
	        	  Intent	i = new Intent(getBaseContext(), AboutUs.class);
	        	  bundle.putString("URL","file:///android_asset/liveScore.html");
	              startActivity(i.putExtras(bundle));
	              finish();
              }
              else
            	  Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	            break;
		
	    case 3:
	    	 if(isNetworkAvailable()==true)
             {
	    	  i = new Intent(getApplicationContext(), RSSGalleryActivity.class);
             startActivity(i);
             finish();
             }
             else
            	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	        
	    case 4:
	    	if(isNetworkAvailable()==true)
            {
	    	  Intent	i = new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);
	    	  // The series screens get their feed addresses from mySettings, and each target reads
	    	  // its address from the URL key.
	    	  bundle.putString("URL", (new mySettings().getUpcomingSeries()));
              startActivity(i.putExtras(bundle));
              finish();
            }
           else
          	Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
            break;
	    case 5:
	    	 if(isNetworkAvailable()==true)
             {
	    	  Intent	i = new Intent(getBaseContext(), RSSOngoingSeriesActivity.class);
	    	  bundle.putString("URL",(new mySettings().getOngoingSeries()));
	          startActivity(i.putExtras(bundle));
	          finish();
             }
             else
            	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	    case 6:
	    	if(isNetworkAvailable()==true)
            {
	    	 // Past Series restarts this same screen with a fresh URL and finishes the current
	    	 // instance.
	    	 Intent	i = new Intent(getBaseContext(), RSSPastSeriesActivity.class);
	    	 bundle.putString("URL", (new mySettings().getPastSeries()));
	         startActivity(i.putExtras(bundle));
	         finish();
            }
          else
         	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	    case 7:
	    	if(isNetworkAvailable()==true)
            {
	    	  Intent	i = new Intent(getBaseContext(), RSSListActivity.class);
	    	  bundle.putString("URL",(new mySettings().getPastMatchURL()));
	          startActivity(i.putExtras(bundle));
	          finish();
            }
           else
          	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	    case 8:
	    	 if(isNetworkAvailable()==true)
	         {
	    	  Intent	i = new Intent(getApplicationContext(), AboutUs.class);
	    	  bundle.putString("URL","http://www.appmaker.example/about-us"); 
	          startActivity(i.putExtras(bundle));
	          finish();
	         }
	         else
	        	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	    case 9:
	    	 if(isNetworkAvailable()==true)
	         {
	    	  Intent	i = new Intent(getApplicationContext(), RSSNewsListActivity.class);
	          startActivity(i);
	          finish();
	         }
	         else
	        	 Toast.makeText(getBaseContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
	        break;
	    default:
	        break;
	    }

	    return true;
	}
	
	/**
	 * Back does not close the screen directly. The dialog's Yes button does.
	 */
	public void onBackPressed()
	{
		showDialog();
	}

	
	/**
	 * Parses the feed at the given URL into list using RSSUpcomingSeriesParser. Any failure (bad
	 * URL, network or XML error) is only printed, and list keeps whatever was added before the
	 * failure, possibly nothing.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSOngoingSeriesItem> list)
	{
		try
		{
			URL url = new URL(urlToRssFeed); 
			
			   SAXParserFactory factory = SAXParserFactory.newInstance();
			   SAXParser parser = factory.newSAXParser();
			  
			   XMLReader xmlreader = parser.getXMLReader();
			   RSSUpcomingSeriesParser theRssHandler = new RSSUpcomingSeriesParser(list);
			    
			   xmlreader.setContentHandler(theRssHandler);
			    
			   // openStream connects to the URL, and parse reads the whole response before
			   // returning.
			   InputSource is = new InputSource(url.openStream());
			   xmlreader.parse(is);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager
              = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The active network must be connected. Its info is null when there is no default
        // network.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	
	
	/**
	 * The Void type arguments mean no input, no progress values and no result. The adapter is
	 * handed back through the rssadaptor field instead.
	 */
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog progress =null;
		@Override
		protected Void doInBackground(Void... params) 
		{
			retrieveRSSFeed(URL,itemlist);
			// The adapter is built on the worker thread but attached to the ListView only in
			// onPostExecute, which runs on the main thread.
			rssadaptor=new RSSListAdaptor(RSSPastSeriesActivity.this,R.layout.rssitemview,itemlist);
			return null;
		}

		
		protected void onCancelled()
		{
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() 
		{
			// Modal spinner shown before the background work starts. It is dismissed once the
			// adapter is set.
			progress=ProgressDialog.show(RSSPastSeriesActivity.this, null,"Loading...");
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result)
		{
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
	
	public void showDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
        .setTitle("Crik Live Mobile App")
        .setIcon(this.getResources().getDrawable(R.drawable.icon))
        .setMessage("Do You Want to exit")
        .setPositiveButton("Yes",
        new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which)
            {
             RSSPastSeriesActivity.this.finish();
            }
    	})
        
        .setNegativeButton("No",
        new DialogInterface.OnClickListener()
        {
            // No does nothing beyond the dialog closing itself.
            public void onClick(DialogInterface dialog, int which)
            {
            
            } 
        });
        alertDialog.create();
        alertDialog.show();
	
	
}
	
	/**
	 * Each row shows a series name and the first ten characters of its start and end dates. The
	 * adapter keeps its own reference to the list it was given.
	 */
	private class RSSListAdaptor extends ArrayAdapter<RSSOngoingSeriesItem>
	{
		
		
		private List<RSSOngoingSeriesItem> objects=null;
		

		public RSSListAdaptor(Context context, int textviewid,List<RSSOngoingSeriesItem> objects) 
		{
			super(context, textviewid, objects);
			this.objects=objects;
			
		}

		

		@Override
		public int getCount() 
		{
			// A null list counts as empty, so no rows are shown.
			return ((null != objects) ? objects.size() : 0);
		}
		

		@Override
		public long getItemId(int position) 
		{
			// The row id is the position, which matches how the click handler indexes itemlist.
			return position;
		}

		@Override
		public RSSOngoingSeriesItem getItem(int position)
		{
			return ((null != objects) ? objects.get(position) : null);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			
			// A row is inflated only when the ListView offers no recycled view. A recycled view is
			// refilled instead.
			if(null == view)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.ongoing_series_row,null);
			}
			
			//get data object
			RSSOngoingSeriesItem data = objects.get(position);
			
			if(null != data)
			{
				TextView name =(TextView)view.findViewById(R.id.Series_name);
				TextView From =(TextView)view.findViewById(R.id.From);
				TextView To =(TextView)view.findViewById(R.id.To);
				
				name.setText(data.SeriesName);
				// substring(0,10) needs StartDate and EndDate to be at least ten characters long,
				// and only those leading characters are shown.
				From.setText("From :-" +data.StartDate.substring(0,10));
				To.setText("To :-" +data.EndDate.substring(0,10));
			}
			return view;
		}
	}
	

}
