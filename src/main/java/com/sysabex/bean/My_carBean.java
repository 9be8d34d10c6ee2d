/*
 * Holds one record as fourteen public String fields, each with a getter and setter, and has no
 * other logic. The user fields repeat those in LoginBean, and the t_Car_ fields belong to this
 * record only. Direct field access and the accessors reach the same storage, and unset fields are
 * null.
 */
package com.sysabex.bean;

public class My_carBean {
	 /**
	  * Guid is separate from t_User_Guid, and this class never links the two.
	  */
	 public String Guid;
	 /**
	  * t_Car_Style and t_Car_StyleGuid are independent fields. Setting one never fills or checks
	  * the other.
	  */
	 public String t_Car_Style;
	 public String t_User_RealName;
	 public String t_User_Sex;
	 public String t_User_Age;
	 public String t_User_Mobile;
	 public String t_User_LoginName;
	 public String t_User_LoginId;
	 /**
	  * The value is stored as plain text with no format check, so any string is accepted,
	  * including an empty one.
	  */
	 public String t_Car_Num;
	 public String t_Car_Color;
	 public String t_Car_StyleGuid;
	 public String t_User_Guid;
	 /**
	  * This is text, not a boolean. Its meaning rests entirely on the values callers put in, and
	  * null means it was never set.
	  */
	 public String t_If;
	 public String t_Car_State;
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String guid) {
		Guid = guid;
	}
	public String getT_Car_Style() {
		return t_Car_Style;
	}
	public void setT_Car_Style(String t_Car_Style) {
		this.t_Car_Style = t_Car_Style;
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
	public String getT_User_LoginName() {
		return t_User_LoginName;
	}
	public void setT_User_LoginName(String t_User_LoginName) {
		this.t_User_LoginName = t_User_LoginName;
	}
	public String getT_User_LoginId() {
		return t_User_LoginId;
	}
	public void setT_User_LoginId(String t_User_LoginId) {
		this.t_User_LoginId = t_User_LoginId;
	}
	public String getT_Car_Num() {
		return t_Car_Num;
	}
	public void setT_Car_Num(String t_Car_Num) {
		this.t_Car_Num = t_Car_Num;
	}
	public String getT_Car_Color() {
		return t_Car_Color;
	}
	public void setT_Car_Color(String t_Car_Color) {
		this.t_Car_Color = t_Car_Color;
	}
	public String getT_Car_StyleGuid() {
		return t_Car_StyleGuid;
	}
	public void setT_Car_StyleGuid(String t_Car_StyleGuid) {
		this.t_Car_StyleGuid = t_Car_StyleGuid;
	}
	public String getT_User_Guid() {
		return t_User_Guid;
	}
	public void setT_User_Guid(String t_User_Guid) {
		this.t_User_Guid = t_User_Guid;
	}
	public String getT_If() {
		return t_If;
	}
	public void setT_If(String t_If) {
		this.t_If = t_If;
	}
	public String getT_Car_State() {
		return t_Car_State;
	}
	public void setT_Car_State(String t_Car_State) {
		this.t_Car_State = t_Car_State;
	}
	 
}
