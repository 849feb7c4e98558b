/*
 * Shows a picture in a zoomable WebView page that holds a single img tag, and lets the user make
 * it the wallpaper; the picture's address comes in the "image" extra. The button runs an
 * AsyncTask: onPreExecute shows a progress dialog, and doInBackground downloads the picture
 * through DownloadImage and OpenHttpConnection off the UI thread. onPostExecute then closes the
 * dialog, passes the bitmap to WallpaperManager and reports the outcome in a toast. The action bar
 * menu offers the same nine ids that lead to other screens, and back opens RSSGalleryActivity.
 */
package com.galvara.t20worldcup;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageWebviewActivity extends SherlockActivity {
	/**
	 * Read in onCreate and used again by the background download when the button is pressed.
	 */
	String url;
	Button setWallpaper;
	Intent i;
	ProgressDialog pd;
	/**
	 * Replaced in onCreate by the starting intent's extras, so the menu cases add "URL" to a
	 * bundle that still holds "image".
	 */
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		
		// start adview
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);
		
		// end adview

		bundle = getIntent().getExtras();
		url = bundle.getString("image");
		setWallpaper = (Button) findViewById(R.id.buttonsetWallpaper);
		WebView web = (WebView) findViewById(R.id.webView1);
		// String.valueOf turns a missing address into the text "null", and htmlEncode escapes
		// quotes and angle brackets so the address cannot end the src attribute early.
		String html = "<img src='" + TextUtils.htmlEncode(String.valueOf(url)) + "'/>";
		web.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
		web.getSettings().setBuiltInZoomControls(true);
		setWallpaper.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The download runs off the UI thread, under the progress dialog; setBitmap runs
				// once it is done.
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected void onPreExecute() {
						// Stored in the field so that onPostExecute can dismiss it.
						pd = ProgressDialog.show(ImageWebviewActivity.this, null, "loading");
					}

					@Override
					protected Bitmap doInBackground(Void... none) {
						return DownloadImage(url);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						pd.dismiss();
						WallpaperManager myWallpaperManager = WallpaperManager
								.getInstance(getApplicationContext());
						try {
							// A picture that could not be downloaded is an error too.
							if (bitmap == null) {
								throw new IOException("No picture");
							}

							// setBitmap replaces the system wallpaper and can itself throw
							// IOException, which lands in the same catch.
							myWallpaperManager.setBitmap(bitmap);

							Toast.makeText(ImageWebviewActivity.this, "Wallpaper set",
									Toast.LENGTH_SHORT).show();

						} catch (IOException e) {
							Toast.makeText(ImageWebviewActivity.this,
									"Error setting wallpaper", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}.execute();

			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
				MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		sub.getItem().setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS
						| MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Cases 1 and 3 skip the network check that the other cases make.
		case 1:
			i = new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL", "file:///android_asset/liveindex.html");
			startActivity(i.putExtras(bundle));
			finish();
			break;
			
		case 2: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), AboutUs.class);
				bundle.putString("URL",
						"file:///android_asset/liveScore.html");
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;
		case 3:
			// The gallery is started without extras.
			i = new Intent(getApplicationContext(), RSSGalleryActivity.class);
			startActivity(i);
			finish();
			break;
		case 9: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getApplicationContext(), RSSNewsListActivity.class);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}	break;
		case 4: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(),
						RSSUpcomingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getUpcomingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;
		case 5: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(),
						RSSOngoingSeriesActivity.class);
				bundle.putString("URL", new mySettings().getOngoingSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;
		case 6: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(),
						RSSPastSeriesActivity.class);
				bundle.putString("URL", new mySettings().getPastSeries());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}

		}

			break;
		case 7: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getBaseContext(), RSSListActivity.class);
				bundle.putString("URL", new mySettings().getPastMatchURL());
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;
		case 8: {
			if (isNetworkAvailable()) {
				Intent i = new Intent(getApplicationContext(), AboutUs.class);
				bundle.putString("URL", "http://www.cricketapps.example/about-us");
				i.putExtras(bundle);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}

			break;

		}
		// True is returned for every id, whether a case matched it or not.
		return true;
	}

	/**
	 * Runs off the UI thread. An IOException or a status other than 200 leaves the bitmap null.
	 */
	Bitmap DownloadImage(String URL) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			// decodeStream returns null when the stream is null or its bytes are not a decodable
			// picture.
			bitmap = BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns the response stream only for HTTP 200 and null for any other status. A URL that does
	 * not open an HTTP connection, such as a file address, throws. Any failure while connecting is
	 * rethrown as a new IOException without its cause.
	 */
	InputStream OpenHttpConnection(String strURL) throws IOException {
		InputStream inputStream = null;
		URL url = new URL(strURL);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP connection");
		}

		try {
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			// Redirects are followed before the status is read.
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			int response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				inputStream = httpConn.getInputStream();
			}
		} catch (Exception ex) {

			throw new IOException("Error connecting");

		}
		return inputStream;
	}

	/**
	 * Returns true only when an active network exists and is connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public void onBackPressed() {

		// Back always opens a new RSSGalleryActivity rather than returning to the previous screen,
		// then finishes this one.
		i = new Intent(getApplicationContext(), RSSGalleryActivity.class);
		startActivity(i);
		finish();
		super.onBackPressed();
	}
}
