/*
 * Shows a list of match commentary read from the feed address passed in the launching intent's
 * "URL" extra. onCreate loads the banner ad, wires the refresh button and starts a background
 * task. That task parses the feed into itemlist on a worker thread, then on the UI thread binds
 * the adapter to the list view and dismisses the loading dialog. The options menu and back key
 * switch to other screens: each writes a "URL" into the shared bundle where needed and finishes
 * this activity, and most targets open only when a network is connected.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class RSSCommentaryActivity extends SherlockActivity {
	
    /**
     * Filled by the feed handler on the background thread; the adapter wraps this same list
     * instance, so rows show only once the adapter is set after parsing.
     */
    private ArrayList<RSSCommentaryItem> itemlist = null;
    private RSSListAdaptor rssadaptor = null;
    String id;
    Intent i;
    /**
     * URL holds the feed address taken from the intent extras; both the refresh button and the
     * background task reuse it.
     */
    String URL,cmntry_Over_bal;
    ListView lv;
	/**
	 * Replaced in onCreate by the intent's extras, then reused for every navigation, so any other
	 * extras that came in travel on to the next screen along with the new "URL".
	 */
	Bundle bundle =new Bundle();
	Button Refresh;
	TextView emptyText;
	
	
	
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.commentary);


		AdView rss_main_adView = (AdView)this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		rss_main_adView.loadAd(re);
        
		Refresh = (Button)findViewById(R.id.refresh2);
		// The launching intent must carry extras with a "URL" entry; with no extras at all the
		// next line throws a NullPointerException.
		bundle=getIntent().getExtras();
		URL=bundle.getString("URL");
        lv = (ListView)this.findViewById(android.R.id.list);
       itemlist = new   ArrayList<RSSCommentaryItem>();
       
       // Refresh starts a new instance of this activity with the same URL and finishes the current
       // one, so the feed is fetched and parsed again into a fresh list instead of being appended
       // to the old one.
       Refresh.setOnClickListener(new View.OnClickListener(){
 			public void onClick(View v) {				
 				 Intent i = new Intent(getApplicationContext(),
									RSSCommentaryActivity.class);
 				bundle.putString("URL",URL);
 				  startActivity(i.putExtras(bundle));
 				        finish();
 			}	
 		});
        

       
        // Parsing runs off the UI thread; the list view has no adapter until onPostExecute sets
        // one.
        new RetrieveRSSFeeds().execute();
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        
    }
    
    
    public boolean onCreateOptionsMenu(Menu menu) {

		// The first submenu has an empty title and no items; both submenus are forced into the
		// action bar with their text shown.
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
		
		sub1.getItem().setShowAsAction(
		MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		sub.getItem().setShowAsAction(
		MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;

	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids map to screens: 1 live match page, 2 live score page, 3 gallery, 4 to 6 series
		// lists, 7 past matches, 8 about page, 9 news. Each case finishes this activity after
		// starting the next one; every case except 1 first needs a connected network, and without
		// one it shows a toast and stays here.
		switch (item.getItemId()) {
		case 1:
			i = new Intent(getBaseContext(), AboutUs.class);			
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL",
						"file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (isNetworkAvailable() == true) {
				i = new Intent(getApplicationContext(),
						RSSGalleryActivity.class);
				startActivity(i);
				finish();
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getBaseContext(),
						RSSUpcomingSeriesActivity.class);
				bundle.putString("URL",
						new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;
		case 5:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getBaseContext(),
						RSSOngoingSeriesActivity.class);
				bundle.putString("URL",
						new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;

		case 6:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getBaseContext(),
						RSSPastSeriesActivity.class);
				bundle.putString("URL",
						new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;

		case 7:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getBaseContext(),
						RSSListActivity.class);
				bundle.putString("URL",
						new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getApplicationContext(), AboutUs.class);
				bundle.putString("URL", "http://www.sample-studio.example/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}
			break;
		case 9:
			if (isNetworkAvailable() == true) {
				Intent i = new Intent(getApplicationContext(),
						RSSNewsListActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(),
						"Internet Not Available", Toast.LENGTH_SHORT).show();
			}

			break;
		}
		return true;
	}

    /**
     * Takes no parameters and returns no result; it talks to the activity only through the outer
     * fields itemlist and rssadaptor.
     */
    private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> {
 
        private ProgressDialog progress = null;
 
        @Override
        protected Void doInBackground(Void... params) {
 
            // Exceptions during fetch or parse are caught inside retrieveRSSFeed, so the adapter
            // is still built and shows whatever items were added before the failure, possibly
            // none.
            retrieveRSSFeed(URL, itemlist);
            rssadaptor = new RSSListAdaptor(RSSCommentaryActivity.this, R.layout.rssitemview, itemlist);
            
            return null;
        }
 
        @Override
        protected void onCancelled() {
            super.onCancelled();
         
        }
 
        @Override
        protected void onPreExecute() {
         // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible for
         // the whole download and parse.
         progress = ProgressDialog.show(RSSCommentaryActivity.this, null, "Loading...");
         super.onPreExecute();
     }
 
     @SuppressLint("NewApi")
	@Override
     protected void onPostExecute(Void result) {
            
         // rssadaptor was assigned in doInBackground, which finishes before onPostExecute runs on
         // the UI thread.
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
     * Opens a stream on the URL and pushes it through a SAX reader whose content handler adds
     * items to the given list; nothing is returned, and results exist only as list entries.
     */
    private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSCommentaryItem> list )
     {
      try
         {
           URL url = new URL(urlToRssFeed);
           SAXParserFactory factory = SAXParserFactory.newInstance();
           SAXParser parser = factory.newSAXParser();
           XMLReader xmlreader = parser.getXMLReader();
           // do not resolve external entities from the remote feed
           xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
           xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
           // The handler gets the same list that the adapter will later wrap.
           RSSParserCommentary theRssHandler = new RSSParserCommentary(list);
           xmlreader.setContentHandler(theRssHandler);
           InputSource is = new InputSource(url.openStream());
           xmlreader.parse(is); 
          
         } 
      	
         catch (Exception e) 
         {   
        	 
        	
        	 // Errors are only printed; the caller gets no signal, and the list stays as far as it
        	 // was filled.
        	 e.printStackTrace();
           
         }
 }
    /**
     * Returns true when the system reports a connected active network; it does not test that the
     * feed host can be reached.
     */
    private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
	}
    
    
    
    
    @Override
   	public void onBackPressed() {

   		// With a network this opens the live score page and finishes; without one it shows a
   		// toast. In both cases the default back handling still runs afterward.
   		if (isNetworkAvailable() == true) {
   			Intent i = new Intent(getBaseContext(), AboutUs.class);
   			bundle.putString("URL", "file:///android_asset/liveScore.html");
   			startActivity(i.putExtras(bundle));
   			finish();
   		} else {
   			Toast.makeText(getBaseContext(),
   					"Internet Not Available", Toast.LENGTH_SHORT).show();
   		}
   		super.onBackPressed();

   	}
     
    /**
     * Keeps its own reference to the item list so that getCount and getItem read it directly; a
     * null list gives zero rows and null items.
     */
    private class RSSListAdaptor extends ArrayAdapter<RSSCommentaryItem>
    {
        private List<RSSCommentaryItem> objects = null;
         
        
        public RSSListAdaptor(Context context, int textviewid, List<RSSCommentaryItem> objects) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            
            // A recycled row is reused as is; only a null convertView causes a new commentaryrow
            // layout to be inflated.
            if (null == view)
            {
            	
                LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.commentaryrow, null);
            }
            RSSCommentaryItem data = objects.get(position);
             
            if (null != data)
            {
               
                TextView title = (TextView) view.findViewById(R.id.item_title);
               
                // Text is the over string, a dot, Ball, " - ", then the commentary, rendered as
                // HTML; for example over "4", Ball "2", commentary "Four!" gives "4.2 - Four!". A
                // field that was never set prints as the word null.
                title.setText(Html.fromHtml(data.commentary_over + "."+data.Ball+" - "+data.commentary));
             
            }
         
            return view;
        }


		@Override
		public RSSCommentaryItem getItem(int position) {
			  return ((null != objects) ? objects.get(position) : null);
		}
         
    }

}
