/*
 * Plain holder for an opening time and closing time, both as strings.
 */
package com.sysabex.bean;

public class GetApp_Beam {

	private String opentime;
	private String closetime;

	public String getOpentime() {
		return opentime;
	}

	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}

	public String getClosetime() {
		return closetime;
	}

	public void setClosetime(String closetime) {
		this.closetime = closetime;
	}
}
