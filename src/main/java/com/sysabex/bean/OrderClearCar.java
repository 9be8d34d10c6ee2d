/*
 * Holds one order record as five private String fields, reachable only through getter and setter
 * pairs. Unset values read as null.
 */
package com.sysabex.bean;

public class OrderClearCar {
	
	/**
	 * IfStop and OpenTime start with a capital letter, while getIfStop and getOpenTime imply the
	 * property names ifStop and openTime. Field-based and accessor-based mapping therefore see
	 * different keys.
	 */
	private String IfStop;
	private String OpenTime;
	private String isContainInterior;
	private String orderNum;
	private String t_State;
	public String getIfStop() {
		return IfStop;
	}
	public void setIfStop(String ifStop) {
		IfStop = ifStop;
	}
	public String getOpenTime() {
		return OpenTime;
	}
	public void setOpenTime(String openTime) {
		OpenTime = openTime;
	}
	public String getIsContainInterior() {
		return isContainInterior;
	}
	public void setIsContainInterior(String isContainInterior) {
		this.isContainInterior = isContainInterior;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
	public String getT_State() {
		return t_State;
	}
	public void setT_State(String t_State) {
		this.t_State = t_State;
	}
	
}
