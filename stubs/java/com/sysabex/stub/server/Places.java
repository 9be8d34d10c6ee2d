/* Part of the stub server (see StubServer): provinces and cities. */
package com.sysabex.stub.server;

class Places {

	static void register(final StubServer s) {
		s.route("GETPROVINCE", p -> s.rows("provinces", null, null).toString());
		s.route("GETCITY", p -> StubServer.pick(s.rows("cities", "ProvinceID", p.get("provinceid")), "CityID",
				"CityName", "ZipCode").toString());
	}
}
