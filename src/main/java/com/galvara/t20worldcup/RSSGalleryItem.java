/*
 * Holds one gallery entry; the gallery screen shows and forwards IMG_LARGE.
 */
package com.galvara.t20worldcup;

public class RSSGalleryItem {
	public String IMG_LARGE;

	public String thumbnil;
}
