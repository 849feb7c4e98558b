/*
 * Lists the matches of one series and opens a commentary screen for the match tapped. onCreate
 * takes URL and ID from the launching intent's extras and starts RetrieveRSSFeeds. That task
 * parses the feed with RSSSeriesPastMatchesParser, given the ID, then sets the list adapter and
 * the empty-list text on the main thread. A tap builds a commentary URL from mySettings and the
 * match's MatchId, passes it under the URL key, and finishes this screen, but only if a network is
 * connected.
 */
package com.galvara.t20worldcup;

import android.app.ListActivity;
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
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

 public  class RSSSeriesMatchesDetailActivity extends ListActivity
 {
	
	TextView emptyText;
	String URL;
	private ArrayList<RSSOngoingSeriesItem> itemlist=null;
	private RSSListAdaptor rssadaptor=null;
	String urlForScorecard;
	String encodedUrl;
	String ID;
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.livematch);
       
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest re = new AdRequest();
        adView.loadAd(re);
        // Holds the list's empty view. Its text is set in onPostExecute after loading.
        emptyText=(TextView)getListView().getEmptyView();
        bundle=getIntent().getExtras();
        URL=bundle.getString("URL");
        ID=bundle.getString("ID");
        itemlist=new ArrayList<RSSOngoingSeriesItem>();
        RetrieveRSSFeeds task=new RetrieveRSSFeeds();
        task.execute();
        
	}
	/**
	 * Created at construction but replaced by the intent extras in onCreate. The commentary screen
	 * therefore also receives ID and any other extras this screen got, with URL overwritten.
	 */
	Bundle bundle=new Bundle();
	
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		
		// The position indexes itemlist directly because the adapter wraps that same list.
		RSSOngoingSeriesItem data=itemlist.get(position);
		
        if(isNetworkAvailable()==true)
        {
         Intent intent = new Intent(getApplicationContext(), RSSCommentaryActivity.class);
         
         // The commentary URL is the configured base followed directly by the match id, with no
         // separator added here.
         bundle.putString("URL",new mySettings().getCommentaryURL()+data.MatchId);
         try{
        	encodedUrl=URLEncoder.encode(URL,"utf-8");
    	 }
         catch(UnsupportedEncodingException uee){uee.printStackTrace();}
           startActivity(intent.putExtras(bundle));
        	finish();
        	Log.d(" data ",data.MatchId);
        }
        else
        	Toast.makeText(getApplicationContext(), "Internet Not Available",Toast.LENGTH_SHORT).show();
        
    }
	private void retrieveRSSFeed(String urlToRssFeed,ArrayList<RSSOngoingSeriesItem> list)
	{
		try		
		{
			URL url = new URL(urlToRssFeed); 
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			   SAXParser parser = factory.newSAXParser();
			  
			   XMLReader xmlreader = parser.getXMLReader();
			   // The parser is also given the series ID from the extras, along with the list to
			   // fill.
			   RSSSeriesPastMatchesParser theRssHandler = new RSSSeriesPastMatchesParser(list,ID);
			    
			   xmlreader.setContentHandler(theRssHandler);
			    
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
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	
	
	private class RetrieveRSSFeeds extends AsyncTask<Void, Void, Void> 
	{
		private ProgressDialog progress =null;
		@Override
		protected Void doInBackground(Void... params) 
		{
			// Any parse failure is only printed inside retrieveRSSFeed, and the list is shown with
			// whatever was added.
			retrieveRSSFeed(URL,itemlist);
			rssadaptor=new RSSListAdaptor(RSSSeriesMatchesDetailActivity.this,R.layout.rssitemview,itemlist);
			return null;
		}

		
		protected void onCancelled()
		{
			super.onCancelled();
		}

		
		protected void onPreExecute() 
		{
			progress=ProgressDialog.show(RSSSeriesMatchesDetailActivity.this, null,"Loading...");
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result)
		{
			setListAdapter(rssadaptor);
			progress.dismiss();
			// Set after the adapter, so the empty view says "No Match Available" only once parsing
			// has finished, including when parsing failed.
			emptyText.setText("No Match Available");
			super.onPostExecute(result);
			
		}

		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			super.onProgressUpdate(values);
		}
	}
	
	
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
			return ((null != objects) ? objects.size() : 0);
		}
		

		@Override
		public long getItemId(int position) 
		{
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
			
			if(null == view)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A row is inflated only when no recycled view is given.
				view = vi.inflate(R.layout.series_matches_row,null);
			}
			
			//get data object
			RSSOngoingSeriesItem data = objects.get(position);
			
			if(null != data)
			{
	
				TextView MatchType =(TextView)view.findViewById(R.id.match_type1);
				TextView Venue =(TextView)view.findViewById(R.id.Venue);
			    TextView Team1 =(TextView)view.findViewById(R.id.team1_name);
			    TextView Team2 =(TextView)view.findViewById(R.id.team2_name);
			    TextView Date=(TextView)view.findViewById(R.id.Date);
			    TextView status=(TextView)view.findViewById(R.id.textViewStatus);
			    // Only the values post, live and pre set the status text. post shows the winner
			    // followed by the how text.
			    if(data.Status.equals("post"))
			   	        status.setText("Status :-"+data.Won +" won by " +data.how);
				 
			    else if(data.Status.equals("live"))
			     	    status.setText("Status :- ---- In Progress ----");
			    else if(data.Status.equals("pre"))
			     	    status.setText("Status :- ------ Not started -----");
				MatchType.setText(data.MatchNo);
				Venue.setText(data.Venue);
			    Team1.setText(data.Team1);
			    Team2.setText(data.Team2);
			    Log.d("status  ",data.MatchId+" "+data.Status);
			    // dat must be at least 16 characters long. The first ten are shown as the date and
			    // characters 11 to 15 as the time, with character 10 skipped.
			    Date.setText("Date :-"+data.dat.substring(0,10)+" Time :- "+data.dat.substring(11, 16));
			}
			
			
			return view;
		}
	}
	
	

}
