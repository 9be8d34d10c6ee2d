/*
 * Part of the stub server (see StubServer): the account (balance and points), recharge through the
 * Alipay stand-in, messages, feedback, and the profile's own edits of a user (name, sex, phone,
 * password).
 * - "accounts" rows hold the keys of the GETACCOUNT reply; every credit or debit is a row, the
 *   user's latest row holds the balance (t_Money) and points (t_Integral) after it. GETACCOUNT
 *   gives them newest first, a page at a time, and "fail" for a page with no rows.
 * - ALIPAY asks the billing stand-in (Alipay) for a payment page of that sum; ADDACCOUNT records
 *   a recharge.
 * - Messages are seed data ("messages" in data.json) sent to every user; each user's read and
 *   deleted ones are kept in "messageread" / "messagedel" rows.
 * - "feedback" rows keep what FEEDBACK gets.
 */
package com.sysabex.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

	static void register(final StubServer s) {
		s.route("GETACCOUNT", p -> {
			synchronized (s) {
				JSONArray mine = s.rows("accounts", "t_User_Guid", p.get("userGuid"));
				int page = Integer.parseInt(p.get("page")), size = Integer.parseInt(p.get("pagesize"));
				JSONArray out = new JSONArray();
				for (int i = mine.length() - 1 - (page - 1) * size; i >= 0 && out.length() < size; i--) {
					out.put(mine.getJSONObject(i));
				}
				return out.length() == 0 ? "fail" : out.toString();
			}
		});
		s.route("ADDACCOUNT", p -> {
			synchronized (s) {
				if (Users.user(s, "Guid", p.get("user_Guid")) == null) {
					return "fail";
				}
				add(s, p.get("user_Guid"), p.get("style"), number(p.get("inMoney")), number(p.get("outMoney")),
						(int) number(p.get("integral")));
				return "ok";
			}
		});
		s.route("ALIPAY", p -> {
			synchronized (s) {
				double fee = number(p.get("WIDtotal_fee"));
				if (Users.user(s, "Guid", p.get("userGuid")) == null || fee <= 0) {
					return "fail";
				}
				return Alipay.newPayment(s, p.get("userGuid"), fee);
			}
		});
		s.route("GetData", p -> {
			synchronized (s) {
				String user = p.get("userGuid"), style = p.get("style");
				JSONArray all = s.table("messages"), out = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject m = all.getJSONObject(i);
					if ((style == null || style.isEmpty() || style.equals(m.getString("t_Style")))
							&& !mark(s, "messagedel", user, m.getString("Guid"))) {
						out.put(new JSONObject(m.toString()).put("ifRead",
								mark(s, "messageread", user, m.getString("Guid")) ? "已阅读" : "未阅读"));
					}
				}
				return out.toString();
			}
		});
		s.route("EDITREAD", p -> {
			synchronized (s) {
				return setMark(s, "messageread", p.get("userGuid"), p.get("messageGuid"));
			}
		});
		s.route("EDIT", p -> {
			synchronized (s) {
				return setMark(s, "messagedel", p.get("userGuid"), p.get("messageGuid"));
			}
		});
		s.route("GETVIEW", p -> {
			synchronized (s) {
				JSONArray m = s.rows("messages", "Guid", p.get("messGuid"));
				return m.length() == 0 ? "fail" : m.toString();
			}
		});
		s.route("FEEDBACK", p -> {
			synchronized (s) {
				s.table("feedback").put(new JSONObject().put("Guid", s.newGuid()).put("t_Contents", p.get("contents"))
						.put("t_User_Guid", p.get("userGuid")).put("t_Date", now()));
				return "ok";
			}
		});
		s.route("EDITPWDBYGUID", p -> {
			synchronized (s) {
				JSONObject u = Users.user(s, "Guid", p.get("user_Guid"));
				if (u == null || !u.optString("t_User_Pwd").equals(p.get("oldUser_Pwd"))) {
					return "fail";
				}
				u.put("t_User_Pwd", p.get("user_Pwd"));
				return "ok";
			}
		});
		s.route("EDITUSER", p -> {
			synchronized (s) {
				JSONObject u = Users.user(s, "Guid", p.get("userGuid"));
				if (u == null) {
					return "fail";
				}
				u.put("t_User_RealName", p.get("realName")).put("t_User_Sex", p.get("Sex")).put("t_User_Mobile",
						p.get("Phone"));
				return "ok";
			}
		});
	}

	/**
	 * Adds an account row for the user: the money in or out and the points gained, with the
	 * balance and points after it.
	 */
	static JSONObject add(StubServer s, String user, String style, double in, double out, int points)
			throws Exception {
		synchronized (s) {
			JSONArray rows = s.rows("accounts", "t_User_Guid", user);
			JSONObject last = rows.length() == 0 ? null : rows.getJSONObject(rows.length() - 1);
			double money = last == null ? 0 : number(last.optString("t_Money"));
			int integral = last == null ? 0 : (int) number(last.optString("t_Integral"));
			JSONObject row = new JSONObject().put("Guid", s.newGuid()).put("t_Style", style).put("t_Date", now())
					.put("t_outMoney", String.format("%.2f", out)).put("t_inMoney", String.format("%.2f", in))
					.put("t_Money", String.format("%.2f", money + in - out))
					.put("t_Integral", String.valueOf(integral + points)).put("t_User_Guid", user);
			s.table("accounts").put(row);
			return row;
		}
	}

	/** A user's mark (read, deleted) on a message exists. */
	private static boolean mark(StubServer s, String table, String user, String message) {
		JSONArray rows = s.rows(table, "userGuid", user);
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString("messageGuid").equals(message)) {
				return true;
			}
		}
		return false;
	}

	private static String setMark(StubServer s, String table, String user, String message) throws Exception {
		if (user == null || s.rows("messages", "Guid", message).length() == 0) {
			return "fail";
		}
		if (!mark(s, table, user, message)) {
			s.table(table).put(new JSONObject().put("userGuid", user).put("messageGuid", message));
		}
		return "ok";
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
