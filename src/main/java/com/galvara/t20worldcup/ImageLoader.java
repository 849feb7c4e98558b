package com.galvara.t20worldcup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Fetches pictures off the UI thread and shows each in its ImageView. A view shows only the
 * picture last asked for it, so a recycled list row never ends up with another row's picture.
 */
public class ImageLoader {
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		imageView.setImageDrawable(null);
		new PhotoLoader(url, imageView).execute();
	}

	private class PhotoLoader extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		private final ImageView imageView;

		PhotoLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageViews.get(imageView))) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
