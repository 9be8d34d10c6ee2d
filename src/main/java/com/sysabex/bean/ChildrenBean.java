/*
 * Holds one child entry of a clearing record as public strings: a Guid, a t_ClearCar_Guid
 * reference, a style, a money amount and a user Guid. It is the element type of the childrenBeans
 * list in GetClearCarBean.
 */
package com.sysabex.bean;

import java.io.Serializable;

/**
 * It is Serializable so that a GetClearCarBean holding these entries can be serialized, and all
 * its fields are Strings, which are serializable too.
 */
public class ChildrenBean implements Serializable {

    public String Guid;
    public String t_ClearCar_Guid;
    public String t_Style;
    public String t_Money;
    public String t_User_Guid;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_ClearCar_Guid() {
        return t_ClearCar_Guid;
    }

    public void setT_ClearCar_Guid(String t_ClearCar_Guid) {
        this.t_ClearCar_Guid = t_ClearCar_Guid;
    }

    public String getT_Style() {
        return t_Style;
    }

    public void setT_Style(String t_Style) {
        this.t_Style = t_Style;
    }

    public String getT_Money() {
        return t_Money;
    }

    public void setT_Money(String t_Money) {
        this.t_Money = t_Money;
    }

    public String getT_User_Guid() {
        return t_User_Guid;
    }

    public void setT_User_Guid(String t_User_Guid) {
        this.t_User_Guid = t_User_Guid;
    }
}
