/*
 * Turns a scorecard XML feed into RSSItem objects appended to the list given to the constructor,
 * one per Scorecard element. Text is gathered only after a results element has started and while
 * the most recently started element is one of xmltags. startElement resets the builder for each
 * field element, and endElement copies its text into the current item. Elements that occur twice
 * per scorecard (fn, std inside flag, and r, w, o inside a) fill a first and then a second slot,
 * using counters that reset when a Scorecard ends.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssLiveMatchDetailParser extends DefaultHandler {
	private ArrayList<RSSItem> items = null;
	/**
	 * Starting this element turns text collection on, and isParsing is not cleared again; its end
	 * only logs the list size.
	 */
	private static final String TAG_ITEM = "results";	
	boolean isParsing=false;
	boolean isInnings=false;
	boolean isflag=false;
	
	
	/**
	 * Only membership matters here: the index found is compared with -1 and is not used otherwise.
	 */
	private static final String[] xmltags = {
		"series_name",
		"series_id",
		"fn",

		"mn",
		"r",
		"a",
		"w",
		"o",
		"stadium",
		"flag",
		"std",
		"ms"
	};
	
	private int currentindex = -1;
	/**
	 * Each counter is 1 before the first occurrence of its element in a scorecard and 2 after it.
	 */
	int team=1;
	int run=1;
	int wicket=1;
	int over=1;
	int flag=1;
	private RSSItem currentitem = null;
	private StringBuilder builder = new StringBuilder();
	public RssLiveMatchDetailParser(ArrayList<RSSItem> list) {
		this.items = list;
	}

	/**
	 * SAX may split one text node over several calls, so the pieces are appended rather than
	 * assigned.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		if(isParsing){
			if(-1 != currentindex) {
				if(null != builder) {
					builder.append(ch, start, length);
				}
			}		
		}
	}

	public void startElement(String uri, String localName, String qName, 
			Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase(TAG_ITEM)) {
			currentindex = -1;
			isParsing = true;
		}
		else {
			currentindex = itemIndexFromString(localName);
			// Field elements that end before any Scorecard has started find currentitem null and
			// throw.
			if(localName.equalsIgnoreCase("Scorecard")) {
				currentitem = new RSSItem();
				builder=null;
				builder = new StringBuilder();
			}	
			if(localName.equalsIgnoreCase("series_name")) {
				builder=null;
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("series_id")) {
				builder=null;
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("mn")) {
				builder=null;
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("a"))
				isInnings=true;
			if(localName.equalsIgnoreCase("ms")) {
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("fn")) {
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("flag"))
				isflag=true;
			if(localName.equalsIgnoreCase("std") && isflag==true) {
				builder = new StringBuilder();
			}
			
			if(localName.equalsIgnoreCase("r") && isInnings==true) {
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("w") && isInnings==true) {
				builder = new StringBuilder();
			}
			
			if(localName.equalsIgnoreCase("o") && isInnings==true) {
				builder = new StringBuilder();
			}
			if(localName.equalsIgnoreCase("stadium")) {
				builder = new StringBuilder();
			}
			
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_ITEM)) {
			Log.d("item array ", (String.valueOf(items.size())));
			
		}
		// The item is added only at the end of its Scorecard, and the counters reset so the next
		// scorecard's first team, flag, run, wicket and over go to the first slots.
		if(localName.equalsIgnoreCase("Scorecard")) {
			items.add(currentitem);
			team=1;
			run=1;
			wicket=1;
			over=1;
			flag=1;
			
		}
		
		if(localName.equalsIgnoreCase("series_name")) {
			currentitem.series_name = this.builder.toString();
		}
		if(localName.equalsIgnoreCase("series_id")) {
			currentitem.series_id = this.builder.toString();
		}
		if(localName.equalsIgnoreCase("mn")) {
			currentitem.match_no = this.builder.toString();
			Log.d("match ", currentitem.match_no);
		}
		// Leaving a stops r, w and o from being stored, but the counters carry on. For example,
		// two a blocks in one scorecard, each with one r, set score1 from the first and score2
		// from the second.
		if(localName.equalsIgnoreCase("a"))
			isInnings=false;
		if(localName.equalsIgnoreCase("ms")) {
			currentitem.matchStatus = this.builder.toString();
		}
		
		//for Team Name
		if(localName.equalsIgnoreCase("fn")) {
			// Example: the first fn sets Team1 and moves team to 2; the second sets Team2, and any
			// third overwrites Team2.
			if(team==1)
			{
				currentitem.Team1 = this.builder.toString();
				team++;
				
			}
			else
				currentitem.Team2 = this.builder.toString();
		}
		if(localName.equalsIgnoreCase("flag"))
			isflag=false;
		
		//for flag1 and flag2
		if(localName.equalsIgnoreCase("std") && isflag==true) {
			if (flag==1) {
				currentitem.flag1 = this.builder.toString();
				flag++;
			}
			else
				currentitem.flag2 = this.builder.toString();
		}
		if(localName.equalsIgnoreCase("r") && isInnings==true) {
			if (run==1)
			{
				currentitem.score1 = this.builder.toString();
				run++;
			}
			else
				currentitem.score2 = this.builder.toString();
		}
			
			if(localName.equalsIgnoreCase("w") && isInnings==true) {
				if (wicket==1)
				{
					currentitem.wicket1 = this.builder.toString();
					wicket++;
				}
				else
					currentitem.wicket2 = this.builder.toString();
			}
			if(localName.equalsIgnoreCase("o") && isInnings==true) {
				if (over==1){
					currentitem.over1 = this.builder.toString();
					over++;
				}
				else
					currentitem.over2 = this.builder.toString();
			}
			if(localName.equalsIgnoreCase("stadium")) {
				currentitem.venu = this.builder.toString();
			}
		}


	/**
	 * Case-insensitive linear search over xmltags; returns the first matching index, or -1 when
	 * the name is not listed.
	 */
	private int itemIndexFromString(String tagname) {
		int itemindex = -1;
		for(int index = 0; index < xmltags.length; index++) {
			if(tagname.equalsIgnoreCase(xmltags[index])) {
				itemindex = index;
				break;
			}
		}
		return itemindex;
	}		
}
