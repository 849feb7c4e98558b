/*
 * SAX handler that collects the matches of one series from a results feed into a caller-owned
 * list. Each SeriesId element's text is compared with the given ID, ignoring case. While that
 * series is open, each Match element starts a new item from its matchid and status attributes,
 * child elements fill its number, venue, start time and teams, and the end of the Match appends
 * it. The end of a Series element stops collection, so later series are skipped until another
 * SeriesId matches.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSSeriesUpcomingMatchesParser extends DefaultHandler {

	
	private static final String TAG_ITEM = "results";
	/**
	 * Text is buffered only inside elements named here; itemIndexFromString returns the first
	 * match, so both Team entries map to index 6.
	 */
	private static final String[] xmltags        = {"SeriesId","Name","Match","MatchNo","Venue","StartDate","Team","Team"};
	
	private String  matchId;
	/**
	 * temp counts Team elements within the current Match and goes back to 1 when a Match of the
	 * found series ends.
	 */
	private int team=0,temp=1;
	private RSSOngoingSeriesItem                 currentitem  = null;
	private ArrayList<RSSOngoingSeriesItem> 	 itemarray    = null;
	private int                        currentindex       = -1;
	private boolean                    isParsing          = false;
	private boolean                    isSeriesFound      = false;
	/**
	 * True from the start to the end of a Match in the found series; it guards the child element
	 * handlers.
	 */
	private boolean                    isMatch            = false;
	
	private StringBuilder              builder      = new StringBuilder();


	private String ID,seriesid;

	
	public RSSSeriesUpcomingMatchesParser(ArrayList<RSSOngoingSeriesItem> itemarray,String ID)
	{
		this.itemarray = itemarray;
		this.ID = ID;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		if ((true == isParsing) && (-1 != currentindex))
		{
			if (null != builder)
			{
				builder.append(ch, start, length);
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Text buffering is allowed only once a results element has started.
		if (localName.equalsIgnoreCase(TAG_ITEM))
		{
			currentindex = -1;
			isParsing = true;
		}
		else
		{
			currentindex = itemIndexFromString(localName);
			// Each tracked element gets a fresh builder at its start, so its end handler reads
			// only its own text.
			if (localName.equalsIgnoreCase("SeriesId"))
			{
				builder = null;
				builder = new StringBuilder();
			}
			
			if (localName.equalsIgnoreCase("Match")&& isSeriesFound) {
				currentitem= new RSSOngoingSeriesItem();
				currentitem.MatchId = attributes.getValue("matchid");
				currentitem.Status=attributes.getValue("status");
				isMatch = true;
			}
			if (localName.equalsIgnoreCase("MatchNo")&& isMatch) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase("Venue")&& isMatch) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase("Name")&& isMatch) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase("StartDate")&& isMatch) {
				builder = null;
				builder = new StringBuilder();
			}
			if (localName.equalsIgnoreCase("Team")&& isMatch) {
				if(temp==1){
					currentitem.Team1 = attributes.getValue("Team");
					Log.d("team 1", currentitem.Team1);
					temp++;
				}
				if(temp==2){
					currentitem.Team2 = attributes.getValue("Team");
					Log.d("team 2",currentitem.Team2);
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);  
		if (localName.equalsIgnoreCase(TAG_ITEM))
		{
			Log.d("item array ", String.valueOf(itemarray.size()));
		}
		
		// Reads the text gathered since the SeriesId start; the comparison with ID ignores case.
		if (localName.equalsIgnoreCase("SeriesId"))
		{
			seriesid = builder.toString();
			Log.d("series",seriesid+" = "+ID);
			if(seriesid.equalsIgnoreCase(ID)){
				Log.d("series id match",seriesid+" = "+ID);
				isSeriesFound=true;
			}
		}
		
		if (localName.equalsIgnoreCase("MatchNo")&& isMatch)
		{
			currentitem.MatchNo = builder.toString();
		}
			
		if (localName.equalsIgnoreCase("Venue")&& isMatch)
		{
			currentitem.Venue = builder.toString();
		}
		if (localName.equalsIgnoreCase("StartDate")&& isMatch)
		{
			currentitem.dat = builder.toString();
		}
		// Adds the item at each Match end while the series is found, then clears the Match flag
		// and resets the Team counter.
		if (localName.equalsIgnoreCase("Match")&& isSeriesFound) 
		{
			itemarray.add(currentitem);
			isMatch = false;
			temp = 1;
		}
		if (localName.equalsIgnoreCase("Series"))
		{
			isSeriesFound=false;
		}
	}

	/**
	 * Linear, case-insensitive lookup in xmltags; returns -1 when the tag is not listed, which
	 * stops text buffering.
	 */
	private int itemIndexFromString(String tagname)
	{
		int itemindex  = -1;
		for (int index = 0; index < xmltags.length; index++)
		{
			if (tagname.equalsIgnoreCase(xmltags[index]))
			{
				itemindex = index;
				break;
			}
		}
		return itemindex;
	}
}
