/*
 * Part of the stub server (see StubServer): the main screen's URLs. The ad banner ("ads" of
 * data.json, pictures in stubs/Attach/), the service hours ("servicehours"), each car type's
 * wash and interior price in a city ("cartypes", by CityName) and the communities served in a
 * city ("commity", by CityName; the catalogue of communities that other areas share).
 */
package com.sysabex.stub.server;

import static com.sysabex.stub.server.StubServer.pick;

class Home {

	static void register(final StubServer s) {
		s.route("GETADSDATA", p -> pick(s.rows("ads", null, null), "Guid", "t_Ad_Date", "t_Ad_Pic", "t_Ad_Title",
				"t_Ad_Url").toString());
		s.route("GETAPP", p -> pick(s.rows("servicehours", null, null), "opentime", "closetime").toString());
		s.route("GETAVEMONEY", p -> pick(s.rows("cartypes", "CityName", p.get("cityName")), "t_Car_Style", "t_Money",
				"t_nMoney").toString());
		s.route("GETCOMMTIYBYCITY", p -> pick(s.rows("commity", "CityName", p.get("city")), "Guid",
				"t_Commity_Name").toString());
	}
}
