/*
 * Describes one car style choice as public strings: its Guid, style name, a phone value and two
 * amounts, t_Money and t_nMoney. The class stores the two amounts independently and never relates
 * them.
 */
package com.sysabex.bean;

public class Choice_car_typBean {
     /**
      * The fields are public, so code can set them directly. The setters add no checks, so both
      * routes leave the same state.
      */
     public String Guid;
     public String t_Car_Style;
     public String t_Money;
     public String t_Phone;
    public String t_nMoney;

    public String getT_nMoney() {
        return t_nMoney;
    }

    public void setT_nMoney(String t_nMoney) {
        this.t_nMoney = t_nMoney;
    }

    public String getT_Phone() {
        return t_Phone;
    }

    public void setT_Phone(String t_Phone) {
        this.t_Phone = t_Phone;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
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

    public void setT_Money(String t_Money) {
        this.t_Money = t_Money;
    }
}
