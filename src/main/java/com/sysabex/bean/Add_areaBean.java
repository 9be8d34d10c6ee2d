/*
 * Plain holder for a district's id and name, kept as strings.
 */
package com.sysabex.bean;

public class Add_areaBean {

	private String DistrictID;
	private String DistrictName;

	public String getDistrictID() {
		return DistrictID;
	}

	public void setDistrictID(String districtid) {
		this.DistrictID = districtid;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtname) {
		this.DistrictName = districtname;
	}
}
