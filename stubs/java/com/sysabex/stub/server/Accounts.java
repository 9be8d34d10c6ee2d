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

import static com.sysabex.stub.server.StubServer.newestFirst;
import static com.sysabex.stub.server.StubServer.now;
import static com.sysabex.stub.server.StubServer.number;
import static com.sysabex.stub.server.StubServer.page;
import static com.sysabex.stub.server.StubServer.pick;

import org.json.JSONArray;
import org.json.JSONObject;

class Accounts {

	static void register(final StubServer s) {
		s.route("GETACCOUNT", p -> {
			synchronized (s) {
				JSONArray out = page(newestFirst(s.rows("accounts", "t_User_Guid", p.get("userGuid"))), p);
				return out.length() == 0 ? "fail" : out.toString();
			}
		});
		s.route("ADDACCOUNT", p -> {
			synchronized (s) {
				if (s.one("users", "Guid", p.get("user_Guid")) == null) {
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
				if (s.one("users", "Guid", p.get("userGuid")) == null || fee <= 0) {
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
						out.put(pick(m, "Guid", "t_Style", "t_Title", "t_Message").put("ifRead",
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
				JSONObject m = s.one("messages", "Guid", p.get("messGuid"));
				return m == null ? "fail" : new JSONArray().put(pick(m, "Guid", "t_Title", "t_Message", "t_Date")).toString();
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
				JSONObject u = s.one("users", "Guid", p.get("user_Guid"));
				if (u == null || !u.optString("t_User_Pwd").equals(p.get("oldUser_Pwd"))) {
					return "fail";
				}
				u.put("t_User_Pwd", p.get("user_Pwd"));
				return "ok";
			}
		});
		s.route("EDITUSER", p -> {
			synchronized (s) {
				JSONObject u = s.one("users", "Guid", p.get("userGuid"));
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
			JSONObject last = last(s, user);
			double money = number(last.optString("t_Money"));
			int integral = (int) number(last.optString("t_Integral"));
			JSONObject row = new JSONObject().put("Guid", s.newGuid()).put("t_Style", style).put("t_Date", now())
					.put("t_outMoney", String.format("%.2f", out)).put("t_inMoney", String.format("%.2f", in))
					.put("t_Money", String.format("%.2f", money + in - out))
					.put("t_Integral", String.valueOf(integral + points)).put("t_User_Guid", user);
			s.table("accounts").put(row);
			return row;
		}
	}

	/** The user's latest account row (it holds the balance and points), or an empty row. */
	static JSONObject last(StubServer s, String user) {
		JSONArray rows = s.rows("accounts", "t_User_Guid", user);
		return rows.length() == 0 ? new JSONObject() : rows.optJSONObject(rows.length() - 1);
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
		if (user == null || s.one("messages", "Guid", message) == null) {
			return "fail";
		}
		if (!mark(s, table, user, message)) {
			s.table(table).put(new JSONObject().put("userGuid", user).put("messageGuid", message));
		}
		return "ok";
	}
}
