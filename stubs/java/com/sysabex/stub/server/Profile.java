/*
 * Part of the stub server (see StubServer): the profile area's URLs. Districts ("areas" of
 * data.json, by CityID), the community catalogue ("commity": each with its DistrictID, style
 * ("styleGuid", one of "commitystyles") and parks) and the car types ("cartypes"). Tables of this area: "cars" (a row = the keys of the GETCAR reply, plus
 * t_Car_StyleGuid) and "usercommity" (a row = the keys of the GETUSERCOMMITY reply). Each user's
 * default car / address is the first of that user's rows (t_Car_Default / t_Commity_Default "是"),
 * so every reader lists it first. COMPLETEUSER also fills the user's profile in "users".
 */
package com.sysabex.stub.server;

import static com.sysabex.stub.server.StubServer.pick;

import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class Profile {

	/** The keys GetAddress_async reads from a GETUSERCOMMITY reply. */
	static final String[] ADDRESS = { "Guid", "t_Commity_Guid", "t_User_Guid", "t_State", "t_Commity_State",
			"ProvinceName", "CityName", "DistrictName", "t_Commity_Name", "t_Commity_Park", "t_Commity_ParkNum",
			"t_Commity_PingYin", "t_User_LoginId", "t_User_RealName", "t_User_Sex", "t_User_Age", "t_User_Mobile",
			"t_User_Pic", "t_User_LoginName", "ParkName", "t_Commity_Street", "t_Commity_Default" };
	/** The user's own keys that an address row repeats. */
	static final String[] USER = { "t_User_LoginId", "t_User_RealName", "t_User_Sex", "t_User_Age",
			"t_User_Mobile", "t_User_Pic", "t_User_LoginName" };

	static void register(final StubServer s) {
		s.route("GETAREA", p -> pick(s.rows("areas", "CityID", p.get("cityId")), "DistrictID", "DistrictName").toString());
		// 小区: 某区县 (或城市) 的, 名称或拼音含输入的字, 类型为所选的 (空: 全部)
		s.route("GETCOMMTIY", p -> {
			String id = p.get("cityId"), name = p.containsKey("name") ? p.get("name").toLowerCase() : "";
			String style = p.containsKey("styleGuid") ? p.get("styleGuid") : "";
			JSONArray out = new JSONArray();
			synchronized (s) {
				JSONArray all = s.table("commity");
				for (int i = 0; i < all.length(); i++) {
					JSONObject c = all.getJSONObject(i);
					if ((c.optString("DistrictID").equals(id) || c.optString("CityID").equals(id))
							&& (c.optString("t_Commity_Name").contains(name) || c.optString("t_Commity_PingYin").contains(name))
							&& (style.isEmpty() || c.optString("styleGuid").equals(style))) {
						out.put(pick(c, "Guid", "t_Commity_Name", "t_Commity_PingYin", "t_Commity_Street"));
					}
				}
			}
			return out.toString();
		});
		s.route("GETCOMMITYSTYLE", p -> pick(s.rows("commitystyles", null, null), "Guid", "t_Goods_Style").toString());
		s.route("GETPARK", p -> {
			synchronized (s) {
				JSONObject c = s.one("commity", "Guid", p.get("commityGuid"));
				JSONArray out = new JSONArray();
				JSONArray parks = c == null ? new JSONArray() : c.getJSONArray("parks");
				for (int i = 0; i < parks.length(); i++) {
					out.put(pick(parks.getJSONObject(i), "Guid", "ParkName").put("commityGuid", c.getString("Guid")));
				}
				return out.toString();
			}
		});
		// 车型: 每种一行 (请求不带小区, 故是全部车型)
		s.route("GETCARSTYLEBYSTATE", p -> {
			synchronized (s) {
				JSONArray out = new JSONArray();
				JSONArray all = s.table("cartypes");
				Set<String> seen = new HashSet<String>();
				for (int i = 0; i < all.length(); i++) {
					JSONObject t = all.getJSONObject(i);
					if (seen.add(t.optString("t_Car_Style"))) {
						out.put(pick(t, "Guid", "t_Car_Style", "t_nMoney", "t_Phone"));
					}
				}
				return out.toString();
			}
		});
		s.route("GETCARTYOE", p -> pick(s.rows("cartypes", "CityName", p.get("cityName")), "Guid", "t_Car_Style",
				"t_Money", "t_nMoney", "t_Phone").toString());

		s.route("UPDATEPIC", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "Guid", p.get("user_Guid"));
				if (u == null || p.get("base64Pic") == null) {
					return "fail";
				}
				String name = u.getString("Guid") + "_" + s.newGuid() + ".jpg";
				s.attach.put(name, Base64.getMimeDecoder().decode(p.get("base64Pic")));
				u.put("t_User_Pic", name);
				return "ok";
			}
		});
		s.route("COMPLETEUSER", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "Guid", p.get("userGuid"));
				JSONObject c = s.one("commity", "Guid", p.get("commityGuid"));
				JSONObject type = s.one("cartypes", "Guid", p.get("carStyleGuid"));
				if (u == null || c == null || type == null) {
					return "fail";
				}
				JSONObject address = addAddress(s, u.getString("Guid"), c, p.get("park"), p.get("parkNum"));
				addCar(s, u.getString("Guid"), type, p.get("carNum"), p.get("carColor"));
				u.put("t_User_RealName", p.get("realName")).put("t_User_Sex", p.get("Sex"))
						.put("t_User_Mobile", p.get("Phone")).put("t_Commity_Guid", c.getString("Guid"))
						.put("t_Commity_Name", c.getString("t_Commity_Name"))
						.put("t_Commity_ParkNum", p.get("parkNum")).put("ParkName", address.getString("ParkName"))
						.put("children", "是");
				if (!u.has("t_User_Pic")) {
					u.put("t_User_Pic", "");
				}
				return "ok";
			}
		});

		s.route("GETUSERCOMMITY", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "Guid", p.get("userGuid"));
				JSONArray mine = s.rows("usercommity", "t_User_Guid", p.get("userGuid"));
				JSONArray out = new JSONArray();
				for (int i = 0; i < mine.length(); i++) {
					JSONObject o = pick(mine.getJSONObject(i), ADDRESS);
					for (String k : USER) {
						if (u != null && u.has(k)) {
							o.put(k, u.get(k));
						}
					}
					out.put(o);
				}
				return out.toString();
			}
		});
		s.route("ADDUSERCOMMITY", p -> {
			synchronized (s) {
				JSONObject c = s.one("commity", "Guid", p.get("t_Commity_Guid"));
				if (c == null || p.get("t_User_Guid") == null) {
					return "fail";
				}
				addAddress(s, p.get("t_User_Guid"), c, p.get("t_Commity_Park"), p.get("t_Commity_ParkNum"));
				return "ok";
			}
		});
		s.route("EDITUSERCOMMITY", p -> makeDefault(s, "usercommity", p.get("guid"), "t_Commity_Default"));
		s.route("DELUSERCOMMITY", p -> delete(s, "usercommity", p.get("guid"), "t_Commity_Default"));
		// GETCAR (the rows of "cars" by t_User_Guid) is answered by Wash.
		s.route("ADDCARS", p -> {
			synchronized (s) {
				JSONObject type = s.one("cartypes", "Guid", p.get("t_Car_StyleGuid"));
				if (type == null || p.get("t_User_Guid") == null) {
					return "fail";
				}
				addCar(s, p.get("t_User_Guid"), type, p.get("t_Car_Num"), p.get("t_Car_Color"));
				return "ok";
			}
		});
		s.route("EDITCARS", p -> makeDefault(s, "cars", p.get("guid"), "t_Car_Default"));
		s.route("DELCARS", p -> delete(s, "cars", p.get("guid"), "t_Car_Default"));
	}

	/** A new address of the user in the community; the user's first one is the default. */
	static JSONObject addAddress(StubServer s, String user, JSONObject c, String parkGuid, String parkNum)
			throws Exception {
		String parkName = "";
		JSONArray parks = c.getJSONArray("parks");
		for (int i = 0; i < parks.length(); i++) {
			if (parks.getJSONObject(i).getString("Guid").equals(parkGuid)) {
				parkName = parks.getJSONObject(i).getString("ParkName");
			}
		}
		JSONObject row = pick(c, "ProvinceName", "CityName", "DistrictName", "t_Commity_Name", "t_Commity_PingYin",
				"t_Commity_Street").put("Guid", s.newGuid()).put("t_Commity_Guid", c.getString("Guid"))
				.put("t_User_Guid", user).put("t_State", "正常").put("t_Commity_State", "正常")
				.put("t_Commity_Park", parkGuid).put("ParkName", parkName).put("t_Commity_ParkNum", parkNum)
				.put("t_Commity_Default", s.rows("usercommity", "t_User_Guid", user).length() == 0 ? "是" : "否");
		JSONObject u = s.one("users", "Guid", user);
		for (String k : USER) {
			row.put(k, u == null ? "" : u.optString(k));
		}
		s.table("usercommity").put(row);
		return row;
	}

	/** A new car of the user; the user's first one is the default. */
	static JSONObject addCar(StubServer s, String user, JSONObject type, String num, String color) throws Exception {
		JSONObject row = new JSONObject().put("Guid", s.newGuid()).put("t_User_Guid", user)
				.put("t_Car_StyleGuid", type.getString("Guid")).put("t_Car_Style", type.getString("t_Car_Style"))
				.put("t_Car_Num", num).put("t_Car_Color", color)
				.put("t_Car_Default", s.rows("cars", "t_User_Guid", user).length() == 0 ? "是" : "否");
		s.table("cars").put(row);
		return row;
	}

	/** Makes the row its user's default: flagged "是" (the user's others "否") and moved to the front. */
	static String makeDefault(StubServer s, String table, String guid, String flag) throws Exception {
		synchronized (s) {
			JSONObject row = s.one(table, "Guid", guid);
			if (row == null) {
				return "fail";
			}
			JSONArray mine = s.rows(table, "t_User_Guid", row.optString("t_User_Guid"));
			for (int i = 0; i < mine.length(); i++) {
				mine.getJSONObject(i).put(flag, "否");
			}
			JSONArray t = s.table(table);
			for (int i = index(t, row); i > 0; i--) {
				t.put(i, t.get(i - 1));
			}
			t.put(0, row.put(flag, "是"));
			return "ok";
		}
	}

	/** Removes the row; if it was the default, the user's next row becomes the default. */
	static String delete(StubServer s, String table, String guid, String flag) throws Exception {
		synchronized (s) {
			JSONObject row = s.one(table, "Guid", guid);
			if (row == null) {
				return "fail";
			}
			s.table(table).remove(index(s.table(table), row));
			JSONArray left = s.rows(table, "t_User_Guid", row.optString("t_User_Guid"));
			if ("是".equals(row.optString(flag)) && left.length() > 0) {
				left.getJSONObject(0).put(flag, "是");
			}
			return "ok";
		}
	}

	/** Where the row is in the table. */
	private static int index(JSONArray t, JSONObject row) {
		int i = 0;
		while (t.opt(i) != row) {
			i++;
		}
		return i;
	}
}
