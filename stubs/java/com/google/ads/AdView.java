// Stand-in for the ad service's banner view (com.google.ads.AdView): an empty frame that layouts
// can hold. It fetches and shows no ads, so it takes no room.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The real service would fetch a banner here; this stand-in shows nothing. */
	public void loadAd(AdRequest request) {
	}
}
