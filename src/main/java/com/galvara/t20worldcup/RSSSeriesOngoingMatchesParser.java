/*
 * Turns a series results feed into RSSOngoingSeriesItem objects for one series, streaming SAX
 * events into the caller's list. A SeriesId whose text equals the requested ID, ignoring case,
 * switches on collection until its Series element closes, and each Match closed meanwhile is
 * appended. isTeamname is set between a Match start and its Result, isResult inside Result, and
 * teamid counts Team elements to tell first from second team. Text is buffered in builder, which
 * is reset at the start of each element whose text is read.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSSeriesOngoingMatchesParser extends DefaultHandler {

	/**
	 * Names whose text may be buffered. characters appends only after a results element has
	 * started and while the most recently started element is one of these.
	 */
	private static final String[] xmltags = {"SeriesId", "Team", "Match", "MatchNo", "Venue", "StartDate", "Result"}; 
	private static final String TAG_ITEM = "results";
	private int team=0, teamid = 1;
	private RSSOngoingSeriesItem currentitem = null;
	private ArrayList<RSSOngoingSeriesItem> itemarray = null;	
	/**
	 * Set to -1 by results or by any element not in xmltags; ending an element does not reset it.
	 */
	private int currentindex = -1;
	private boolean isParsing = false;
	private boolean isSeriesFound = false;
	private boolean isResult = false;
	private boolean isTeamname = false;
	private String team1;
	private StringBuilder builder = new StringBuilder();
	private String team2, won1, won2, seriesid,ID;
	
	/**
	 * itemarray is filled in place. ID is compared case-insensitively with each SeriesId text, and
	 * a null ID matches none.
	 */
	public RSSSeriesOngoingMatchesParser(ArrayList<RSSOngoingSeriesItem> itemarray,String ID) 
	{ 
		this.itemarray = itemarray;
		this.ID = ID;
	} 
		
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if(isParsing && -1 != currentindex && null != builder) {
			builder.append(ch, start, length);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);	
		if(localName.equalsIgnoreCase(TAG_ITEM)) 
		{
			currentindex = -1;
			isParsing = true;
		}
		else
		{ 
			currentindex = itemIndexFromString(localName);
			if(localName.equalsIgnoreCase("SeriesId"))
			{
				builder = null;
				builder = new StringBuilder();
			}
			// A new item is created at every Match, even outside the wanted series; only the add
			// in endElement depends on the series.
			if(localName.equalsIgnoreCase("Match"))
			{
			 	currentitem = new RSSOngoingSeriesItem();
			 	currentitem.MatchId = attributes.getValue("matchid");
			 	currentitem.Status = attributes.getValue("status");
			 	isTeamname  = true;
			 	teamid = 1;
			}
			if(localName.equalsIgnoreCase("MatchNo"))
			{
				builder = null;
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("Venue"))
			{
				builder = null;
				builder = new StringBuilder();
			}
			// Before Result, the first Team sets Team1 and the second sets Team2 from their Team
			// and teamid attributes, leaving teamid at 3.
			if(localName.equalsIgnoreCase("Team") && isTeamname)
			{
				if(teamid == 1)
				{
					currentitem.Team1 = attributes.getValue("Team");
					currentitem.Team1Id = attributes.getValue("teamid");
				}
				if(teamid == 2)
				{
					currentitem.Team2 = attributes.getValue("Team");
					currentitem.Team2Id = attributes.getValue("teamid");
				}
				teamid++;
			}
			// Inside Result the counter continues: at 3 a matchwon of yes makes Team1 the winner,
			// and at 4 Team2. It is then set to 0 and incremented, so two teams before and two
			// inside Result run teamid 1, 2, 3, 4, 1.
			if(localName.equalsIgnoreCase("Team") && isResult)
			{
				if(teamid == 3)
				{
					if("yes".equalsIgnoreCase(attributes.getValue("matchwon")))
					{
						currentitem.Won = currentitem.Team1;
						Log.d("won by team1",currentitem.Won);
					}
					
				}
				else if(teamid == 4)
				{
					if("yes".equalsIgnoreCase(attributes.getValue("matchwon")))
					{
						currentitem.Won = currentitem.Team2;
						Log.d("won by team2",currentitem.Won);
					}
					teamid = 0;
				}
				teamid++;
				
			}
			if(localName.equalsIgnoreCase("Name"))
			{
				builder = null;
				builder = new StringBuilder();				
			}
			// StartDate is taken only between Match and Result. isTeamname stays false after
			// Result, and after a kept Match ends, until the next Match.
			if(localName.equalsIgnoreCase("StartDate") && isTeamname)
			{
				builder = null;
				builder = new StringBuilder();
			}
			// currentitem is used directly, so a Result must come after a Match has started.
			if(localName.equalsIgnoreCase("Result"))
			{
				currentitem.by = attributes.getValue("by");
				currentitem.how = attributes.getValue("how");

				isResult = true;
				isTeamname = false;
			}
		}	
	}
		
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_ITEM))
		{
			Log.d("item array ",String.valueOf(itemarray.size()));
		}	
		if(localName.equalsIgnoreCase("SeriesId"))
		{
			// The raw buffered text is compared, so any whitespace around the value inside
			// SeriesId prevents a match.
			seriesid = builder.toString();
			if(seriesid.equalsIgnoreCase(ID))
			{
				isSeriesFound = true;
			}
		}
		if(localName.equalsIgnoreCase("Match") && isSeriesFound)
		{
			isTeamname = false;
			itemarray.add(currentitem);
		}
		// MatchNo and Venue are written to the current item whether or not its series is selected;
		// they must come after a Match start.
		if(localName.equalsIgnoreCase("MatchNo"))
		{
			currentitem.MatchNo = builder.toString();
		}
		if(localName.equalsIgnoreCase("Venue"))
		{
			currentitem.Venue = builder.toString();
		}
		
		// team only alternates between 0 and 1 on each Name end.
		if(localName.equalsIgnoreCase("Name"))
		{
			if(team == 0)
			{
				team++;
			}
			else
			{
				team = 0;
			}
		}
		
		// Ending a Series stops collection, so only Matches inside the matching Series are kept.
		if(localName.equalsIgnoreCase("Series"))
		{
			isSeriesFound = false;
		}
		
		if(localName.equalsIgnoreCase("StartDate") && isTeamname)
		{
			currentitem.dat = builder.toString();
			
		}
		if(localName.equalsIgnoreCase("Result"))
		{
			isResult = false;
		}
			
}
	
	/**
	 * Case-insensitive linear search of xmltags; returns the tag's index, or -1 when absent.
	 */
	private int itemIndexFromString(String tagname) 
	{ 
		int itemindex = -1; 
			for(int index=0; index<xmltags.length; index++) 
			{ 
				if(tagname.equalsIgnoreCase(xmltags[index])) 
				{ 
					itemindex = index; 
					break; 
				} 
			} 
			return itemindex; 
	}

}
