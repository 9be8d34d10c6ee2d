/*
 * Part of the stub server (see StubServer): news, and the points mall (goods, goods styles,
 * exchanges). News, goods and goods styles are seed data ("news", "goods", "goodsstyles" in
 * data.json); each good also names its style in t_GoodsStyleGuid, which the replies leave out.
 * An exchange takes one from the good's stock and its points and money from the user's account:
 * it adds an "exchanges" row, and a debit row to "accounts" through Accounts.add (the user's latest
 * account row holds the points and balance).
 */
package com.sysabex.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Mall {

	/** The keys GetNews_async and GetNewsItem_async read. */
	private static final String[] NEWS = { "Guid", "t_News_Title", "t_News_Contents", "t_News_Pic", "t_News_Date" };
	/** The keys Get_Integral_async reads; Get_Integralitem_async reads t_Goods_Tips too. */
	private static final String[] GOODS = { "Guid", "t_Commity_Guid", "t_Goods", "t_GoodsPic", "t_Integral",
			"t_UserGuid", "RemainNum", "t_Goods_Describe", "t_Money" };
	/** The keys Get_HistoryData_async reads. */
	private static final String[] HISTORY = { "Guid", "t_GoodsGuid", "t_Integral", "t_Date", "t_UserGuid",
			"t_User_RealName", "t_User_Sex", "t_User_Age", "t_User_Mobile", "t_User_Pic", "t_Goods", "t_GoodsPic",
			"ygGuid", "t_ifExchange", "t_Money" };

	static void register(final StubServer s) {
		// news, newest first, one page; a page past the end answers "fail"
		s.route("GETNEWS", p -> {
			synchronized (s) {
				List<JSONObject> news = list(s.table("news"));
				Collections.sort(news, (a, b) -> b.optString("t_News_Date").compareTo(a.optString("t_News_Date")));
				return page(news, p, NEWS);
			}
		});
		s.route("GETNEWSVIEW", p -> {
			synchronized (s) {
				JSONObject n = find(s.table("news"), p.get("guid"));
				return n == null ? "fail" : new JSONArray().put(pick(n, NEWS)).toString();
			}
		});
		s.route("GETGOODSSTYLE", p -> {
			synchronized (s) {
				return s.table("goodsstyles").toString();
			}
		});
		// goods of a style (or of its children) whose name holds the search text, 20 a page
		s.route("GETCHANGEDATA", p -> {
			synchronized (s) {
				String style = p.containsKey("goods_StyleGuid") ? p.get("goods_StyleGuid") : "";
				String name = p.containsKey("goods_Name") ? p.get("goods_Name") : "";
				List<JSONObject> goods = new ArrayList<JSONObject>();
				for (JSONObject g : list(s.table("goods"))) {
					String own = g.optString("t_GoodsStyleGuid");
					if ((style.isEmpty() || style.equals(own) || style.equals(parentOf(s, own)))
							&& g.optString("t_Goods").contains(name)) {
						goods.add(g);
					}
				}
				return page(goods, p, GOODS);
			}
		});
		s.route("GETSHOPVIEW", p -> {
			synchronized (s) {
				JSONObject g = find(s.table("goods"), p.get("goodGuid"));
				if (g == null) {
					return "fail";
				}
				JSONObject out = pick(g, GOODS);
				out.put("t_Goods_Tips", g.optString("t_Goods_Tips"));
				return new JSONArray().put(out).toString();
			}
		});
		s.route("ADDEXCHANGEGOOD", p -> {
			synchronized (s) {
				return exchange(s, p);
			}
		});
		s.route("GETHISTORYDATA", p -> {
			synchronized (s) {
				List<JSONObject> mine = list(s.rows("exchanges", "t_UserGuid", p.get("user_Guid")));
				Collections.reverse(mine);
				JSONArray out = new JSONArray();
				for (JSONObject e : mine) {
					out.put(pick(e, HISTORY));
				}
				return out.toString();
			}
		});
	}

	/**
	 * The user gets the good when it is in stock and the user's points and balance cover its
	 * prices; "fail" otherwise.
	 */
	private static String exchange(StubServer s, Map<String, String> p) throws Exception {
		JSONObject good = find(s.table("goods"), p.get("goodGuid"));
		String user = p.get("user_Guid");
		if (good == null || user == null) {
			return "fail";
		}
		int stock = number(good.optString("RemainNum"));
		int points = number(good.optString("t_Integral"));
		double money = money(good.optString("t_Money"));
		// the user's points and balance: those of the latest account row
		JSONArray rows = s.rows("accounts", "t_User_Guid", user);
		JSONObject last = rows.length() == 0 ? null : rows.getJSONObject(rows.length() - 1);
		int hasPoints = last == null ? 0 : number(last.optString("t_Integral"));
		double hasMoney = last == null ? 0 : money(last.optString("t_Money"));
		if (stock < 1 || hasPoints < points || hasMoney < money) {
			return "fail";
		}
		good.put("RemainNum", String.valueOf(stock - 1));
		JSONObject debit = Accounts.add(s, user, "兑换", 0, money, -points);
		String date = debit.getString("t_Date");

		JSONObject u = Users.user(s, "Guid", user);
		JSONObject e = new JSONObject();
		e.put("Guid", s.newGuid());
		e.put("t_GoodsGuid", good.optString("Guid"));
		e.put("t_Goods", good.optString("t_Goods"));
		e.put("t_GoodsPic", good.optString("t_GoodsPic"));
		e.put("t_Integral", String.valueOf(points));
		e.put("t_Money", String.format("%.2f", money));
		e.put("t_Date", date);
		e.put("t_UserGuid", user);
		for (String k : new String[] { "t_User_RealName", "t_User_Sex", "t_User_Age", "t_User_Mobile", "t_User_Pic" }) {
			e.put(k, u == null ? "null" : u.optString(k, "null"));
		}
		e.put("ygGuid", "");
		e.put("t_ifExchange", "0");
		s.table("exchanges").put(e);
		return "ok";
	}

	/** One page of rows ("page" from 1, "pagesize" rows), each with the given keys. */
	private static String page(List<JSONObject> rows, Map<String, String> p, String[] keys) {
		int page = Integer.parseInt(p.get("page"));
		int size = Integer.parseInt(p.get("pagesize"));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
			out.put(pick(rows.get(i), keys));
		}
		return out.length() == 0 && page > 1 ? "fail" : out.toString();
	}

	private static String parentOf(StubServer s, String style) {
		JSONArray styles = s.table("goodsstyles");
		for (int i = 0; i < styles.length(); i++) {
			JSONArray children = styles.optJSONObject(i).optJSONArray("children");
			for (int j = 0; children != null && j < children.length(); j++) {
				if (children.optJSONObject(j).optString("Guid").equals(style)) {
					return styles.optJSONObject(i).optString("Guid");
				}
			}
		}
		return null;
	}

	private static JSONObject pick(JSONObject row, String[] keys) {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			try {
				out.put(k, row.optString(k, "null"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return out;
	}

	private static JSONObject find(JSONArray rows, String guid) {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.optJSONObject(i).optString("Guid").equals(guid)) {
				return rows.optJSONObject(i);
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray rows) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			out.add(rows.optJSONObject(i));
		}
		return out;
	}

	private static int number(String v) {
		try {
			return (int) Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double money(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
