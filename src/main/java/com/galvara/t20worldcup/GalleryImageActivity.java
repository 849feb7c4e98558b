/*
 * Shows a single image: onCreate reads the "image" string from the starting intent's extras and
 * passes it, with the layout's ImageView, to a new ImageLoader's DisplayImage.
 */
package com.galvara.t20worldcup;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class GalleryImageActivity extends Activity {
	ImageView imageView;
	Bundle bundle;
	String Imageurl;
	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		bundle = getIntent().getExtras();
	      Imageurl= bundle.getString("image");
	      imageView=(ImageView)findViewById(R.id.imageView1);
	      imageLoader = new ImageLoader(getApplicationContext());
	      imageLoader.DisplayImage(Imageurl, imageView);
		
	}

}
