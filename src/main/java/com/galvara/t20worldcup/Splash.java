/*
 * Splash screen that waits for a tap anywhere on its layout. When a network is connected, the tap
 * opens AboutUs on the bundled liveScore page and closes the splash. Otherwise it shows a toast
 * and the splash stays, so the user can tap again.
 */
package com.galvara.t20worldcup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.xml.sax.InputSource;

public class Splash extends Activity{
	private Bundle bundle;
	public InputSource is;
	
	String URL="http://www.feeds-host.example/feeds/index.php/cricket/ongoing";
	
	
	
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.splash);
	 
	bundle=new Bundle();
	 LinearLayout splash=(LinearLayout) findViewById(R.id.splashLayout);
	splash.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
		Intent i;
		// isNetworkAvailable is true only for an active network that reports itself connected.
		if(isNetworkAvailable()){
			i=new Intent(getBaseContext(), AboutUs.class);
			bundle.putString("URL","file:///android_asset/liveScore.html");
			startActivity(i.putExtras(bundle));
			// Finishing the splash means going back from the score page does not return here.
			finish();
		}
		else
			Toast.makeText(getApplicationContext(), "Network Not Available", Toast.LENGTH_SHORT).show();
		
	}
	});
	
	
	
	
	
	
	}
	
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	
}
