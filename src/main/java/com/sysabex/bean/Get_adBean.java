/*
 * Holds one advertisement's Guid, picture value, link value, title and date as private strings.
 * They are read and written only through getters and setters, which store values as given and
 * return null for any field never set.
 */
package com.sysabex.bean;

public class Get_adBean {
    private String Guid;
    private String t_Ad_Pic;
    private String t_Ad_Url;
    private String t_Ad_Title;
    private String t_Ad_Date;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_Ad_Pic() {
        return t_Ad_Pic;
    }

    public void setT_Ad_Pic(String t_Ad_Pic) {
        this.t_Ad_Pic = t_Ad_Pic;
    }

    /**
     * Returns the link text exactly as stored, with no URL parsing or check here.
     */
    public String getT_Ad_Url() {
        return t_Ad_Url;
    }

    public void setT_Ad_Url(String t_Ad_Url) {
        this.t_Ad_Url = t_Ad_Url;
    }

    public String getT_Ad_Title() {
        return t_Ad_Title;
    }

    public void setT_Ad_Title(String t_Ad_Title) {
        this.t_Ad_Title = t_Ad_Title;
    }

    public String getT_Ad_Date() {
        return t_Ad_Date;
    }

    public void setT_Ad_Date(String t_Ad_Date) {
        this.t_Ad_Date = t_Ad_Date;
    }
}
