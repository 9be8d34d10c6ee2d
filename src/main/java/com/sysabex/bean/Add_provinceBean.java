/*
 * Plain holder for a province's id and name, kept as strings.
 */
package com.sysabex.bean;

public class Add_provinceBean {

	private String ProvinceID;
	private String ProvinceName;

	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceid) {
		this.ProvinceID = provinceid;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provincename) {
		this.ProvinceName = provincename;
	}
}
