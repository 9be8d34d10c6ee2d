/*
 * Holds one message record as seven public String fields, each with a getter and setter, and has
 * no other behaviour. Unset fields are null.
 */
package com.sysabex.bean;

public class My_smsBean {
	public String Guid;
	/**
	 * The URL is kept as a raw string; nothing here checks or loads it.
	 */
	public String img_url;
	public String sms;
	public String t_Style;// 消息类型
	public String t_Date;
	public String t_Title;
	/**
	 * The read state is text, not a boolean, so a caller must parse or compare it. Null means it
	 * was never set.
	 */
	public String ifRead;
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
	public String getT_Title() {
		return t_Title;
	}
	public void setT_Title(String t_Title) {
		this.t_Title = t_Title;
	}
	public String getIfRead() {
		return ifRead;
	}
	public void setIfRead(String ifRead) {
		this.ifRead = ifRead;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
}
