/*
 * SAX handler that turns a match-results XML feed into RSSItem objects and appends them to a list
 * the caller supplies. startElement creates an item at each Match element and fills most of its
 * fields from attributes. characters gathers element text into the shared builder, and endElement
 * copies the StartDate and EndDate text and adds the finished item. The fields currentitem,
 * currentindex, isParsing, builder and team carry state between these callbacks, so one instance
 * should parse one document from start to end.
 */
package com.galvara.t20worldcup;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RSSParser extends DefaultHandler
{
	//temp holder for current item while parsing
		private RSSItem currentitem=null;
	//ArrayList of RSS elements that will be returned
		private ArrayList<RSSItem> itemarray=null;
	//Current tag starts at -1,ie.no match.Don't change this
		private int currentindex=-1;
	//Are we parsing a tag we are interested in?
		private boolean isParsing=false;
	//Tags we are interested in
		private static final  String[] xmltags={"Match","StartDate","EndDate","Team","Result"};
		
	//Root item
		private static final String TAG_ITEM="results";
	//Counts the Team elements seen within the current match
		private int team;
		/**
		 * Shared text buffer. It is replaced by a fresh one when each StartDate and EndDate
		 * element starts, so the text read at their end covers only that element.
		 */
		private StringBuilder builder=new StringBuilder();
		/**
		 * Items are added to the given list in document order. The list is not cleared first, so
		 * anything already in it stays.
		 */
		public RSSParser(ArrayList<RSSItem> thelist)
		{
			this.itemarray=thelist;
			team=0;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			super.characters(ch, start, length);
						
			//Collect text only if parsing one of the tags we are interested in..
			if(isParsing == true && -1!=currentindex && builder != null)
			{
				// Text can arrive split across several calls, so it is appended rather than
				// assigned. Nothing is collected until a Match element with attributes has set
				// isParsing.
				builder.append(ch, start, length);
			}
			
		}

		
		@Override
		public void startElement(String uri, String localName, String qName,Attributes attributes) throws SAXException
		{
			super.startElement(uri,localName,qName,attributes);
		
			// The root element resets currentindex, so no text is collected until a tracked child
			// element starts.
			if(localName.equalsIgnoreCase(TAG_ITEM))
			{
				//We are starting root parsing so no tags ...yet.
				currentindex=-1;
			}
			else
			{
				if(localName.equalsIgnoreCase("Match"))
				{
					// Each Match start begins a new item. The item is added to the list at Match
					// end only if isParsing was set.
					currentitem=new RSSItem();
				}
				if(localName.equalsIgnoreCase("StartDate"))
				{
					
					builder=null;
					builder=new StringBuilder();
				}
				if(localName.equalsIgnoreCase("EndDate"))
				{
					builder=null;
					builder=new StringBuilder();
				}
				// Index into xmltags, or -1 for tags that are not tracked. It stays set after the
				// element ends, until the next start tag.
				currentindex=itemIndexFromString(localName);
													
				// Elements without attributes skip this switch. A Match without attributes
				// therefore leaves isParsing false, and its item is never added.
				if(attributes.getLength() > 0 && -1!=currentindex)
				{
					switch (currentindex) {
				
					case 0:
						currentitem.mtype=attributes.getValue("mtype");
						currentitem.match_id=attributes.getValue("matchid").toString();
						currentitem.series_name=attributes.getValue("series_name").toString();
						isParsing= true;
					break;
					case 3:
						// Team elements are counted in cycles of four. The first two give the team
						// names and ids, the third and fourth report whether each side won, and
						// the fourth resets the count to 0. Example: a third Team with
						// matchwon="yes" and an id equal to teamid1 sets Won to Team1.
						if(team==0)
						{
							currentitem.Team1=attributes.getValue("Team").toString();
							currentitem.teamid1=attributes.getValue("teamid").toString();
							team++;
						}
					     else if(team==1)
				    	 {
				    		currentitem.Team2=attributes.getValue("Team").toString();
				    		currentitem.teamid2=attributes.getValue("teamid").toString();
				    		Log.d("Team2",currentitem.Team2+"-"+currentitem.teamid2);
				    		team++;
				    	 
				    	 }
				     else if(team==2)
				     {
				    	 // how is set only if a Result element came before this Team element. When
				    	 // how equals drawn, no winner is set. The element must carry matchwon and
				    	 // id attributes.
				    	 if(!"drawn".equals(currentitem.how) && attributes.getValue("matchwon").equalsIgnoreCase("yes"))
				    	 {
				    		if(attributes.getValue("id").equals(currentitem.teamid1))
				    		{
				    			currentitem.Won=currentitem.Team1;
				    			Log.d("Won By1",currentitem.Won);
				    		}
				    	 }
					     team++; 
				     }
					 
				     else if(team==3)
				     {
				    	 if(!"drawn".equals(currentitem.how) && attributes.getValue("matchwon").equalsIgnoreCase("yes"))
					 { if(attributes.getValue("id").equals(currentitem.teamid2))
					 {
						 currentitem.Won=currentitem.Team2;	 
						 Log.d("Won By2",currentitem.Won);
					 }
					 }

				     team=0;
				     }
					break;
					
					// Result supplies comment (from its by attribute) and how, and the winner
					// checks above read how.
					case 4:
						currentitem.comment=attributes.getValue("by").toString();
						currentitem.how=attributes.getValue("how").toString();
						Log.d("Results",currentitem.comment+"-"+currentitem.how);
					break;
					default:
					break;
					}
				}
			}
		}

		
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException 
		{
			super.endElement(uri, localName, qName);
			if (!localName.equalsIgnoreCase(TAG_ITEM))
			 {
				if (localName.equalsIgnoreCase("StartDate")) 
				{
					currentitem.StartDate=builder.toString();
					 Log.d("start date e",currentitem.StartDate);
				}
				else if (localName.equalsIgnoreCase("EndDate")) 
				{
					currentitem.EndDate=builder.toString();
					Log.d("end date e",currentitem.EndDate);
				}
				else if(localName.equalsIgnoreCase("Match") && isParsing)
				{
					// The same item object is added, and the next Match start replaces currentitem
					// with a new one, so stored items are not overwritten.
					itemarray.add(currentitem);
					isParsing=false;
				}
			 }

		}
		
		//Utility methods
		private int itemIndexFromString(String tagname)
		{
			// Case-insensitive linear lookup in xmltags. For example, "team" gives 3, and any name
			// not in the array gives -1.
			int itemindex=-1;
			for(int i=0;i<xmltags.length;i++)
			{
				if(tagname.equalsIgnoreCase(xmltags[i]) == true)
				{
					itemindex=i;
					break;
				}
			}
			return itemindex;
		}

		
	}
