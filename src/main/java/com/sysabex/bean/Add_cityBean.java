/*
 * Plain holder for a city's id, name and zip code, all kept as strings.
 */
package com.sysabex.bean;

public class Add_cityBean {

	private String CityID;
	private String CityName;
	private String ZipCode;

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityid) {
		this.CityID = cityid;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityname) {
		this.CityName = cityname;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipcode) {
		this.ZipCode = zipcode;
	}
}
