/*
 * Calls the place and address tasks directly, with no activity. Each task's listener adds its
 * result to a list that the waits poll. The cases are the city list that follows a chosen
 * province, addresses looked up by user and by city, and a null result when the server is down.
 * Counts and names come from the stub server's seed data.
 */
package com.sysabex.async;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.widget.LinearLayout;

import com.sysabex.AppTest;
import com.sysabex.bean.Add_cityBean;
import com.sysabex.bean.Add_provinceBean;
import com.sysabex.bean.My_addressBean;
import com.sysabex.stub.server.StubServer;

public class PlacesTest extends AppTest {

	@Test
	public void provincesThenTheCitiesOfOne() {
		// A list of lists gives the lambda somewhere to put the result. It is non-empty once the
		// callback has run.
		final List<List<Add_provinceBean>> provinces = new ArrayList<List<Add_provinceBean>>();
		// The task takes a view. A bare LinearLayout on the application context is enough to run
		// it.
		Add_province_async p = new Add_province_async(new LinearLayout(RuntimeEnvironment.getApplication()));
		p.setOnGetDataListener(list -> provinces.add(list));
		p.execute();
		waitFor(() -> !provinces.isEmpty());
		assertEquals(3, provinces.get(0).size());
		Add_provinceBean jiangsu = provinces.get(0).get(1);
		assertEquals("江苏省", jiangsu.getProvinceName());

		final List<List<Add_cityBean>> cities = new ArrayList<List<Add_cityBean>>();
		// The city request uses the province id taken from the first result, so the two calls are
		// chained.
		Add_city_async c = new Add_city_async(jiangsu.getProvinceID(), new LinearLayout(RuntimeEnvironment.getApplication()));
		c.setOnGetDataListener(list -> cities.add(list));
		c.execute();
		waitFor(() -> !cities.isEmpty());
		assertEquals(2, cities.get(0).size());
		assertEquals("南京市", cities.get(0).get(0).getCityName());
		assertEquals("苏州市", cities.get(0).get(1).getCityName());
	}

	@Test
	public void addressesCarryLoginIdAndLoginName() throws Exception {
		String guid = addUser("13900000020", "123456", "t_User_LoginName", "小周");
		assertEquals("ok", post("ADDUSERCOMMITY", "t_User_Guid", guid, "t_Commity_Guid", "1001", "t_Commity_Park", "P11",
				"t_Commity_ParkNum", "A8"));
		final List<List<My_addressBean>> got = new ArrayList<List<My_addressBean>>();
		GetAddress_async all = new GetAddress_async(guid, new LinearLayout(RuntimeEnvironment.getApplication()));
		all.setOnGetDataListener(list -> got.add(list));
		all.execute();
		// Both tasks are started before any wait. The wait lasts until both have delivered, in
		// either order.
		GetAddressByCity_async1 byCity = new GetAddressByCity_async1(guid, "南京市");
		byCity.setOnGetDataListener(list -> got.add(list));
		byCity.execute();
		waitFor(() -> got.size() == 2);
		for (List<My_addressBean> list : got) {
			assertEquals(1, list.size());
			assertEquals("13900000020", list.get(0).getT_User_LoginId());
			assertEquals("小周", list.get(0).getT_User_LoginName());
		}
	}

	@Test
	public void nothingListeningGivesNull() throws Exception {
		// The port is kept so the server can restart on it, which keeps the url in the system
		// property valid for later tests.
		int port = new java.net.URL(server.url()).getPort();
		server.stop();
		try {
			final List<Object> got = new ArrayList<Object>();
			Add_province_async p = new Add_province_async(new LinearLayout(RuntimeEnvironment.getApplication()));
			// A null list is recorded as a visible marker, so the assertion can tell a null
			// delivery from a real list.
			p.setOnGetDataListener(list -> got.add(list == null ? "null" : list));
			p.execute();
			waitFor(() -> !got.isEmpty());
			assertEquals("null", got.get(0));
		} finally {
			// The finally block restores the server even if an assertion failed, so the rest of
			// the suite still has one.
			server = StubServer.start(port);
		}
	}
}
