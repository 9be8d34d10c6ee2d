/*
 * Holds one news item as public strings: its Guid, title, contents, picture value and date. Its
 * getters and setters pass values through unchanged.
 */
package com.sysabex.bean;

public class GetNewsBean {
    public String Guid;
    public String t_News_Title;
    public String t_News_Contents;
    public String t_News_Pic;
    /**
     * The date is plain text, and no format is enforced here. Comparing two dates as strings
     * orders them character by character, not by time.
     */
    public String t_News_Date;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_News_Title() {
        return t_News_Title;
    }

    public void setT_News_Title(String t_News_Title) {
        this.t_News_Title = t_News_Title;
    }

    public String getT_News_Contents() {
        return t_News_Contents;
    }

    public void setT_News_Contents(String t_News_Contents) {
        this.t_News_Contents = t_News_Contents;
    }

    public String getT_News_Pic() {
        return t_News_Pic;
    }

    public void setT_News_Pic(String t_News_Pic) {
        this.t_News_Pic = t_News_Pic;
    }

    public String getT_News_Date() {
        return t_News_Date;
    }

    public void setT_News_Date(String t_News_Date) {
        this.t_News_Date = t_News_Date;
    }
}
