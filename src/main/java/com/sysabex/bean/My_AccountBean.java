/*
 * Holds one account entry as eight private String fields, each with a getter and setter, and has
 * no other behaviour. Unset fields read as null.
 */
package com.sysabex.bean;

// 钱包我的订单
public class My_AccountBean {

	private String Guid;
	private String t_Style;
	/**
	 * The date is stored as text in whatever format the setter received. Nothing here parses or
	 * orders it.
	 */
	private String t_Date;
	/**
	 * The outgoing, incoming and t_Money amounts are three separate strings. Nothing here computes
	 * one from the others or checks that they agree.
	 */
	private String t_outMoney;
	private String t_inMoney;
	private String t_Money;
	private String t_Integral;
	private String t_User_Guid;
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getT_Style() {
		return t_Style;
	}
	public void setT_Style(String t_Style) {
		this.t_Style = t_Style;
	}
	public String getT_Date() {
		return t_Date;
	}
	public void setT_Date(String t_Date) {
		this.t_Date = t_Date;
	}
	public String getT_outMoney() {
		return t_outMoney;
	}
	public void setT_outMoney(String t_outMoney) {
		this.t_outMoney = t_outMoney;
	}
	public String getT_inMoney() {
		return t_inMoney;
	}
	public void setT_inMoney(String t_inMoney) {
		this.t_inMoney = t_inMoney;
	}
	public String getT_Money() {
		return t_Money;
	}
	public void setT_Money(String t_Money) {
		this.t_Money = t_Money;
	}
	public String getT_Integral() {
		return t_Integral;
	}
	public void setT_Integral(String t_Integral) {
		this.t_Integral = t_Integral;
	}
	public String getT_User_Guid() {
		return t_User_Guid;
	}
	public void setT_User_Guid(String t_User_Guid) {
		this.t_User_Guid = t_User_Guid;
	}
	
	
	
}
