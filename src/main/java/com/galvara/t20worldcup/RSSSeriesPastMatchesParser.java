/*
 * SAX handler that collects, into a caller-supplied list, the matches of the one series whose
 * SeriesId text equals the given ID, ignoring case. startElement opens a new item at each Match,
 * fills it from attributes, and resets the text buffer for elements whose text is wanted.
 * endElement copies buffered text into the item and adds the item when the current series matched.
 * The flags isTeamname and isResult, together with the teamid counter, tell whether a Team element
 * is a match side or part of the Result.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSSeriesPastMatchesParser extends DefaultHandler{
	private static final String TAG_ITEM = "results";
	/**
	 * Tags whose text is buffered. The handlers index into this array, so the order matters (0
	 * SeriesId through 6 Result).
	 */
	private static final String[] xmltags = { "SeriesId", "Team", "Match", "MatchNo", "Venue", "StartDate", "Result" };
	private String seriesid,ID,team1,team2,team1MatchResult,team2MatchResult ,team1MatchResultID,team2MatchResultID;
	/**
	 * teamid counts Team elements within a match: 1 and 2 are the two sides, 3 and 4 the two
	 * Result entries, after which it wraps back to 1.
	 */
	private int team=0,teamid=1;
	private RSSOngoingSeriesItem currentitem = null;
	private ArrayList<RSSOngoingSeriesItem> itemarray = null;
	private int currentindex = -1;
	private boolean isParsing = false,
			isSeriesFound = false,isResult = false,
			isTeamname= false;
	private StringBuilder builder = new StringBuilder();

	public RSSSeriesPastMatchesParser(ArrayList<RSSOngoingSeriesItem> itemarray, String ID) {
		super();
		this.itemarray = itemarray;
		this.ID = ID;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text is kept only after a results element has opened, and only while the last-opened
		// element is one of xmltags. Name is not in the array, so its text is skipped even though
		// its buffer is reset.
		if (isParsing && -1 != currentindex) {
			if (null != builder) {
				builder.append(ch, start, length);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		if (localName.equalsIgnoreCase(TAG_ITEM)) {
			currentindex = -1;
			isParsing = true;
			return;
		} else {
			currentindex = itemIndexFromString(localName);
		 // Each element whose text is read in endElement starts a fresh builder here, so earlier
		 // text does not leak into it.
		 if (localName.equalsIgnoreCase(xmltags[0])) {//"SeriesId"
				builder = null;
				builder = new StringBuilder();
				teamid = 1;
			}
			if (localName.equalsIgnoreCase(xmltags[2])) {
				// A new item is created for every Match, whatever the series; only endElement
				// decides whether it is kept. Team, MatchNo, Venue, StartDate and Result handling
				// all assume a Match has already opened.
				currentitem = new RSSOngoingSeriesItem();
				currentitem.MatchId = attributes.getValue("matchid");
				currentitem.Status = attributes.getValue("status");
				teamid = 1;
				isTeamname = true;
			}
			if (localName.equalsIgnoreCase(xmltags[3])) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase(xmltags[4])) {
				builder = null;
				builder = new StringBuilder();
			}
			// Before Result, the first two Team elements are the two sides.
			if (localName.equalsIgnoreCase(xmltags[1])&&isTeamname) {
				if (teamid == 1) {
					currentitem.Team1 = attributes.getValue("Team");
					currentitem.Team1Id = attributes.getValue("teamid");
					Log.d("team 1 result", attributes.getValue("Team")+" "+ attributes.getValue("teamid"));
				}
				if (teamid == 2) {
					currentitem.Team2 = attributes.getValue("Team");
					currentitem.Team2Id = attributes.getValue("teamid");
					Log.d("team 2 result", attributes.getValue("Team")+" "+ attributes.getValue("teamid"));
				}
				teamid = teamid + 1;
			}
			if (localName.equalsIgnoreCase(xmltags[1])&&isResult) {
				// Inside Result, teamid is 3 and then 4; a matchwon of "yes" copies that team's
				// name into Won. Setting it to 0 before the increment leaves teamid at 1.
				if (teamid == 3) {
					team1MatchResultID = attributes.getValue("id");
					team1MatchResult = attributes.getValue("matchwon");
					if ("yes".equalsIgnoreCase(team1MatchResult)) {
						currentitem.Won = currentitem.Team1;
					}
				} else if (teamid == 4) {
					team2MatchResultID = attributes.getValue("id");
					team2MatchResult = attributes.getValue("matchwon");
					if ("yes".equalsIgnoreCase(team2MatchResult)) {
						currentitem.Won = currentitem.Team2;
					}
					teamid = 0;
				}
				teamid = teamid + 1;
			}
			if (localName.equalsIgnoreCase("Name")) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase(xmltags[5])&&isTeamname) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase(xmltags[6])) {
				currentitem.by = attributes.getValue("by");
				currentitem.how = attributes.getValue("how");
				isResult = true;
				isTeamname = false;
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
		if (localName.equalsIgnoreCase(xmltags[0])) {//"SeriesId"
			seriesid = builder.toString();
			// isSeriesFound stays true until the enclosing Series closes, so every Match in that
			// series is kept.
			if (seriesid.equalsIgnoreCase(ID)) {
				isSeriesFound = true;
			}
		}

		if (localName.equalsIgnoreCase(xmltags[2])&&isSeriesFound) {
			
			// These result values live in handler fields and carry over to the next match until
			// another Result overwrites them.
			currentitem.team1MatchResult = team1MatchResult;
			currentitem.team2MatchResult = team2MatchResult;
			currentitem.team1MatchResultID = team1MatchResultID;
			currentitem.team2MatchResultID = team2MatchResultID;
			isTeamname = false;
			itemarray.add(currentitem);
		}
		if (localName.equalsIgnoreCase(xmltags[3])) {
			currentitem.MatchNo = builder.toString();
		}
		if (localName.equalsIgnoreCase(xmltags[4])) {
			currentitem.Venue = builder.toString();
		}
		if (localName.equalsIgnoreCase("Name")) {
			if (team == 0) {
				team = team + 1;
			} else {
				team =0;
			}

		}
		if (localName.equalsIgnoreCase("Series")) {
			isSeriesFound = false;
		}
		// Only a StartDate seen between the Match start and the Result start is stored as the
		// match date.
		if (localName.equalsIgnoreCase(xmltags[5])&&isTeamname) {
			currentitem.dat = builder.toString();
		}
		if (localName.equalsIgnoreCase(xmltags[6])) {
			isResult = false;
		}
	}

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
