/*
 * Mutable holder of one feed entry: title, link, description, date and icon link.
 */
package com.galvara.t20worldcup;

public class RSSPlayerNameItem 
{
    public RSSPlayerNameItem()
    {
    }
    //Public properties
    public String title;
    public String link;
    public String description;
    public String date;
    public String icon; //Icon link
}
