package com.galvara.t20worldcup;

/**
 * Mutable holder for one commentary entry, filled field by field by feed parsers and read by the
 * list adapter.
 */
public class RSSCommentaryItem
{
    public String commentary; 
    public String Ball;
    public String commentary_over;
   
    public String match;
    public  String commentaries;
    public RSSCommentaryItem()
    {
    }
 
    
   
   
    
 
   
}
