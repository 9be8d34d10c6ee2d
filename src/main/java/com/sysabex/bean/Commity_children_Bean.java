/*
 * Holds a car style and two amounts, t_singleMoney and t_singleNMoney, all as public strings that
 * the class never parses or compares.
 */
package com.sysabex.bean;

public class Commity_children_Bean {
    public String t_Car_Style;
    public String t_singleMoney;

    public String getT_Car_Style() {
        return t_Car_Style;
    }

    public void setT_Car_Style(String t_Car_Style) {
        this.t_Car_Style = t_Car_Style;
    }

    public String getT_singleMoney() {
        return t_singleMoney;
    }

    public void setT_singleMoney(String t_singleMoney) {
        this.t_singleMoney = t_singleMoney;
    }

    public String getT_singleNMoney() {
        return t_singleNMoney;
    }

    public void setT_singleNMoney(String t_singleNMoney) {
        this.t_singleNMoney = t_singleNMoney;
    }

    /**
     * This field is declared after its accessors, which Java allows. It is still a public field
     * that starts as null like the others.
     */
    public String t_singleNMoney;
}
