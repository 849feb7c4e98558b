/*
 * Reads a series feed with SAX and appends RSSOngoingSeriesItem objects to the caller's list, one
 * per Match inside the series whose SeriesId equals the constructor's ID, ignoring case. Text is
 * buffered in builder between the start and end of tracked tags. startElement clears the buffer
 * and, on Match, creates the item from its matchid and status attributes; endElement then moves
 * the text into the item. Name elements fill team1 and team2 in turn, and the Team attributes
 * inside Result set the winner. The handler depends on document order: SeriesId before its
 * matches, team names before Match closes, and the end of Series to reset.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CopyOfRSSSeriesMatchesParser extends DefaultHandler {
	/**
	 * Opening this tag turns parsing on; closing it logs how many items the list holds.
	 */
	private final static String TAG_ITEM = "results";
	private final static String[] xmltags = { "SeriesId", "Name","Match","MatchNo",
											   "Venue","StartDate", "Team", "Result"};
	
	private String seriesid;
	/**
	 * 0 means the next Name text goes to team1, and 1 means it goes to team2.
	 */
	private int team=0;
	/**
	 * Counts the Team elements in the current Result, starting from 1.
	 */
	private int resultteam=0;
	private String matchId;
	private String team1;
	private String team2;
	/**
	 * Created at each Match start; MatchNo, Venue, StartDate and Result write into it, so they
	 * must appear after a Match opens.
	 */
	private RSSOngoingSeriesItem currentitem = null;
	private ArrayList<RSSOngoingSeriesItem> itemarray = null;
	private int currentindex = -1;
	private boolean isParsing = false,isSeriesFound=false;
	private boolean isMatch=false;
	private boolean isResult=false;
	private StringBuilder builder = new StringBuilder();
	private String ID;

	public CopyOfRSSSeriesMatchesParser(ArrayList<RSSOngoingSeriesItem> itemarray,
			String ID) {
		this.itemarray=itemarray;
		this.ID=ID;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is kept only after the root tag has opened and while the current tag is one of
		// xmltags.
		if (isParsing && -1 != currentindex && null != builder) {
			builder.append(ch, start, length);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			// On the root tag, reset the current index and start parsing
			currentindex = -1;
			isParsing = true;
		} else {
			

			// Here we check the index of the tag obtained from tagnames array
			// and assign it to currentindex. If not found , assign to -1
			currentindex = itemIndexFromString(localName);

				if (localName.equalsIgnoreCase("SeriesId")) {
					builder = null;
					builder = new StringBuilder();
				}
				
				if (localName.equalsIgnoreCase("Match")) {
					currentitem=new RSSOngoingSeriesItem();
					currentitem.MatchId=attributes.getValue("matchid");
					currentitem.Status=attributes.getValue("status");
					isMatch=true;
				}
				if (localName.equalsIgnoreCase("MatchNo")) {
					builder = null;
					builder = new StringBuilder();
				}
				if (localName.equalsIgnoreCase("Venue")) {
					builder = null;
					builder = new StringBuilder();
				}
				if (localName.equalsIgnoreCase("Name")) {
					builder = null;
					builder = new StringBuilder();
				}
				if (localName.equalsIgnoreCase("StartDate")&&isMatch) {
					builder = null;
					builder = new StringBuilder();
				}
				if (localName.equalsIgnoreCase("Result")&&isMatch) {
					currentitem.by=attributes.getValue("by");
					currentitem.how=attributes.getValue("how");
					isResult=true;
					resultteam=0;
				}
				// The Result's first Team stands for team1 and its second for team2.
				if (localName.equalsIgnoreCase("Team")&&isResult) {
					// Example: when the second Team has matchwon="yes", resultteam is 2, so Won
					// becomes team2.
					resultteam++;
					if ("yes".equalsIgnoreCase(attributes.getValue("matchwon"))) {
						currentitem.Won = resultteam == 1 ? team1 : team2;
					}
				}

		}

	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			Log.d("item array ", String.valueOf(itemarray.size()));
		}
		if (localName.equalsIgnoreCase("SeriesId")) {
			seriesid = builder.toString();
			// Only a case-insensitive match with ID lets the matches that follow be added.
			if (seriesid.equalsIgnoreCase(ID)) {
				isSeriesFound=true;
			}
		}
		if (localName.equalsIgnoreCase("MatchNo")) {
			currentitem.MatchNo = builder.toString();
		}
		if (localName.equalsIgnoreCase("Venue")) {
			currentitem.Venue = builder.toString();
		}
		if (localName.equalsIgnoreCase("StartDate")&&isMatch) {
			currentitem.dat = builder.toString();
			Log.d("date", builder.toString());
			
		}
		// Matches outside the wanted series are built but not added here.
		if (localName.equalsIgnoreCase("Match")&&isSeriesFound) {
			currentitem.Team1=team1;
			currentitem.Team2=team2;
			itemarray.add(currentitem);
			isMatch=false;
			isResult=false;
		}
		if (localName.equalsIgnoreCase("Result")) {
			isResult=false;
		}
		if (localName.equalsIgnoreCase("Match")) {
			isMatch=false;
		}
		
				
		if (localName.equalsIgnoreCase("Name")) {
			// Example: Names "A" then "B" set team1 to A and team2 to B, and reset the slot to 0.
			if (team==0) {
				team1 = builder.toString();
				team++;
			} else {
				team2 = builder.toString();
				team=0;
			}
		}
		
		// Leaving a Series clears the team names, their slot and the found flag, so the next series
		// starts fresh.
		if (localName.equalsIgnoreCase("Series")) {
			
			team=0;
			team1=null;
			team2= null;
			isSeriesFound=false;
		}
	}

	/**
	 * Runs a linear, case-insensitive search; unknown tags give -1, which stops characters from
	 * buffering.
	 */
	private int itemIndexFromString(String tagname) {
		int itemindex = -1;
		for (int index = 0; index < xmltags.length; index++) {
			if (tagname.equalsIgnoreCase(xmltags[index])) {
				itemindex = index;
			
				break;
			}
		}
	
		return itemindex;
	}

}
