/*
 * Builds a two-level goods style structure: each instance has its own Guid and style name, plus a
 * list of GetGoodsStyle_Bean1 entries that carry the same two fields.
 */
package com.sysabex.bean;

import java.util.List;

public class GetGoodsStyle_Bean {

    public List<GetGoodsStyle_Bean1> childrenBeans;

    public List<GetGoodsStyle_Bean1> getChildrenBeans() {
        return childrenBeans;
    }

    /**
     * Keeps the list reference it is given without copying, so later changes the caller makes to
     * that list are visible through this bean.
     */
    public void setChildrenBeans(List<GetGoodsStyle_Bean1> childrenBeans) {
        this.childrenBeans = childrenBeans;
    }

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
