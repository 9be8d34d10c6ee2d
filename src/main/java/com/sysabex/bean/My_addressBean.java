/*
 * Holds one record as twenty-two public String fields plus a list of Commity_children_Bean, each
 * with a getter and setter. Most fields match LoginBean one for one: the user values, the location
 * names and the t_Commity_ values. It adds street, t_Commity_PingYin and default-flag fields and
 * has no password field. Because the fields are public, callers can bypass the accessors; nothing
 * is validated, and unset fields are null.
 */
package com.sysabex.bean;

import java.util.List;

public class My_addressBean {

	// 是否设置为默认
	public String t_Commity_Default;
	public String t_Commity_Street;
	public String Guid;
	public String t_User_Guid;
	public String t_State;
	public String t_Commity_State;
	public String ProvinceName;
	public String CityName;
	public String DistrictName;
	public String t_Commity_Name;
	public String t_Commity_Park;
	public String t_Commity_ParkNum;
	public String ParkName;
	/**
	 * This is plain text. Nothing here derives it from t_Commity_Name, so the two can disagree if
	 * they are set separately.
	 */
	public String t_Commity_PingYin;
	public String t_User_LoginId;
	public String t_User_RealName;
	public String t_User_Sex;
	public String t_User_Age;
	public String t_User_Mobile;
	public String t_User_Pic;
	public String t_User_LoginName;
	
	/**
	 * This field is declared apart from the other t_Commity_ fields but is handled the same way.
	 * Guid, t_User_Guid and this field are separate values, and none is kept in sync with another.
	 */
	public String t_Commity_Guid;
	
	
	public String getT_Commity_Default() {
		return t_Commity_Default;
	}
	public void setT_Commity_Default(String t_Commity_Default) {
		this.t_Commity_Default = t_Commity_Default;
	}
	/**
	 * The setter stores the list reference it is given, and the getter returns that same
	 * reference. Changes made through any holder of the list therefore show up in this bean. The
	 * field stays null until set, so code that iterates it must check for null first.
	 */
	public List<Commity_children_Bean> children_Beans;
	public List<Commity_children_Bean> getChildren_Beans() {
		return children_Beans;
	}
	public void setChildren_Beans(List<Commity_children_Bean> children_Beans) {
		this.children_Beans = children_Beans;
	}
	public String getT_Commity_Street() {
		return t_Commity_Street;
	}
	public void setT_Commity_Street(String t_Commity_Street) {
		this.t_Commity_Street = t_Commity_Street;
	}
	/**
	 * ParkName, Guid, ProvinceName, CityName and DistrictName start with a capital letter, while
	 * their accessors imply lowercase property names. Field-based and accessor-based mapping
	 * therefore see different keys.
	 */
	public String getParkName() {
		return ParkName;
	}
	public void setParkName(String parkName) {
		ParkName = parkName;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getT_Commity_Guid() {
		return t_Commity_Guid;
	}
	public void setT_Commity_Guid(String t_Commity_Guid) {
		this.t_Commity_Guid = t_Commity_Guid;
	}
	public String getT_User_Guid() {
		return t_User_Guid;
	}
	public void setT_User_Guid(String t_User_Guid) {
		this.t_User_Guid = t_User_Guid;
	}
	public String getT_State() {
		return t_State;
	}
	public void setT_State(String t_State) {
		this.t_State = t_State;
	}
	public String getT_Commity_State() {
		return t_Commity_State;
	}
	public void setT_Commity_State(String t_Commity_State) {
		this.t_Commity_State = t_Commity_State;
	}
	public String getProvinceName() {
		return ProvinceName;
	}
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getDistrictName() {
		return DistrictName;
	}
	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}
	public String getT_Commity_Name() {
		return t_Commity_Name;
	}
	public void setT_Commity_Name(String t_Commity_Name) {
		this.t_Commity_Name = t_Commity_Name;
	}
	public String getT_Commity_Park() {
		return t_Commity_Park;
	}
	public void setT_Commity_Park(String t_Commity_Park) {
		this.t_Commity_Park = t_Commity_Park;
	}
	public String getT_Commity_ParkNum() {
		return t_Commity_ParkNum;
	}
	public void setT_Commity_ParkNum(String t_Commity_ParkNum) {
		this.t_Commity_ParkNum = t_Commity_ParkNum;
	}
	public String getT_Commity_PingYin() {
		return t_Commity_PingYin;
	}
	public void setT_Commity_PingYin(String t_Commity_PingYin) {
		this.t_Commity_PingYin = t_Commity_PingYin;
	}
	public String getT_User_LoginId() {
		return t_User_LoginId;
	}
	public void setT_User_LoginId(String t_User_LoginId) {
		this.t_User_LoginId = t_User_LoginId;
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
	public String getT_User_LoginName() {
		return t_User_LoginName;
	}
	public void setT_User_LoginName(String t_User_LoginName) {
		this.t_User_LoginName = t_User_LoginName;
	}
	
}
