package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSCommentParser extends DefaultHandler{

	//  RSS XML document tags 
	private static final String TAG_ITEM = "match";
	private static final String[] xmltags = { "commentary" };

	

	//Current item we are working on 
	private RSSCommentaryItem currentitem = null;

	//array that stores the result 
	private ArrayList<RSSCommentaryItem> itemarray = null;
	private int currentindex = -1;

	//used to determine if we are currently parsing 
	private boolean isParsing = false;
	
	private StringBuilder builder = new StringBuilder();
	
	
	

	//pass it the array 
	public RSSCommentParser(ArrayList<RSSCommentaryItem> itemlist,String id) {
		itemarray = itemlist;
		matchid=id;

	}
	private String id;
	public void getid(String id2)
	{
		id=id2;
	}
	private Boolean found_matchid=false;
	private String matchid;
	
	
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		//if we are currently reading characters add it to the string builder 
		if ((true == isParsing) && (-1 != currentindex))
		{
			if (null != builder)
			{
				builder.append(ch,start,length);
			}
		}
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A match element must carry an id attribute or this throws; both tag name and id are
		// compared case-insensitively with the id passed to the constructor.
		if (localName.equalsIgnoreCase(TAG_ITEM) && (attributes.getValue("id").equalsIgnoreCase(matchid)))
		{
			found_matchid=true;  
			//TAG_ITEM found. Indicate we are "parsing"
			currentindex = -1;
			isParsing = true;
			Log.d("MatchId",matchid);
			
			Log.d("MatchId",String.valueOf(found_matchid)+localName);
		}
		else if(localName.equalsIgnoreCase(TAG_ITEM) && (!attributes.getValue("id").equalsIgnoreCase(matchid)) )
			found_matchid=false;
		
		// found_matchid is cleared only by the next match start tag, so it stays set after the
		// chosen match closes.
		if (localName.equalsIgnoreCase("commentary") && found_matchid){
			//depending on localName find which one its from 
			currentindex = itemIndexFromString(localName);
			Log.d("MatchId C",String.valueOf(found_matchid));
			currentitem = new RSSCommentaryItem();
			itemarray.add(currentitem);
			if (-1 != currentindex)
				builder = new StringBuilder();
			
			switch(currentindex)
			{
			case 0:
				// over is used when present, otherwise point; post must always be present. For
				// example, over="4" and post="x" give "4  x".
				if(attributes.getValue("over") != null)
				{
					currentitem.commentary_over = attributes.getValue("over").toString() + "  "+ attributes.getValue("post").toString();
				}
				else
					currentitem.commentary_over = attributes.getValue("point").toString() + "  "+ attributes.getValue("post").toString();
				break;
			
			}
			}
			else
				currentindex = itemIndexFromString(localName);
		
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(TAG_ITEM))
		{
			//if we are hit the close tag then stop parsing 
			isParsing = false;
		}
		else if ((-1)!=(currentindex))
		{
			if (found_matchid)
				currentitem.commentary = builder.toString();
		}
	}
	
	/**
	 * Returns the name's position in xmltags, matched case-insensitively, or -1 when it is not
	 * there.
	 */
	private int itemIndexFromString(String localname)
	{
		int ret = -1;
		for ( int i = 0; i < xmltags.length; i++)
		{
			if (localname.equalsIgnoreCase(xmltags[i]))
			{
				ret = i;
				break;
			}
		}
		return ret;
	}
}
