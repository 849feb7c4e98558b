/*
 * Holds the text, link, schedule, date and image fields for one news entry.
 */
package com.galvara.t20worldcup;

public class RSSNewsItem {
	public String title;
	public String link;
	public String schedule_URL;
	public String schedule_title;
	public String description;
	public String date;
	public String image;
}
