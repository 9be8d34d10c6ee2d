/*
 * Carries the descriptive fields of a Commity entry as text: its name, park, park number, PingYin
 * value, and an address split into province, city, area and street. Each private field has a
 * getter and setter that store and return the value unchanged, with no validation. Unset fields
 * read back as null.
 */
package com.sysabex.bean;

public class Add_commityBean {
    /**
     * The capital-G field name differs from the guid property implied by getGuid and setGuid. This
     * matters to any mapper that matches on field names rather than accessors.
     */
    private String Guid;
    private String t_Commity_Name;
    private String t_Commity_Park;
    private String t_Commity_ParkNum;
    private String t_Commity_PingYin;
    private String t_Commity_Province;
    /**
     * Province, city, area and street are stored separately, and this class never combines them or
     * checks them against each other.
     */
    private String t_Commity_City;
    private String t_Commity_Area;
    private String t_Commity_Street;

    public String getT_Commity_Street() {
        return t_Commity_Street;
    }

    public void setT_Commity_Street(String t_Commity_Street) {
        this.t_Commity_Street = t_Commity_Street;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_Commity_Province() {
        return t_Commity_Province;
    }

    public void setT_Commity_Province(String t_Commity_Province) {
        this.t_Commity_Province = t_Commity_Province;
    }

    public String getT_Commity_City() {
        return t_Commity_City;
    }

    public void setT_Commity_City(String t_Commity_City) {
        this.t_Commity_City = t_Commity_City;
    }

    public String getT_Commity_Area() {
        return t_Commity_Area;
    }

    public void setT_Commity_Area(String t_Commity_Area) {
        this.t_Commity_Area = t_Commity_Area;
    }



    public String getT_Commity_Name() {
        return t_Commity_Name;
    }

    public void setT_Commity_Name(String t_Commity_Name) {
        this.t_Commity_Name = t_Commity_Name;
    }

    public String getT_Commity_Park() {
        return t_Commity_Park;
    }

    public void setT_Commity_Park(String t_Commity_Park) {
        this.t_Commity_Park = t_Commity_Park;
    }

    public String getT_Commity_ParkNum() {
        return t_Commity_ParkNum;
    }

    public void setT_Commity_ParkNum(String t_Commity_ParkNum) {
        this.t_Commity_ParkNum = t_Commity_ParkNum;
    }

    public String getT_Commity_PingYin() {
        return t_Commity_PingYin;
    }

    public void setT_Commity_PingYin(String t_Commity_PingYin) {
        this.t_Commity_PingYin = t_Commity_PingYin;
    }
}
