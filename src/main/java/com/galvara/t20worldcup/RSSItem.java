/*
 * Holds one match record whose public string fields are filled from a feed. RSSListActivity reads
 * series_name, Team1, Team2, mtype, StartDate, EndDate, how, Won and comment to build a row, and
 * match_id to open commentary.
 */
package com.galvara.t20worldcup;

public class RSSItem {
	public String venu;
	public String match_time;
	public String score2;
	public String score1;
	public String matchStatus;
	public String Match;
	public String Team1;
	public String Team2;
	/**
	 * Compared against "test", "t20" and "odi" to choose the date layout of a row.
	 */
	public String mtype;
	public String comment;
	public String how;
	public String teamid1;
	public String teamid2;
	public String series_name;
	public String series_id;
	public String match_id;
	public String match_no;
	public String visitorteam_over;
	public String visitorteam_score;
	public String match_date;
	public String visitorteam;
	public String over2;
	public String wicket2;
	public String over1;
	public String wicket1;
	public String flag1;
	public String flag2;
	public String Won;
	public String StartDate;
	public String EndDate;
	public String results;
}
