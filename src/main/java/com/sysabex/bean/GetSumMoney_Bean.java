/*
 * Plain holder for three money amounts kept as strings, sumMoney, Money and nMoney, with no
 * arithmetic done here.
 */
package com.sysabex.bean;

public class GetSumMoney_Bean {

	private String sumMoney;
	private String Money;
	private String nMoney;

	public String getSumMoney() {
		return sumMoney;
	}

	public void setSumMoney(String summoney) {
		this.sumMoney = summoney;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		this.Money = money;
	}

	public String getnMoney() {
		return nMoney;
	}

	public void setnMoney(String nmoney) {
		this.nMoney = nmoney;
	}
}
