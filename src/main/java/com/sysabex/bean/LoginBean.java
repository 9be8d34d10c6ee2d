/*
 * Holds one record as twenty-one private String fields, reached only through paired getters and
 * setters that store and return each value. The fields fall into user values (t_User_*), location
 * names (province, city, district) and a group sharing the t_Commity_ prefix. All of them are flat
 * text, and unset fields read as null.
 */
package com.sysabex.bean;

public class LoginBean {
	
	/**
	 * This is a single String, whereas My_addressBean keeps its children as a List. Nothing here
	 * parses any structure that the text may carry.
	 */
	private String children;
	
	private String t_Commity_Guid;//注册停车场的id
	/**
	 * t_User_Guid and Guid are separate fields, and setting one never updates the other. A caller
	 * must know which one its source fills.
	 */
	private String t_User_Guid;
	/**
	 * t_State and t_Commity_State are independent text values. Nothing ties them together or
	 * limits them to a fixed set of values.
	 */
	private String t_State;
	private String t_Commity_State;
	private String ProvinceName;
	private String CityName;
	private String DistrictName;
	private String t_Commity_Name;
	private String t_Commity_Park;
	private String t_Commity_ParkNum;
	private String ParkName;
	private String Guid;
	private String t_User_LoginId;
	/**
	 * The setter stores the value exactly as given and the getter returns it unchanged; this class
	 * applies no transformation.
	 */
	private String t_User_Pwd;
	private String t_User_RealName;
	private String t_User_Sex;
	/**
	 * Age is text, so a caller comparing ages must parse it. Null and non-numeric values pass
	 * through untouched.
	 */
	private String t_User_Age;
	private String t_User_Mobile;
	private String t_User_Pic;
	private String t_User_LoginName;
	
	public String getChildren() {
		return children;
	}
	public void setChildren(String children) {
		this.children = children;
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
	/**
	 * ProvinceName, CityName, DistrictName, ParkName and Guid start with a capital letter, while
	 * their accessors imply lowercase property names such as provinceName. Field-based and
	 * accessor-based mapping therefore see different keys.
	 */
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
	public String getT_User_LoginId() {
		return t_User_LoginId;
	}
	public void setT_User_LoginId(String t_User_LoginId) {
		this.t_User_LoginId = t_User_LoginId;
	}
	public String getT_User_Pwd() {
		return t_User_Pwd;
	}
	public void setT_User_Pwd(String t_User_Pwd) {
		this.t_User_Pwd = t_User_Pwd;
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
