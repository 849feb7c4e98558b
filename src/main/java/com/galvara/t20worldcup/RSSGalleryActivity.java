/*
 * Shows a list of images fetched from an XML feed, under an ad banner, with a menu that switches
 * to the app's other screens. onCreate starts RetrieveRSSFeeds. Its background step parses the
 * feed into itemlist through RSSGalleryParser and builds the adapter, and its UI-thread step
 * attaches that adapter and closes the progress dialog. Tapping a row reads the same itemlist
 * entry and opens ImageWebviewActivity with that entry's IMG_LARGE in the shared bundle. Row taps
 * and every menu entry except Live Match check the network before switching screens, and each
 * switch finishes this activity.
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

public class RSSGalleryActivity extends SherlockActivity {
	/**
	 * Used by menu cases 1 and 3; the other cases declare a local Intent with the same name
	 * instead.
	 */
	Intent i;
	ListView lv;
	/**
	 * The background task fills this list, and the adapter and the click handler read it, so all
	 * three work on the same object.
	 */
	private ArrayList<RSSGalleryItem> itemlist = null;
	/**
	 * Built in doInBackground and attached to the list view in onPostExecute.
	 */
	private RSSListAdaptor rssadaptor = null;
	TextView emptyText;
	String URL;
	String cmntry_Over_bal;
	String id;
	/**
	 * Created in onCreate; the adapter's getView uses it to load each row's image into its
	 * ImageView.
	 */
	public ImageLoader imageLoader;
	/**
	 * A single bundle is reused for every outgoing intent, and putExtras copies its entries into
	 * that intent. Keys put by one branch stay in the bundle for later ones.
	 */
	Bundle bundle = new Bundle();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livematch);
		imageLoader = new ImageLoader(this.getApplicationContext());
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		lv = (ListView) findViewById(android.R.id.list);
		// Must exist before the task starts, because doInBackground fills this list in place.
		itemlist = new ArrayList<RSSGalleryItem>();
		

		// No adapter is set until onPostExecute, so the list shows no rows, and so cannot be
		// tapped, before the feed has loaded.
		new RetrieveRSSFeeds().execute();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Shows the tapped row's index as text, for example "0" for the first row.
				Toast.makeText(getApplicationContext(),
						String.valueOf(position), Toast.LENGTH_SHORT).show();
				// Positions index itemlist directly, because the adapter wraps this same list.
				RSSGalleryItem data = itemlist.get(position);
				if (isNetworkAvailable()) {
					Intent i = new Intent(getApplicationContext(),
							ImageWebviewActivity.class);
					// The "image" key carries the large image address to the viewer screen.
					bundle.putString("image", data.IMG_LARGE);
					startActivity(i.putExtras(bundle));
					// Finishing here leaves this screen off the back stack once the viewer opens.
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
	public void onBackPressed() {
		// Back asks for confirmation instead of closing at once; only the dialog's Yes button
		// finishes the activity.
		showDialog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Two submenus are shown as action items: one with an empty title and one titled "menu".
		// The ids 1 to 9 are what onOptionsItemSelected switches on, while the order of the add
		// calls sets the display order, which is why News (id 9) appears fourth.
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
			// Live Match opens a bundled asset page, so this is the one case with no network
			// check.
			i = new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
		case 2:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL", "file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));

				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			if (isNetworkAvailable()) {
				// Gallery restarts this same activity, which fetches the feed again from scratch.
				i = new Intent(getApplicationContext(),RSSGalleryActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSUpcomingSeriesActivity.class);
				// The next screen's feed address comes from mySettings and travels under the "URL"
				// key.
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
				Intent i = new Intent(getBaseContext(), RSSOngoingSeriesActivity.class);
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
				// Past Matches opens RSSListActivity, which reads this "URL" extra in its
				// onCreate.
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

		// Returns true for every id, including unknown ones, so the selection counts as handled.
		return true;

	}

	/**
	 * Builds a SAX reader with RSSGalleryParser as its content handler, and that handler adds
	 * entries to list as parse events arrive. The feed is read from the fixed address on the next
	 * line. Any exception, whether from the network or the parser, is printed and swallowed, so
	 * list keeps whatever was added before the failure, possibly nothing. The method opens a
	 * network stream, so it runs from the background task.
	 */
	private void retrieveRSSFeed(String urlToRssFeed,
			ArrayList<RSSGalleryItem> list) {
		try {
			URL url = new URL("http://company.example/cricket/feed.xml");
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			RSSGalleryParser theRssHandler = new RSSGalleryParser(list);

			xmlreader.setContentHandler(theRssHandler);
			// external entities resolve to empty content
			xmlreader.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});

			// openStream blocks until the connection is made and the response starts.
			InputSource is = new InputSource(url.openStream());
			// Logs the InputSource object's own string form, not the feed text.
			Log.d("data", is.toString());
			xmlreader.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the system reports an active network and it is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/* ######## Extend the array adapter ######## */
	private class RSSListAdaptor extends ArrayAdapter<RSSGalleryItem> {

		/**
		 * Holds the same list reference that was passed in, which here is itemlist.
		 */
		private List<RSSGalleryItem> objects = null;

		public RSSListAdaptor(Context context, int textviewid,
				List<RSSGalleryItem> objects) {
			super(context, textviewid, objects);
			this.objects = objects;

		}

		public int getCount() {
			// With a null list the adapter reports zero rows instead of throwing.
			return ((null != objects) ? objects.size() : 0);
		}

		public long getItemId(int position) {
			// A row's id is simply its position.
			return position;
		}

		public RSSGalleryItem getItem(int position) {
			return ((null != objects) ? objects.get(position) : null);
		}

		public View getView(int position, View convertview, ViewGroup parent) {
			View view = convertview;

			// Reuses a recycled row when the list view supplies one, and inflates galleryrow only
			// when it does not.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) RSSGalleryActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.galleryrow, null);

			}

			// Reads the backing list directly; the getItem null check above does not apply here.
			RSSGalleryItem data = objects.get(position);

			if (null != data) {

				ImageView image = (ImageView) view.findViewById(R.id.imageView1);
				Log.d("image", data.IMG_LARGE);
				// The large image address is also what each row displays.
				imageLoader.DisplayImage(data.IMG_LARGE, image);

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

			// Runs off the main thread. The adapter is only built here; it is attached in
			// onPostExecute because view changes must happen on the UI thread.
			retrieveRSSFeed(URL, itemlist);

			rssadaptor = new RSSListAdaptor(RSSGalleryActivity.this,
					R.layout.rssitemview, itemlist);

			return null;
		}

		protected void onCancelled() {
			super.onCancelled();

		}

		protected void onPreExecute() {

			progress = ProgressDialog.show(RSSGalleryActivity.this, null,
					"Loading...");

			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {

			// After a failed fetch the list is empty, so the adapter shows no rows and the dialog
			// still closes.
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
