/*
 * Part of the stub server (see StubServer): the main screen's URLs. The ad banner ("ads" of
 * data.json, pictures in stubs/Attach/), the service hours ("servicehours"), each car type's
 * wash and interior price in a city ("cartypes", by CityName) and the communities served in a
 * city ("commity", by CityName; the catalogue of communities that other areas share).
 */
package com.sysabex.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

class Home {

	static void register(final StubServer s) {
		s.route("GETADSDATA", p -> {
			synchronized (s) {
				return pick(s.rows("ads", null, null), "Guid", "t_Ad_Date", "t_Ad_Pic", "t_Ad_Title", "t_Ad_Url");
			}
		});
		s.route("GETAPP", p -> {
			synchronized (s) {
				return pick(s.rows("servicehours", null, null), "opentime", "closetime");
			}
		});
		s.route("GETAVEMONEY", p -> {
			synchronized (s) {
				return pick(s.rows("cartypes", "CityName", p.get("cityName")), "t_Car_Style", "t_Money", "t_nMoney");
			}
		});
		s.route("GETCOMMTIYBYCITY", p -> {
			synchronized (s) {
				return pick(s.rows("commity", "CityName", p.get("city")), "Guid", "t_Commity_Name");
			}
		});
	}

	/** The rows with just the given keys, as the reply text. */
	private static String pick(JSONArray rows, String... keys) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject o = new JSONObject();
			for (String k : keys) {
				o.put(k, rows.getJSONObject(i).optString(k));
			}
			out.put(o);
		}
		return out.toString();
	}
}
