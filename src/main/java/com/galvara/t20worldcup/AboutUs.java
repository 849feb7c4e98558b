/*
 * Displays one web page in a WebView, with JavaScript, plugins and zoom turned on; its address
 * comes in the "URL" extra of the starting intent. A cancellable loading dialog covers the load
 * and closes when the page finishes. Two ad banners load, and a dim-screen wake lock is held from
 * onCreate until onDestroy. The action bar carries a submenu of nine numbered items, and
 * onOptionsItemSelected maps each id to a screen, starting it only when isNetworkAvailable reports
 * a connection and then finishing this one. Back asks for confirmation, and onStop destroys the
 * WebView and finishes the activity.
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
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AboutUs extends SherlockActivity {
	/**
	 * Set in onCreate and destroyed in onStop.
	 */
	WebView wb = null;
	Intent i;
	Button flash;
	/**
	 * Shown in onCreate, then dismissed by onPageFinished and again in onDestroy; dismissing a
	 * dialog that is already closed has no effect.
	 */
	private ProgressDialog pd;
	/**
	 * Acquired once in onCreate and released once in onDestroy; wake locks are reference counted
	 * by default, so each acquire needs its own release.
	 */
	PowerManager.WakeLock mWakeLock;
	Bundle extra;
	/**
	 * One bundle is reused by every menu case that passes extras; each case writes the "URL" key
	 * before starting the next screen, overwriting the previous value.
	 */
	Bundle bundle = new Bundle();

	@Override
	protected void onDestroy() {
		// Both fields are assigned in onCreate, which always runs before onDestroy.
		mWakeLock.release();
		pd.dismiss();
		super.onDestroy();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		// start adview
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest re = new AdRequest();
		adView.loadAd(re);

		// The second banner gets its own request, and the two views load independently.
		AdView adView01 = (AdView) this.findViewById(R.id.AdView01);
		AdRequest re01 = new AdRequest();
		adView01.loadAd(re01);

		// end adview

		// keep the screen on while this page is open
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM_WAKE_LOCK keeps the screen on, though it may dim, while the lock is held;
		// "tag" only labels the lock.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "tag");
		mWakeLock.acquire();

		// The starting intent must carry extras with a "URL" string; without extras, getExtras
		// returns null and the next line throws.
		extra = getIntent().getExtras();
		String url = extra.getString("URL");

		this.flash = (Button) findViewById(R.id.button1);
		flash.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				flashDialog();

			}
		});

		// Shown before loadUrl so it covers the whole load; setCancelable lets the user close it
		// with back without waiting for the page.
		pd = ProgressDialog.show(this, null, "Loading...");
		pd.setCancelable(true);

		this.wb = (WebView) findViewById(R.id.webView1);

		wb.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}
		});
		wb.getSettings().setPluginsEnabled(true);
		wb.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// This submenu has no title and no items; it is set to show in the action bar beside the
		// "menu" one.
		SubMenu sub1 = menu.addSubMenu("");

		SubMenu sub = menu.addSubMenu("menu");

		// Item ids run from 1 to 9, but News uses 9 and is added fourth, so menu order differs
		// from id order; onOptionsItemSelected switches on these ids, not on positions.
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
		sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				

		return true;

	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case follows one pattern: check the network, build an intent, put the "URL" extra
		// where needed, start the target and finish this activity; when offline it only shows a
		// toast and stays.
		switch (item.getItemId()) {

		case 1: {
			if (isNetworkAvailable()) {
				// Case 1 assigns the field i, while the other cases declare a local i that shadows
				// it.
				i = new Intent(getBaseContext(), AboutUs.class);
				// A packaged asset page, yet it is still gated on the network check like every
				// case here.
				bundle.putString("URL", "file:///android_asset/liveindex.html");
				startActivity(i.putExtras(bundle));
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}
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
		case 3: {
			if (isNetworkAvailable()) {
				// The gallery screen is started without extras.
				i = new Intent(getApplicationContext(),
						RSSGalleryActivity.class);

				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Internet Not Available",
						Toast.LENGTH_SHORT).show();
			}
		}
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
				// The feed address comes from a new mySettings instance and is passed under the
				// "URL" key.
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
		// True is returned for every id, including ones no case matches, so the selection always
		// counts as handled.
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back does not leave at once: it opens showDialog, and only that dialog's "Yes" button
		// finishes the activity.
		showDialog();

	}

	@Override
	protected void onStop() {
		// Leaving the foreground destroys the WebView and finishes, so the user cannot come back
		// to this instance; onDestroy then releases the wake lock.
		wb.destroy();
		finish();
		super.onStop();
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no default network exists.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Counts as available only when the active network is connected.
		return networkInfo != null && networkInfo.isConnected();
	}

	public void flashDialog() {
		// Asks the user to install a plugin player for the live match; Ok opens a web page through
		// ACTION_VIEW, and the negative button only closes the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle("Live Cricket Match")

				.setMessage(
						"Download adobe flash player compatible to your android version for live match")

				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://helpx.adobe.com/flash-player/kb/archived-flash-player-versions.html"));
						startActivity(i);

					}

				})

				.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// show() builds and displays its own dialog, so the object create() returns here is not
		// used.
		alertDialog.create();
		alertDialog.show();
	}

	public void showDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
				.setTitle("Crik Live Mobile App")

				.setIcon(getResources().getDrawable(R.drawable.icon))

				.setMessage("Do You Want to exit")

				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Finishes only this activity; screens below it in the back stack stay.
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
