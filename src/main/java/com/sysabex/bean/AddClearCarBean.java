/*
 * Holds the fields of a car-clearing record as plain text, with a getter and setter for each
 * private field and no other behavior. Every value is a String, including identifiers, the date,
 * state, money amount and fast flags, so the class does no parsing, range checking or formatting.
 * A field that was never set reads back as null. Callers fill an instance through the setters and
 * read it back through the getters, and no setter depends on another having been called first.
 */
package com.sysabex.bean;

public class AddClearCarBean {
    /**
     * The field name starts with a capital G, but its accessors are getGuid and setGuid. A mapper
     * that reads field names therefore sees the key Guid, while one that reads bean accessors sees
     * guid.
     */
    private String Guid;
    private String t_Commity_Guid;
    private String t_Car_Guid;
    private String t_Date;
    private String t_State;
    private String t_ClearUserGuid;
    /**
     * ifFast and t_ifFast are two independent fields, and setting one leaves the other unchanged.
     * Code that writes one and then reads the other gets whatever that other field last held, or
     * null.
     */
    private String ifFast;
    private String t_ifFast;
    /**
     * Eleven private fields share this declaration, and each has its own getter and setter pair
     * below. Each starts as null until its setter is called.
     */
    private String t_Commity_Name,t_Commity_Park,t_Commity_ParkNum,
                    t_Commity_PingYin,t_Car_Num,t_Car_Color,t_Car_StyleGuid,
                    t_Car_Style,t_Money,t_User_Guid,t_Reason;
    private String orderNum;


    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_Commity_Guid() {
        return t_Commity_Guid;
    }

    public void setT_Commity_Guid(String t_Commity_Guid) {
        this.t_Commity_Guid = t_Commity_Guid;
    }

    public String getT_Car_Guid() {
        return t_Car_Guid;
    }

    public void setT_Car_Guid(String t_Car_Guid) {
        this.t_Car_Guid = t_Car_Guid;
    }

    public String getT_Date() {
        return t_Date;
    }

    public void setT_Date(String t_Date) {
        this.t_Date = t_Date;
    }

    public String getT_State() {
        return t_State;
    }

    public void setT_State(String t_State) {
        this.t_State = t_State;
    }

    public String getT_ClearUserGuid() {
        return t_ClearUserGuid;
    }

    public void setT_ClearUserGuid(String t_ClearUserGuid) {
        this.t_ClearUserGuid = t_ClearUserGuid;
    }

    public String getIfFast() {
        return ifFast;
    }

    public void setIfFast(String ifFast) {
        this.ifFast = ifFast;
    }

    public String getT_ifFast() {
        return t_ifFast;
    }

    public void setT_ifFast(String t_ifFast) {
        this.t_ifFast = t_ifFast;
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

    public String getT_Car_Num() {
        return t_Car_Num;
    }

    public void setT_Car_Num(String t_Car_Num) {
        this.t_Car_Num = t_Car_Num;
    }

    public String getT_Car_Color() {
        return t_Car_Color;
    }

    public void setT_Car_Color(String t_Car_Color) {
        this.t_Car_Color = t_Car_Color;
    }

    public String getT_Car_StyleGuid() {
        return t_Car_StyleGuid;
    }

    public void setT_Car_StyleGuid(String t_Car_StyleGuid) {
        this.t_Car_StyleGuid = t_Car_StyleGuid;
    }

    public String getT_Car_Style() {
        return t_Car_Style;
    }

    public void setT_Car_Style(String t_Car_Style) {
        this.t_Car_Style = t_Car_Style;
    }

    public String getT_Money() {
        return t_Money;
    }

    /**
     * Stores the amount exactly as given, so an empty or non-numeric string is accepted and later
     * returned unchanged.
     */
    public void setT_Money(String t_Money) {
        this.t_Money = t_Money;
    }

    public String getT_User_Guid() {
        return t_User_Guid;
    }

    public void setT_User_Guid(String t_User_Guid) {
        this.t_User_Guid = t_User_Guid;
    }

    public String getT_Reason() {
        return t_Reason;
    }

    public void setT_Reason(String t_Reason) {
        this.t_Reason = t_Reason;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
