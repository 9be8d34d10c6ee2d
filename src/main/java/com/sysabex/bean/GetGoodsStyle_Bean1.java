/*
 * Holds one goods style entry, a Guid and a style name, behind private fields, and is the element
 * type of GetGoodsStyle_Bean's child list.
 */
package com.sysabex.bean;

public class GetGoodsStyle_Bean1 {
    private String Guid;
    private String t_Goods_Style;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getT_Goods_Style() {
        return t_Goods_Style;
    }

    public void setT_Goods_Style(String t_Goods_Style) {
        this.t_Goods_Style = t_Goods_Style;
    }
}
