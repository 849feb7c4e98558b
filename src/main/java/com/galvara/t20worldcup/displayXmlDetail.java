/*
 * Shows the HTML passed as the "description" extra in a WebView, behind a progress dialog.
 * onCreate opens the dialog and installs a WebViewClient whose onPageFinished dismisses it. It
 * then starts LoadDescription, which posts the WebView load back to the UI thread.
 */
package com.galvara.t20worldcup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class displayXmlDetail extends Activity{
	WebView webview;
	String description ;
	Bundle bundle;
	StringBuilder sb;
	ProgressDialog progDailog;
	private ProgressDialog progress=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayxmldetail);
		 // The dialog is opened before the page load starts and stays up until onPageFinished
		 // dismisses it.
		 progress=ProgressDialog.show(this, null, "Loading...");
		bundle =getIntent().getExtras();
		
		// The launching intent must carry extras; with none, bundle is null and this call throws
		// before the task is started.
		description = bundle.getString("description");
		AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest re = new AdRequest();
        // Marks the emulator as a test device, so ads requested there are test ads.
        re.addTestDevice(AdRequest.TEST_EMULATOR); 
      	adView.loadAd(re); 
      	
		webview=(WebView)findViewById(R.id.webView1);
		webview.setWebViewClient(new WebViewClient(){
			public void onPageFinished(WebView view, String url) {
		    	super.onPageFinished(view, url);
		    	
		    	progress.dismiss();
		    }

			
		});
		
		// Lets scripts inside the loaded HTML run.
		webview.getSettings().setJavaScriptEnabled(true);
		// The task is started after the client is set, so the page's finish reaches the dismiss
		// call.
		new  LoadDescription().execute();
	}
	
private class LoadDescription extends AsyncTask<Object, Void, Void> {


		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}
		@Override
		protected Void doInBackground(Object... params) {
			// Any exception while building or posting the page is caught and dropped without
			// logging.
			try	
			{
				if (bundle!=null){
					
					StringBuilder sb = new StringBuilder();
					sb.append("<!doctype html><html><head><title>Indian Formula 1</title><meta charset='utf-8' />");
					sb.append("<meta name='viewport' content='width=device-width, initial-scale=1'>");
					sb.append("<link rel='stylesheet' href='css/styles.css' />");
					sb.append("<link rel='stylesheet'  href='css/themes/default/jquery.mobile-1.2.0.min.css' />");
					sb.append("<script src='js/jquery.js'></script>");
					sb.append("<script src='js/jquery.mobile-1.2.0.min.js'></script>");
					sb.append("<script src='js/countdown.js'></script></head>");
					sb.append("<body><div data-role='page'><div data-role='header'><h1>F1 Racing</h1></div>" +
						"<div data-role='content'>");
					sb.append(description.toString());
					sb.append("</div><div data-role='footer'><h4></h4></div></div></body></html>");
					// The WebView is driven on the UI thread only.
					runOnUiThread(new Runnable() {
						public void run() {
							// loadData takes the string as the page content rather than as a URL
							// to fetch.
							webview.loadData(description,"text/html", "utf-8");
						}
					});
				}
				
			}
			catch (Exception e) {
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
		}

		  
	
	}
	
}
