/*
 * Part of the stub server (see StubServer): the wash pages' URLs. Each community's wash settings
 * (opening hours, interior cleaning offered, paused, minutes a car, each car type's wash and
 * interior price) are the "washCommities" rows of data.json, by the catalogue community's Guid;
 * "washDefault" holds them for a community not listed. The fast-wash prices are "washFastMoney".
 * Tables of this area: "orders" (a row = the keys of the GETVIEWBYUSERGUID reply, without its
 * "children" and orderNum, plus "commity": the catalogue community, and "t_Car_Guid") and
 * "bills" (a row = the keys of a "children" entry). An order is open while its t_State is
 * "未洗车" or "洗车中"; a community's open orders wait in booking order.
 */
package com.sysabex.stub.server;

import static com.sysabex.stub.server.StubServer.newestFirst;
import static com.sysabex.stub.server.StubServer.now;
import static com.sysabex.stub.server.StubServer.page;
import static com.sysabex.stub.server.StubServer.pick;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class Wash {

	static final String BOOKED = "未洗车", WASHING = "洗车中", CANCELLED = "已取消";

	static void register(final StubServer s) {
		// 车辆 and 小区 of a user: the profile area's tables, read with the keys the wash page's tasks read.
		s.route("GETCAR", p -> {
			synchronized (s) {
				return pick(s.rows("cars", "t_User_Guid", p.get("userGuid")), "Guid", "t_Car_Style", "t_Car_Num",
						"t_Car_Color", "t_User_Guid").toString();
			}
		});
		s.route("GETUSERCOMMITYBYCITY", p -> {
			synchronized (s) {
				JSONArray out = new JSONArray();
				JSONArray mine = s.rows("usercommity", "t_User_Guid", p.get("userGuid"));
				for (int i = 0; i < mine.length(); i++) {
					JSONObject u = mine.getJSONObject(i);
					if (!u.optString("CityName").equals(p.get("City"))) {
						continue;
					}
					// the keys of GETUSERCOMMITY but t_Commity_Default (its last)
					JSONObject o = pick(u, Arrays.copyOf(Profile.ADDRESS, Profile.ADDRESS.length - 1));
					JSONArray children = new JSONArray();
					JSONObject prices = settings(s, u.optString("t_Commity_Guid")).getJSONObject("prices");
					for (Iterator<String> it = prices.keys(); it.hasNext();) {
						String style = it.next();
						JSONArray m = prices.getJSONArray(style);
						children.put(new JSONObject().put("t_Car_Style", style).put("t_singleMoney", m.getString(0))
								.put("t_singleNMoney", m.getString(1)));
					}
					out.put(o.put("children", children));
				}
				return out.toString();
			}
		});
		// 价格: 车型在该小区的洗车价、内饰价, 和所选的合计
		s.route("GETSUMMONEY", p -> {
			synchronized (s) {
				JSONObject car = s.one("cars", "Guid", p.get("carGuid"));
				JSONObject uc = s.one("usercommity", "Guid", p.get("userCommityGuid"));
				if (car == null || uc == null) {
					return "fail";
				}
				JSONObject set = settings(s, uc.optString("t_Commity_Guid"));
				double[] m = price(set, car.optString("t_Car_Style"));
				if (m == null) {
					return "fail";
				}
				double sum = m[0] + ("1".equals(p.get("ifCheck")) ? m[1] : 0);
				return new JSONArray().put(new JSONObject().put("Money", money(m[0])).put("nMoney", money(m[1]))
						.put("sumMoney", money(sum))).toString();
			}
		});
		// 小区的排队: 等待的车辆数, 首位车辆的状态, 是否有内饰清洗, 营业时间, 是否暂停服务
		s.route("GETORDERCLEARCAR", p -> {
			synchronized (s) {
				JSONObject set = settings(s, p.get("commity_Guid"));
				JSONArray queue = queue(s, p.get("commity_Guid"));
				return new JSONArray().put(new JSONObject().put("orderNum", String.valueOf(queue.length()))
						.put("t_State", queue.length() > 0 ? queue.getJSONObject(0).getString("t_State") : "空闲")
						.put("isContainInterior", set.getString("ifInterior")).put("OpenTime", set.getString("OpenTime"))
						.put("IfStop", set.getString("IfStop"))).toString();
			}
		});
		// 等待时间 (分钟): 前面每辆车一段洗车时间
		s.route("GETCLEARTIME", p -> {
			synchronized (s) {
				JSONObject uc = s.one("usercommity", "Guid", p.get("userCommityGuid"));
				// the booking page sends its address's Guid, the page showing an order the community's
				JSONObject set = settings(s, uc == null ? p.get("userCommityGuid") : uc.optString("t_Commity_Guid"));
				int ahead = Integer.parseInt(p.get("orderNum"));
				return new JSONArray().put(new JSONObject().put("clearTime",
						String.valueOf(ahead * set.getInt("clearTime")))).toString();
			}
		});
		s.route("ADDCLEARCAR", p -> {
			synchronized (s) {
				JSONObject car = s.one("cars", "Guid", p.get("car_Guid"));
				JSONObject uc = s.one("usercommity", "Guid", p.get("userCommity_Guid"));
				String user = p.get("userGuid");
				if (car == null || uc == null || !car.optString("t_User_Guid").equals(user)
						|| !uc.optString("t_User_Guid").equals(user)) {
					return "fail";
				}
				JSONArray orders = s.table("orders");
				for (int i = 0; i < orders.length(); i++) {
					JSONObject o = orders.getJSONObject(i);
					if (open(o) && o.getString("t_Car_Guid").equals(car.getString("Guid"))) {
						return "fail";// 该车已有未完成的订单
					}
				}
				String commity = uc.optString("t_Commity_Guid");
				JSONObject set = settings(s, commity);
				double[] m = price(set, car.optString("t_Car_Style"));
				if (m == null || "暂停服务".equals(set.getString("IfStop")) || !inHours(set.getString("OpenTime"))) {
					return "fail";
				}
				boolean interior = "1".equals(p.get("ifInterior")) && "是".equals(set.getString("ifInterior"));
				String guid = s.newGuid();
				JSONObject o = new JSONObject().put("Guid", guid).put("commity", commity)
						.put("t_Commity_Guid", uc.getString("Guid")).put("t_Car_Guid", car.getString("Guid"))
						.put("t_Date", now())
						.put("t_State", BOOKED).put("t_ClearUserGuid", "").put("ifFast", "否").put("t_ifFast", "0")
						.put("t_Commity_Name", uc.optString("t_Commity_Name"))
						.put("t_Commity_Park", uc.optString("t_Commity_Park"))
						.put("t_Commity_ParkNum", uc.optString("t_Commity_ParkNum"))
						.put("t_Commity_PingYin", uc.optString("t_Commity_PingYin")).put("ParkName", uc.optString("ParkName"))
						.put("t_Car_Num", car.optString("t_Car_Num")).put("t_Car_Color", car.optString("t_Car_Color"))
						.put("t_Car_StyleGuid", car.optString("t_Car_StyleGuid")).put("t_Car_Style", car.optString("t_Car_Style"))
						.put("t_User_Guid", user).put("t_Reason", "").put("isContainInterior", interior ? "是" : "否");
				orders.put(o);
				bill(s, o, "洗车", m[0]);
				if (interior) {
					bill(s, o, "内饰", m[1]);
				}
				return new JSONArray().put(pick(withNum(s, o), "Guid", "t_Commity_Guid", "t_Car_Guid", "t_Date", "t_State",
						"t_ClearUserGuid", "ifFast", "t_ifFast", "t_Commity_Name", "t_Commity_Park", "t_Commity_ParkNum",
						"t_Commity_PingYin", "t_Car_Num", "t_Car_Color", "t_Car_StyleGuid", "t_Car_Style", "t_Money",
						"t_User_Guid", "t_Reason", "orderNum")).toString();
			}
		});
		// 用户的未完成订单, 按预约顺序, 每条带它的消费记录
		s.route("GETVIEWBYUSERGUID", p -> {
			synchronized (s) {
				JSONArray out = new JSONArray();
				JSONArray mine = s.rows("orders", "t_User_Guid", p.get("userGuid"));
				for (int i = 0; i < mine.length(); i++) {
					JSONObject o = mine.getJSONObject(i);
					if (!open(o)) {
						continue;
					}
					JSONObject set = settings(s, o.getString("commity"));
					JSONObject r = pick(withNum(s, o), "Guid", "t_Car_Num", "t_Commity_Name", "t_Date", "t_Money",
							"t_Reason", "t_State", "orderNum", "t_Commity_Park", "t_Commity_ParkNum", "t_Car_Color",
							"t_ClearUserGuid", "t_User_Guid", "t_Car_Style", "isContainInterior", "ParkName",
							"t_Commity_Guid");
					r.put("t_Commity_ifInterior", set.getString("ifInterior"))
							.put("t_Commity_OpenTime", set.getString("OpenTime"));
					out.put(r.put("children", s.rows("bills", "t_ClearCar_Guid", o.getString("Guid"))));
				}
				return out.toString();
			}
		});
		// 我的订单 (分页, 新的在前), 含已完成和已取消的
		s.route("GETCLEARCAR", p -> {
			synchronized (s) {
				JSONArray mine = page(newestFirst(s.rows("orders", "t_User_Guid", p.get("userGuid"))), p);
				JSONArray out = new JSONArray();
				for (int i = 0; i < mine.length(); i++) {
					JSONObject o = mine.getJSONObject(i);
					out.put(pick(o, "Guid", "t_Car_Num", "t_Commity_Name", "t_Date", "t_Money", "t_Reason", "t_State",
							"t_User_Guid").put("children", s.rows("bills", "t_ClearCar_Guid", o.getString("Guid"))));
				}
				return out.toString();
			}
		});
		s.route("GETFASTMONEY", p -> {
			JSONArray prices = s.data.getJSONArray("washFastMoney"), out = new JSONArray();
			for (int i = 0; i < prices.length(); i++) {
				out.put(new JSONObject().put("t_Money", prices.getString(i)));
			}
			return out.toString();
		});
		// 快洗: 三档价格之一, 加到还没开始洗的订单上
		s.route("ADDCLEARBILLR", p -> {
			synchronized (s) {
				JSONObject o = booked(s, p.get("clearCar_Guid"));
				if (o == null || !o.getString("t_User_Guid").equals(p.get("t_User_Guid")) || !"快洗".equals(p.get("style"))) {
					return "fail";
				}
				JSONArray prices = s.data.getJSONArray("washFastMoney");
				for (int i = 0; i < prices.length(); i++) {
					double m = Double.parseDouble(prices.getString(i));
					if (p.get("money").equals(String.valueOf((int) m))) {
						bill(s, o, "快洗", m);
						o.put("ifFast", "是").put("t_ifFast", money(m));
						return "ok";
					}
				}
				return "fail";
			}
		});
		// 取消订单: 只有还没开始洗的
		s.route("DELCLEARCAR", p -> {
			synchronized (s) {
				JSONObject o = booked(s, p.get("guid"));
				if (o == null) {
					return "fail";
				}
				o.put("t_State", CANCELLED).put("t_Reason", "用户取消");
				return "ok";
			}
		});
		// 去掉订单的一项费用 (内饰)
		s.route("DELCLEARBILL", p -> {
			synchronized (s) {
				JSONObject o = booked(s, p.get("clearCar_Guid"));
				if (o == null) {
					return "fail";
				}
				JSONArray bills = s.table("bills");
				for (int i = 0; i < bills.length(); i++) {
					JSONObject b = bills.getJSONObject(i);
					if (b.getString("t_ClearCar_Guid").equals(o.getString("Guid")) && b.getString("t_Style").equals(p.get("style"))) {
						bills.remove(i);
						if ("内饰".equals(p.get("style"))) {
							o.put("isContainInterior", "否");
						}
						total(s, o);
						return "ok";
					}
				}
				return "fail";
			}
		});
	}

	/** The order, if it is booked and not yet being washed; else null. */
	static JSONObject booked(StubServer s, String guid) {
		JSONObject o = s.one("orders", "Guid", guid);
		return o != null && BOOKED.equals(o.optString("t_State")) ? o : null;
	}

	static boolean open(JSONObject o) {
		return BOOKED.equals(o.optString("t_State")) || WASHING.equals(o.optString("t_State"));
	}

	/** The open orders of a catalogue community, in booking order. */
	static JSONArray queue(StubServer s, String commity) throws Exception {
		JSONArray out = new JSONArray();
		JSONArray all = s.rows("orders", "commity", commity);
		for (int i = 0; i < all.length(); i++) {
			if (open(all.getJSONObject(i))) {
				out.put(all.getJSONObject(i));
			}
		}
		return out;
	}

	/** The order with its orderNum: the open orders of its community booked before it. */
	static JSONObject withNum(StubServer s, JSONObject o) throws Exception {
		JSONArray q = queue(s, o.getString("commity"));
		int ahead = 0;
		while (ahead < q.length() && q.getJSONObject(ahead) != o) {
			ahead++;
		}
		return new JSONObject(o.toString()).put("orderNum", String.valueOf(open(o) ? ahead : 0));
	}

	static void bill(StubServer s, JSONObject o, String style, double m) throws Exception {
		s.table("bills").put(new JSONObject().put("Guid", s.newGuid()).put("t_ClearCar_Guid", o.getString("Guid"))
				.put("t_Money", money(m)).put("t_Style", style).put("t_User_Guid", o.getString("t_User_Guid")));
		total(s, o);
	}

	static void total(StubServer s, JSONObject o) throws Exception {
		JSONArray b = s.rows("bills", "t_ClearCar_Guid", o.getString("Guid"));
		double sum = 0;
		for (int i = 0; i < b.length(); i++) {
			sum += Double.parseDouble(b.getJSONObject(i).getString("t_Money"));
		}
		o.put("t_Money", money(sum));
	}

	static JSONObject settings(StubServer s, String commity) throws Exception {
		JSONObject set = s.one("washCommities", "t_Commity_Guid", commity);
		return set != null ? set : s.data.getJSONObject("washDefault");
	}

	/** The wash and interior price of a car type ("0" interior where the community has none). */
	static double[] price(JSONObject set, String style) throws Exception {
		JSONArray m = set.getJSONObject("prices").optJSONArray(style);
		if (m == null) {
			return null;
		}
		return new double[] { Double.parseDouble(m.getString(0)),
				"是".equals(set.getString("ifInterior")) ? Double.parseDouble(m.getString(1)) : 0 };
	}

	/** Whether this hour lies in "8:00-18:00": open hour up to, not including, the close hour. */
	static boolean inHours(String open) {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String[] t = open.split("-");
		return Integer.parseInt(t[0].split(":")[0]) <= hour && hour < Integer.parseInt(t[1].split(":")[0]);
	}

	static String money(double m) {
		return m == 0 ? "0" : String.format("%.2f", m);
	}
}
