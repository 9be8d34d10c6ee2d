/*
 * Holds one history record as fifteen public strings: the record's Guid, goods reference and name,
 * t_Integral, date, user details, picture values, ygGuid, an exchange flag and an amount. Each
 * field also has a plain getter and setter, and neither route converts or checks values.
 * Numeric-looking fields such as t_Integral, t_User_Age and t_Money are therefore only text, and
 * unset fields read as null.
 */
package com.sysabex.bean;

public class GetHistoryDataBean {
    /**
     * Capital-G Guid and the guid property implied by its accessors give different keys to
     * field-based and accessor-based mappers.
     */
    public String Guid;
    public String t_GoodsGuid;
    public String t_Integral;
    public String t_Date;
    public String t_UserGuid;
    public String t_User_RealName;
    public String t_User_Sex;
    public String t_User_Age;
    public String t_User_Mobile;
    public String t_User_Pic;
    public String t_Goods;
    public String t_GoodsPic;
    public String ygGuid;
    /**
     * The flag is stored as text. This class compares nothing, so it does not decide which strings
     * mean true or false.
     */
    public String t_ifExchange;
    public String t_Money;

    public String getT_Money() {
        return t_Money;
    }

    public void setT_Money(String t_Money) {
        this.t_Money = t_Money;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_GoodsGuid() {
        return t_GoodsGuid;
    }

    public void setT_GoodsGuid(String t_GoodsGuid) {
        this.t_GoodsGuid = t_GoodsGuid;
    }

    public String getT_Integral() {
        return t_Integral;
    }

    /**
     * Accepts any string for t_Integral, including empty or non-numeric text. Doing arithmetic
     * with it requires the caller to parse it.
     */
    public void setT_Integral(String t_Integral) {
        this.t_Integral = t_Integral;
    }

    public String getT_Date() {
        return t_Date;
    }

    public void setT_Date(String t_Date) {
        this.t_Date = t_Date;
    }

    public String getT_UserGuid() {
        return t_UserGuid;
    }

    public void setT_UserGuid(String t_UserGuid) {
        this.t_UserGuid = t_UserGuid;
    }

    public String getT_User_RealName() {
        return t_User_RealName;
    }

    public void setT_User_RealName(String t_User_RealName) {
        this.t_User_RealName = t_User_RealName;
    }

    public String getT_User_Sex() {
        return t_User_Sex;
    }

    public void setT_User_Sex(String t_User_Sex) {
        this.t_User_Sex = t_User_Sex;
    }

    public String getT_User_Age() {
        return t_User_Age;
    }

    public void setT_User_Age(String t_User_Age) {
        this.t_User_Age = t_User_Age;
    }

    public String getT_User_Mobile() {
        return t_User_Mobile;
    }

    public void setT_User_Mobile(String t_User_Mobile) {
        this.t_User_Mobile = t_User_Mobile;
    }

    public String getT_User_Pic() {
        return t_User_Pic;
    }

    public void setT_User_Pic(String t_User_Pic) {
        this.t_User_Pic = t_User_Pic;
    }

    public String getT_Goods() {
        return t_Goods;
    }

    public void setT_Goods(String t_Goods) {
        this.t_Goods = t_Goods;
    }

    public String getT_GoodsPic() {
        return t_GoodsPic;
    }

    public void setT_GoodsPic(String t_GoodsPic) {
        this.t_GoodsPic = t_GoodsPic;
    }

    public String getYgGuid() {
        return ygGuid;
    }

    public void setYgGuid(String ygGuid) {
        this.ygGuid = ygGuid;
    }

    public String getT_ifExchange() {
        return t_ifExchange;
    }

    public void setT_ifExchange(String t_ifExchange) {
        this.t_ifExchange = t_ifExchange;
    }
}
