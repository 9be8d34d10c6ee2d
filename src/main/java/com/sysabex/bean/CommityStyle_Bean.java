/*
 * Holds a Guid and a goods style name as public strings with plain accessors. It has the same two
 * fields as GetGoodsStyle_Bean1 but is a separate type.
 */
package com.sysabex.bean;

public class CommityStyle_Bean {
    public String Guid;
    public String t_Goods_Style;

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
