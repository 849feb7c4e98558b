/*
 * Data holder with public String fields for one series or match entry, filled by a feed parser and
 * read by the ongoing-series list rows.
 */
package com.galvara.t20worldcup;

public class RSSOngoingSeriesItem 
{

		
	public String by;
	public String Won;
	public String Won1;
	public String dat;
	
	public String StartDate;
	public String EndDate;
	public String Status;
	public String MatchNo;
	public String SeriesId;
	public String Venue;
	public String MatchId;
	
	public String SeriesName;
	public String Team1,Team2,Team1Id,Team2Id,how,team1MatchResult,team2MatchResult,team1MatchResultID,team2MatchResultID,MatchTimeSpan;
	
   

}
