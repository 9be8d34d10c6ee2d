/*
 * Part of the stub server (see StubServer): news, and the points mall (goods, goods styles,
 * exchanges). News, goods and goods styles are seed data ("news", "goods", "goodsstyles" in
 * data.json); each good also names its style in t_GoodsStyleGuid, which the replies leave out.
 * An exchange takes one from the good's stock and its points and money from the user's account:
 * it adds an "exchanges" row, and a debit row to "accounts" through Accounts.add (the user's latest
 * account row holds the points and balance).
 */
package com.sysabex.stub.server;

import static com.sysabex.stub.server.StubServer.newestFirst;
import static com.sysabex.stub.server.StubServer.number;
import static com.sysabex.stub.server.StubServer.pick;

import java.util.ArrayList;
import java.util.Comparator;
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
				List<Object> news = new ArrayList<Object>();
				for (int i = 0; i < s.table("news").length(); i++) {
					news.add(s.table("news").get(i));
				}
				news.sort(Comparator.comparing(n -> ((JSONObject) n).optString("t_News_Date")).reversed());
				return page(new JSONArray(news), p, NEWS);
			}
		});
		s.route("GETNEWSVIEW", p -> {
			JSONObject n = s.one("news", "Guid", p.get("guid"));
			return n == null ? "fail" : new JSONArray().put(pick(n, NEWS)).toString();
		});
		s.route("GETGOODSSTYLE", p -> s.rows("goodsstyles", null, null).toString());
		// goods of a style (or of its children) whose name holds the search text, 20 a page
		s.route("GETCHANGEDATA", p -> {
			synchronized (s) {
				String style = p.containsKey("goods_StyleGuid") ? p.get("goods_StyleGuid") : "";
				String name = p.containsKey("goods_Name") ? p.get("goods_Name") : "";
				JSONArray all = s.table("goods"), goods = new JSONArray();
				for (int i = 0; i < all.length(); i++) {
					JSONObject g = all.getJSONObject(i);
					String own = g.optString("t_GoodsStyleGuid");
					if ((style.isEmpty() || style.equals(own) || style.equals(parentOf(s, own)))
							&& g.optString("t_Goods").contains(name)) {
						goods.put(g);
					}
				}
				return page(goods, p, GOODS);
			}
		});
		s.route("GETSHOPVIEW", p -> {
			synchronized (s) {
				JSONObject g = s.one("goods", "Guid", p.get("goodGuid"));
				if (g == null) {
					return "fail";
				}
				return new JSONArray().put(pick(g, GOODS).put("t_Goods_Tips", g.optString("t_Goods_Tips"))).toString();
			}
		});
		s.route("ADDEXCHANGEGOOD", p -> {
			synchronized (s) {
				return exchange(s, p);
			}
		});
		s.route("GETHISTORYDATA", p -> pick(newestFirst(s.rows("exchanges", "t_UserGuid", p.get("user_Guid"))),
				HISTORY).toString());
	}

	/**
	 * The user gets the good when it is in stock and the user's points and balance cover its
	 * prices; "fail" otherwise.
	 */
	private static String exchange(StubServer s, Map<String, String> p) throws Exception {
		JSONObject good = s.one("goods", "Guid", p.get("goodGuid"));
		String user = p.get("user_Guid");
		if (good == null || user == null) {
			return "fail";
		}
		int stock = (int) number(good.optString("RemainNum"));
		int points = (int) number(good.optString("t_Integral"));
		double money = number(good.optString("t_Money"));
		JSONObject last = Accounts.last(s, user);
		if (stock < 1 || number(last.optString("t_Integral")) < points || number(last.optString("t_Money")) < money) {
			return "fail";
		}
		good.put("RemainNum", String.valueOf(stock - 1));
		JSONObject debit = Accounts.add(s, user, "兑换", 0, money, -points);

		JSONObject u = s.one("users", "Guid", user);
		JSONObject e = pick(good, "t_Goods", "t_GoodsPic").put("Guid", s.newGuid()).put("t_GoodsGuid", good.optString("Guid"))
				.put("t_Integral", String.valueOf(points)).put("t_Money", String.format("%.2f", money))
				.put("t_Date", debit.getString("t_Date")).put("t_UserGuid", user).put("ygGuid", "").put("t_ifExchange", "0");
		for (String k : new String[] { "t_User_RealName", "t_User_Sex", "t_User_Age", "t_User_Mobile", "t_User_Pic" }) {
			e.put(k, u == null ? "null" : u.optString(k, "null"));
		}
		s.table("exchanges").put(e);
		return "ok";
	}

	/** One page of rows, each with the given keys; an empty page after the first is "fail". */
	private static String page(JSONArray rows, Map<String, String> p, String[] keys) throws Exception {
		JSONArray out = pick(StubServer.page(rows, p), keys);
		return out.length() == 0 && Integer.parseInt(p.get("page")) > 1 ? "fail" : out.toString();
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
}
