/*
 * Holds remote cricket feed addresses as instance strings and hands them out through getters. No
 * method writes a field after construction, so every instance returns the same fixed values.
 */
package com.galvara.t20worldcup;

public class mySettings {


    /**
     * The goalserve feeds share one prefix and differ only in their last path segments.
     */
    private  String NEXT_WEEK_URL = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricket/nextweek";
    private  String LAST_WEEK_URL = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricket/lastweek";
    private  String THIS_WEEK_URL = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricket/thisweek";
    private  String LIVE_URL      = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricket/livescore";
    private  String TOMORROW_URL = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricket/tomorrow";
    private  String FIXTURES_URL = "http://www.goalserve.com/getfeed/YOUR_GOALSERVE_API_KEY/cricketfixtures/intl/t20champions";
    /**
     * Addresses from here on point at hosts other than the goalserve feeds above.
     */
    private  String PastMatch_URL = "http://feeds.example/feeds/index.php/cricket/pastmatches";
    /**
     * This, the commentary and the scorecard addresses end in a slash, so a caller can append a
     * path segment by plain concatenation.
     */
    private  String Get_Teams = "http://teams.example/cricket-teams/";
    private  String Commentary_url = "http://feeds.example/feeds/index.php/cricket/commentary/";
    private  String Get_Upcoming_Series = "http://feeds.example/feeds/index.php/cricket/upcoming";
    private  String Get_Ongoing_Series = "http://feeds.example/feeds/index.php/cricket/ongoing";
    private  String Get_past_Series = "http://feeds.example/feeds/index.php/cricket/pastseries";
    private  String Get_ScoreCard = "http://feeds.example/feeds/index.php/cricket/scorecard/";
    
    public String getFixuresURL() {
        return FIXTURES_URL;
    }  //cricketfixtures/intl/t20champions


    public String getLiveURL(){
        return LIVE_URL;
    }


    public String getPastMatchURL() { return PastMatch_URL; }

    public String getTomorrowURL(){
        return TOMORROW_URL;
    }

    /**
     * These three week getters lack the get prefix the other getters use, so callers must use
     * these exact names.
     */
    public String lastWeekUrl(){
        return LAST_WEEK_URL;
    }

    public String nextWeekUrl(){
        return NEXT_WEEK_URL;
    }

    public String thisWeekUrl(){ return THIS_WEEK_URL;}

    public String GetTeamsUrl(){return Get_Teams;}

    public String getCommentaryURL(){return Commentary_url;}

    /**
     * Each series getter returns its address unchanged and adds no query parameters.
     */
    public String getUpcomingSeries(){return Get_Upcoming_Series;}
    public String getOngoingSeries(){return Get_Ongoing_Series;}
    public String getPastSeries(){return Get_past_Series;}
}
