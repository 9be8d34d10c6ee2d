/*
 * Holds the shared server address, the full request URL for each server action, and one mutable
 * login flag. Every URL is built once, by string concatenation, when the class is first loaded.
 * After that they all follow IP_URL and none of them can change while the process runs. Other
 * classes read these strings to pick the endpoint for a request, and MainActivity clears the login
 * flag when the user quits.
 */
package com.sysabex;

/**
 * The server's addresses. IP_URL is a setting: the system property "sysabex.ip_url", else the
 * app server on this machine. Each URL is IP_URL plus its own path.
 */
public class Constants {

	/**
	 * Process-wide login state that is not final, so any class can write it. MainActivity sets it
	 * back to false when onResume finds a quit request stored in preferences. As a plain static it
	 * lives only as long as the process and starts as false on every launch.
	 */
	public static boolean isLoginFlag = false;

	public static final String IP_URL = System.getProperty("sysabex.ip_url", "http://127.0.0.1:8080/");

	/**
	 * Each constant below is IP_URL with its path appended exactly as written, case included, so
	 * the path text must match what the server expects; GetData keeps its mixed case.
	 */
	public static final String ADDACCOUNT = IP_URL + "ADDACCOUNT";
	public static final String ADDCARS = IP_URL + "ADDCARS";
	public static final String ADDCLEARBILLR = IP_URL + "ADDCLEARBILLR";
	public static final String ADDCLEARCAR = IP_URL + "ADDCLEARCAR";
	public static final String ADDEXCHANGEGOOD = IP_URL + "ADDEXCHANGEGOOD";
	public static final String ADDUSERCOMMITY = IP_URL + "ADDUSERCOMMITY";
	public static final String ADDUSERS = IP_URL + "ADDUSERS";
	public static final String ALIPAY = IP_URL + "ALIPAY";
	public static final String COMPLETEUSER = IP_URL + "COMPLETEUSER";
	public static final String DELCARS = IP_URL + "DELCARS";
	public static final String DELCLEARBILL = IP_URL + "DELCLEARBILL";
	public static final String DELCLEARCAR = IP_URL + "DELCLEARCAR";
	public static final String DELUSERCOMMITY = IP_URL + "DELUSERCOMMITY";
	public static final String EDIT = IP_URL + "EDIT";
	public static final String EDITCARS = IP_URL + "EDITCARS";
	public static final String EDITPWD = IP_URL + "EDITPWD";
	public static final String EDITPWDBYGUID = IP_URL + "EDITPWDBYGUID";
	public static final String EDITREAD = IP_URL + "EDITREAD";
	public static final String EDITUSER = IP_URL + "EDITUSER";
	public static final String EDITUSERCOMMITY = IP_URL + "EDITUSERCOMMITY";
	public static final String FEEDBACK = IP_URL + "FEEDBACK";
	public static final String GETACCOUNT = IP_URL + "GETACCOUNT";
	public static final String GETADSDATA = IP_URL + "GETADSDATA";
	public static final String GETAPP = IP_URL + "GETAPP";
	public static final String GETAREA = IP_URL + "GETAREA";
	public static final String GETAVEMONEY = IP_URL + "GETAVEMONEY";
	public static final String GETCAR = IP_URL + "GETCAR";
	public static final String GETCARSTYLEBYSTATE = IP_URL + "GETCARSTYLEBYSTATE";
	public static final String GETCARTYOE = IP_URL + "GETCARTYOE";
	public static final String GETCHANGEDATA = IP_URL + "GETCHANGEDATA";
	public static final String GETCITY = IP_URL + "GETCITY";
	public static final String GETCLEARCAR = IP_URL + "GETCLEARCAR";
	public static final String GETCLEARTIME = IP_URL + "GETCLEARTIME";
	public static final String GETCODE = IP_URL + "GETCODE";
	public static final String GETCOMMITYSTYLE = IP_URL + "GETCOMMITYSTYLE";
	public static final String GETCOMMTIY = IP_URL + "GETCOMMTIY";
	public static final String GETCOMMTIYBYCITY = IP_URL + "GETCOMMTIYBYCITY";
	public static final String GETFASTMONEY = IP_URL + "GETFASTMONEY";
	public static final String GETGOODSSTYLE = IP_URL + "GETGOODSSTYLE";
	public static final String GETHISTORYDATA = IP_URL + "GETHISTORYDATA";
	public static final String GETNEWS = IP_URL + "GETNEWS";
	public static final String GETNEWSVIEW = IP_URL + "GETNEWSVIEW";
	public static final String GETORDERCLEARCAR = IP_URL + "GETORDERCLEARCAR";
	public static final String GETPARK = IP_URL + "GETPARK";
	public static final String GETPROVINCE = IP_URL + "GETPROVINCE";
	public static final String GETSHOPVIEW = IP_URL + "GETSHOPVIEW";
	public static final String GETSUMMONEY = IP_URL + "GETSUMMONEY";
	public static final String GETUSERCOMMITY = IP_URL + "GETUSERCOMMITY";
	public static final String GETUSERCOMMITYBYCITY = IP_URL + "GETUSERCOMMITYBYCITY";
	public static final String GETVIEW = IP_URL + "GETVIEW";
	public static final String GETVIEWBYUSERGUID = IP_URL + "GETVIEWBYUSERGUID";
	public static final String GetData = IP_URL + "GetData";
	public static final String LOGIN = IP_URL + "LOGIN";
	public static final String SENDMESSAGE = IP_URL + "SENDMESSAGE";
	public static final String THREELOGIN = IP_URL + "THREELOGIN";
	public static final String UPDATEPIC = IP_URL + "UPDATEPIC";
	public static final String USERLIST = IP_URL + "USERLIST";
}
