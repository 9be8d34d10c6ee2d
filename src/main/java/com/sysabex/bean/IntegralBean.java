/*
 * Stores one record as ten String fields and does nothing else. Values go in through the setters,
 * or by direct assignment because every field is public, and the getters return them unchanged.
 * Nothing is validated or defaulted, so an unset field reads as null.
 */
package com.sysabex.bean;

public class IntegralBean{

	public String t_Goods_Tips;
	/**
	 * The amount is held as text, not as a number, so a caller doing arithmetic must parse it and
	 * handle null or non-numeric content itself.
	 */
	public String t_Money;
	/**
	 * RemainNum starts with a capital letter, but getRemainNum/setRemainNum imply the property
	 * name remainNum. Code that maps by field name therefore sees a different key than code that
	 * goes through the accessors.
	 */
	public String RemainNum;
	public String t_Goods_Describe;
	public String Guid; 
	public String t_Integral; 
	public String t_Goods; 
	public String t_GoodsPic; 
	public String t_Commity_Guid; 
	public String t_UserGuid; 
	public String getT_Goods_Tips() {
		return t_Goods_Tips;
	}
	public void setT_Goods_Tips(String t_Goods_Tips) {
		this.t_Goods_Tips = t_Goods_Tips;
	}
	public String getT_Money() {
		return t_Money;
	}
	public void setT_Money(String t_Money) {
		this.t_Money = t_Money;
	}
	public String getRemainNum() {
		return RemainNum;
	}
	public void setRemainNum(String remainNum) {
		RemainNum = remainNum;
	}
	public String getT_Goods_Describe() {
		return t_Goods_Describe;
	}
	public void setT_Goods_Describe(String t_Goods_Describe) {
		this.t_Goods_Describe = t_Goods_Describe;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getT_Integral() {
		return t_Integral;
	}
	public void setT_Integral(String t_Integral) {
		this.t_Integral = t_Integral;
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
	public String getT_Commity_Guid() {
		return t_Commity_Guid;
	}
	public void setT_Commity_Guid(String t_Commity_Guid) {
		this.t_Commity_Guid = t_Commity_Guid;
	}
	public String getT_UserGuid() {
		return t_UserGuid;
	}
	public void setT_UserGuid(String t_UserGuid) {
		this.t_UserGuid = t_UserGuid;
	}
	
}
