/*
 * Part of the stub server (see StubServer): users, SMS codes, login and password reset.
 * The SMS gateway is outside: SENDMESSAGE makes a code for the phone and prints it instead of
 * texting it; ADDUSERS and GETCODE check it. Rows of the "users" table hold the keys the LOGIN
 * and USERLIST replies are read with (Guid is the app's PREF_KEY_USERID), plus the QQ openid
 * ("t_User_OpenId") and the push id ("android_Rid"). A profile key with no value yet is left out
 * of the row and of the replies; "children" is "是" once the profile is complete.
 */
package com.sysabex.stub.server;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

class Users {

	/** The keys Login / Login_thirdparty read from a LOGIN / THREELOGIN reply. */
	private static final String[] LOGIN = { "Guid", "t_User_LoginId", "t_User_Pwd", "t_User_RealName",
			"t_User_Sex", "t_User_Age", "t_User_Mobile", "t_User_Pic", "t_User_LoginName" };
	/** The keys GetUserInfo reads from a USERLIST reply. */
	private static final String[] USERLIST = { "t_User_LoginId", "t_User_RealName", "t_User_Sex",
			"t_User_Mobile", "t_User_Pic", "t_User_LoginName", "t_Commity_Guid",
			"t_Commity_ParkNum", "t_Commity_Name", "ParkName", "children" };

	private static final Random random = new Random();

	static void register(final StubServer s) {
		s.route("SENDMESSAGE", p -> {
			String phone = p.get("user_Mobile");
			String code = String.valueOf(100000 + random.nextInt(900000));
			synchronized (s) {
				JSONObject c = s.one("codes", "user_Mobile", phone);
				if (c != null) {
					c.put("code", code);
				} else {
					s.table("codes").put(new JSONObject().put("user_Mobile", phone).put("code", code));
				}
			}
			System.out.println("SMS code for " + phone + ": " + code);
			return "ok";
		});
		s.route("ADDUSERS", p -> {
			String phone = p.get("user_Mobile");
			synchronized (s) {
				if (!codeOk(s, phone, p.get("code")) || s.one("users", "t_User_Mobile", phone) != null) {
					return "fail";
				}
				s.table("users").put(new JSONObject().put("Guid", s.newGuid()).put("t_User_LoginId", phone)
						.put("t_User_LoginName", phone).put("t_User_Mobile", phone).put("t_User_Pwd", p.get("user_Pwd")));
				return "ok";
			}
		});
		s.route("LOGIN", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "t_User_Mobile", p.get("user_Mobile"));
				if (u == null || !u.has("t_User_Pwd") || !u.getString("t_User_Pwd").equals(p.get("user_Pwd"))) {
					return "fail";
				}
				u.put("android_Rid", p.get("android_Rid"));
				return reply(u, LOGIN);
			}
		});
		s.route("THREELOGIN", p -> {
			String openId = p.get("user_Id");
			if (openId == null || openId.isEmpty()) {
				return "fail";
			}
			synchronized (s) {
				JSONObject u = s.one("users", "t_User_OpenId", openId);
				if (u == null) {
					String guid = s.newGuid();
					u = new JSONObject().put("Guid", guid).put("t_User_LoginId", guid).put("t_User_Mobile", "")
							.put("t_User_OpenId", openId);
					s.table("users").put(u);
				}
				u.put("android_Rid", p.get("android_Rid"));
				return reply(u, LOGIN);
			}
		});
		s.route("USERLIST", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "Guid", p.get("userGuid"));
				return u == null ? "fail" : reply(u, USERLIST);
			}
		});
		s.route("GETCODE", p -> {
			synchronized (s) {
				return codeOk(s, p.get("user_Mobile"), p.get("code")) ? "ok" : "fail";
			}
		});
		s.route("EDITPWD", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "t_User_Mobile", p.get("user_Mobile"));
				if (u == null || !u.has("t_User_Pwd")) {
					return "fail";
				}
				u.put("t_User_Pwd", p.get("user_Pwd"));
				return "ok";
			}
		});
	}

	/** The code last sent to the phone equals the one given. */
	private static boolean codeOk(StubServer s, String phone, String code) {
		JSONObject c = s.one("codes", "user_Mobile", phone);
		return c != null && c.optString("code").equals(code);
	}

	/** A one-row array with those of the keys the row has. */
	private static String reply(JSONObject row, String[] keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			if (row.has(k)) {
				o.put(k, row.get(k));
			}
		}
		return new JSONArray().put(o).toString();
	}
}
