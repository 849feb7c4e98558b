/*
 * Plain holder for one team entry listed and opened by the teams screen.
 */
package com.galvara.t20worldcup;

public class RSSTeamsItem
{
	public String       title;
	public String       link;
	public String       description;
	public String       flag;
	public String       date;

}
