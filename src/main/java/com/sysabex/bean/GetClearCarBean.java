/*
 * Holds a full car-clearing record as public strings: identifiers, date, state, amount, car
 * details, Commity and park details, fast and interior flags, reason and order number, plus a list
 * of ChildrenBean entries. Each field has a getter and setter that store and return the value
 * unchanged, so reading a field directly or through its getter gives the same result. The class
 * does no parsing or validation, and any field or list that was never set reads as null. It
 * implements Serializable, so an instance and its child list can be written with Java
 * serialization.
 */
package com.sysabex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization succeeds only if the List assigned to childrenBeans is itself a serializable
 * implementation, because the field is typed by the List interface.
 */
public class GetClearCarBean implements Serializable{
    /**
     * Twenty-one public String fields share this declaration. Guid and ParkName start with a
     * capital letter, so a mapper that reads field names uses those exact keys, while one that
     * reads accessors sees guid and parkName.
     */
    public String
    Guid,
    t_Date,
    t_State,
    t_Money,
    t_Commity_Guid,
    t_Commity_Name,
    t_User_Guid,
    t_Car_Color,
    t_Car_Num,
    t_Car_Style,
    t_Car_StyleGuid,
    t_ClearUserGuid,
    t_Car_Guid,
    t_ifFast,
    t_Reason,
    t_Commity_Park,
    t_Commity_ParkNum,
    t_Commity_ifInterior,
    t_Commity_OpenTime,
    ParkName,orderNum;
    /**
     * ifFast is kept separate from t_ifFast, and isContainInterior from t_Commity_ifInterior. No
     * accessor copies one value into the other.
     */
    public String ifFast;
    public String isContainInterior;
    public List<ChildrenBean> childrenBeans;

    public String getT_Commity_OpenTime() {
        return t_Commity_OpenTime;
    }

    public void setT_Commity_OpenTime(String t_Commity_OpenTime) {
        this.t_Commity_OpenTime = t_Commity_OpenTime;
    }

    public String getParkName() {
        return ParkName;
    }

    public void setParkName(String parkName) {
        ParkName = parkName;
    }

    public String getT_Commity_ifInterior() {
        return t_Commity_ifInterior;
    }

    public void setT_Commity_ifInterior(String t_Commity_ifInterior) {
        this.t_Commity_ifInterior = t_Commity_ifInterior;
    }

    public String getIsContainInterior() {
        return isContainInterior;
    }

    public void setIsContainInterior(String isContainInterior) {
        this.isContainInterior = isContainInterior;
    }

    public String getT_User_Guid() {
        return t_User_Guid;
    }

    public void setT_User_Guid(String t_User_Guid) {
        this.t_User_Guid = t_User_Guid;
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

    public String getT_Car_Color() {
        return t_Car_Color;
    }

    public void setT_Car_Color(String t_Car_Color) {
        this.t_Car_Color = t_Car_Color;
    }

    public String getT_ClearUserGuid() {
        return t_ClearUserGuid;
    }

    public void setT_ClearUserGuid(String t_ClearUserGuid) {
        this.t_ClearUserGuid = t_ClearUserGuid;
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

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public List<ChildrenBean> getChildrenBeans() {
        return childrenBeans;
    }

    /**
     * Stores the given list reference without copying, so the caller and this bean share one list.
     * Passing null clears the field.
     */
    public void setChildrenBeans(List<ChildrenBean> childrenBeans) {
        this.childrenBeans = childrenBeans;
    }

    public String getT_Reason() {
        return t_Reason;
    }

    public void setT_Reason(String t_Reason) {
        this.t_Reason = t_Reason;
    }


    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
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

    public String getT_Car_Num() {
        return t_Car_Num;
    }

    public void setT_Car_Num(String t_Car_Num) {
        this.t_Car_Num = t_Car_Num;
    }

    public String getT_Money() {
        return t_Money;
    }

    /**
     * The amount is kept as the text given, so an empty or malformed value is stored and returned
     * without error.
     */
    public void setT_Money(String t_Money) {
        this.t_Money = t_Money;
    }

    public String getT_Commity_Name() {
        return t_Commity_Name;
    }

    public void setT_Commity_Name(String t_Commity_Name) {
        this.t_Commity_Name = t_Commity_Name;
    }
}
