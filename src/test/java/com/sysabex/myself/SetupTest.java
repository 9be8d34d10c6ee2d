/*
 * Covers the profile completion screen, the pickers for province, city, area, community, park, car
 * type and colour, and a user's lists of addresses and cars. The pickers leave their choices in
 * shared preferences. The tests either run a picker or set those preferences directly, then pause
 * and resume the waiting screen so it takes them up. Results are checked in list rows and in the
 * server's usercommity and cars tables.
 */
package com.sysabex.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.sysabex.AppTest;
import com.sysabex.MainActivity;
import com.sysabex.R;
import com.sysabex.async.GetUserInfo;
import com.sysabex.bean.LoginBean;

/** Completing the profile, the community / park pickers, and the user's addresses and cars. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetupTest extends AppTest {

	/** Taps the list's row once the list shows n rows. */
	private static void tap(ListView list, int n, int i) {
		waitFor(() -> count(list) == n);
		// The row's own view, built fresh from the adapter, is passed so a click handler that
		// reads the view has one. The index serves as both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Starts the screen that the activity started last. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Fails unless the last started screen is of the expected class, then builds that screen
		// from the very intent so its extras arrive.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	@Test
	public void completeTheProfile() throws Exception {
		String user = addUser("13800000001", "123456");
		pref("PREF_KEY_USERID", user);
		ActivityController<Complete_infoActivity> c = Robolectric.buildActivity(Complete_infoActivity.class).setup();
		Complete_infoActivity a = c.get();

		// avatar: camera, then the crop screen's picture goes up to the server
		a.findViewById(R.id.img_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		// The camera request must be an image capture. Its result comes back with no data, and the
		// screen then asks for a crop.
		IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(255, 128, 0));
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String pic = user("Guid", user).getString("t_User_Pic");
		// The stored attachment named by the user's new picture must begin with the byte 0xFF.
		assertEquals((byte) 0xFF, server.attach.get(pic)[0]);

		a.findViewById(R.id.line_my_name).performClick();
		type("张三");
		a.findViewById(R.id.line_my_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		a.findViewById(R.id.line_my_phone).performClick();
		type("13800000002");
		a.findViewById(R.id.line_my_parkNum).performClick();
		type("B2-015");
		a.findViewById(R.id.line_my_car_number).performClick();
		// The plate part is typed in lower case. The saved plate 苏A12AB3 shows it upper-cased
		// after the province and the letter.
		type("12ab3");
		// the pickers: a community of the district, its park, a car type and a colour
		Add_commityActivity commity = Robolectric.buildActivity(Add_commityActivity.class,
				new Intent().putExtra("AREAID", "20101")).setup().get();
		tap((ListView) commity.findViewById(R.id.list), 2, 0);
		a.findViewById(R.id.line_my_park).performClick();
		tap((ListView) next(a, Add_parkActivity.class).findViewById(R.id.list), 2, 1);
		a.findViewById(R.id.line_my_car_type).performClick();
		tap((ListView) next(a, Choice_car_typeActivity.class).findViewById(R.id.list), 3, 1);
		a.findViewById(R.id.line_my_color).performClick();
		next(a, My_car_colorActivity.class).findViewById(R.id.car_red).performClick();
		// Resuming makes the screen take up the picks the pickers left behind.
		c.pause().resume();
		((Spinner) a.findViewById(R.id.selPro)).setSelection(13);
		((Spinner) a.findViewById(R.id.selLitter)).setSelection(0);
		// The wait ends once province_short reads 苏 after the spinner selections.
		waitFor(() -> "苏".equals(a.province_short));
		assertEquals("金陵花园", text(a, R.id.my_community));
		assertEquals("女", text(a, R.id.my_sex));
		shot(a, "complete_info");

		// a name typed just before 完成 is the one sent
		a.findViewById(R.id.line_my_name).performClick();
		type("张三丰");
		// 完成 sends everything. Success toasts 完善成功 and starts MainActivity, and the car and
		// address rows come from the picks.
		a.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "完善成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		JSONObject car = server.rows("cars", "t_User_Guid", user).getJSONObject(0);
		assertEquals("苏A12AB3 SUV 红色", car.get("t_Car_Num") + " " + car.get("t_Car_Style") + " " + car.get("t_Car_Color"));
		JSONObject address = server.rows("usercommity", "t_User_Guid", user).getJSONObject(0);
		assertEquals("金陵花园 地面停车场 B2-015 是", address.get("t_Commity_Name") + " " + address.get("ParkName") + " "
				+ address.get("t_Commity_ParkNum") + " " + address.get("t_Commity_Default"));

		// afterwards the profile reads as complete (what Login checks)
		final List<LoginBean> info = new ArrayList<LoginBean>();
		// GetUserInfo is run directly, with a listener that collects the loaded user. Every field
		// must read back, and the picture address must end with Attach/ and the stored name.
		GetUserInfo g = new GetUserInfo(user, a);
		g.setOnUserinfoListener(u -> info.add(u));
		g.execute();
		waitFor(() -> !info.isEmpty());
		LoginBean u = info.get(0);
		assertEquals("张三丰 女 13800000002 金陵花园 地面停车场 B2-015 是", u.getT_User_RealName() + " " + u.getT_User_Sex() + " "
				+ u.getT_User_Mobile() + " " + u.getT_Commity_Name() + " " + u.getParkName() + " "
				+ u.getT_Commity_ParkNum() + " " + u.getChildren());
		assertTrue(u.getT_User_Pic().endsWith("Attach/" + pic));
	}

	@Test
	public void profileRefusesGapsAndAShortPlateAndBackAsksBeforeLoggingOut() throws Exception {
		// Every field but the plate comes from preferences, so the first 完成 reports 请完善信息. A
		// four-character plate then fails the format check.
		pref("PREF_KEY_USERID", addUser("13800000003", "123456"));
		pref("PREF_KEY_USERNAME", "李四");
		pref("PREF_KEY_USERSEX", "男");
		pref("PREF_KEY_USERPHONE", "13800000003");
		pref("COMMITY_NAME", "金陵花园");
		pref("PARK_NAME", "地下一号车库");
		pref("PARK_NUM", "A1");
		pref("CHOICE_CAR_TYPE", "轿车");
		pref("SELECT_CAR_COLOR", "白色");
		Complete_infoActivity a = Robolectric.buildActivity(Complete_infoActivity.class).setup().get();
		a.findViewById(R.id.btn_recharge).performClick();
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.line_my_car_number).performClick();
		type("1234");
		a.findViewById(R.id.btn_recharge).performClick();
		assertEquals("车牌号输入格式不对", ShadowToast.getTextOfLatestToast());

		// Back asks before logging out, and confirming clears the stored user id.
		a.onBackPressed();
		assertEquals("确认要退出?", message());
		confirm();
		waitFor(() -> a.isFinishing());
		assertEquals("", pref("PREF_KEY_USERID"));
	}

	@Test
	public void pickACommunityAndAPark() throws Exception {
		Add_provinceActivity province = Robolectric.buildActivity(Add_provinceActivity.class).setup().get();
		ListView list = (ListView) province.findViewById(R.id.list);
		waitFor(() -> count(list) == 3);
		shot(province, "add_province");
		// Row 1 of three provinces opens the city screen.
		tap(list, 3, 1);
		// the city screen, turned while the server has not answered yet, lists each city once
		ActivityController<Add_cityActivity> cities;
		// Both the build and the recreate happen while holding the server's monitor, so both
		// instances are waiting on the server. The tap then sees just two cities.
		synchronized (server) {
			cities = Robolectric.buildActivity(Add_cityActivity.class, shadowOf(province).getNextStartedActivity()).setup();
			cities.recreate();
		}
		Add_cityActivity city = cities.get();
		tap((ListView) city.findViewById(R.id.list), 2, 0);
		Add_areaActivity area = next(city, Add_areaActivity.class);
		ListView areas = (ListView) area.findViewById(R.id.list);
		waitFor(() -> count(areas) == 2);
		assertEquals("秦淮区", row(areas, 0, R.id.txt_address));
		// a second area screen (苏州市) opened meanwhile: a tap here still picks this screen's row
		Robolectric.buildActivity(Add_areaActivity.class, new Intent().putExtra("CITYID", "202")).setup();
		// settle lets the second screen's load finish before this screen's row is tapped.
		settle();
		tap(areas, 2, 0);
		// Picking an area closes the area screen and opens the community picker with AREAID 20101.
		assertTrue(area.isFinishing());

		Add_commityActivity commity = next(area, Add_commityActivity.class);
		assertEquals("20101", commity.getIntent().getStringExtra("AREAID"));
		ListView communities = (ListView) commity.findViewById(R.id.list);
		waitFor(() -> count(communities) == 2);
		// by name (or its pinyin)
		((EditText) commity.findViewById(R.id.actv)).setText("金陵");
		// Typing 金陵 narrows two communities to one; emptying the field brings both back.
		waitFor(() -> count(communities) == 1);
		assertEquals("金陵花园", row(communities, 0, R.id.txt_address));
		((EditText) commity.findViewById(R.id.actv)).setText("");
		waitFor(() -> count(communities) == 2);
		// by style: "全部" and the server's styles
		commity.findViewById(R.id.txt_type).performClick();
		ListView styles = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		waitFor(() -> count(styles) == 3);
		assertEquals("全部", row(styles, 0, R.id.txt));
		// Index 2 is the second server style, 商住楼, which leaves only 秦淮人家.
		styles.performItemClick(null, 2, 2);
		waitFor(() -> count(communities) == 1);
		assertEquals("商住楼", text(commity, R.id.txt_type));
		assertEquals("秦淮人家", row(communities, 0, R.id.txt_address));
		shot(commity, "add_commity");
		tap(communities, 1, 0);
		// The pick is stored under three keys, with COMMITY_GUID and XIAOQU_ID both 1002.
		assertEquals("1002 1002 秦淮人家", pref("COMMITY_GUID") + " " + pref("XIAOQU_ID") + " " + pref("COMMITY_NAME"));
		assertTrue(commity.isFinishing());

		// Built with no extras, the park picker lists the single park P21 of the community just
		// picked.
		Add_parkActivity park = Robolectric.buildActivity(Add_parkActivity.class).setup().get();
		ListView parks = (ListView) park.findViewById(R.id.list);
		waitFor(() -> count(parks) == 1);
		shot(park, "add_park");
		tap(parks, 1, 0);
		assertEquals("P21 地下车库", pref("PARK_GUID") + " " + pref("PARK_NAME"));
	}

	/** Adds an address from My_addressActivity's "add", as the pickers leave their picks. */
	private static void addAddress(String commityGuid, String name, String parkGuid, String park, String num)
			throws Exception {
		My_addressActivity list = Robolectric.buildActivity(My_addressActivity.class).setup().get();
		list.findViewById(R.id.btn_add_address).performClick();
		// The picks are set after the add click and before the add screen is built, so the screen
		// finds them when it is created.
		pref("COMMITY_GUID", commityGuid);
		pref("COMMITY_NAME", name);
		pref("PARK_GUID", parkGuid);
		pref("PARK_NAME", park);
		Add_addressActivity add = next(list, Add_addressActivity.class);
		add.findViewById(R.id.add_parkNum).performClick();
		type(num);
		shot(add, "add_address");
		add.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "地址添加成功".equals(message()));
		confirm();
		waitFor(() -> add.isFinishing());
		// Finishing the add screen returns to the address list.
		assertEquals(My_addressActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// Resetting the dialogs keeps this call's 地址添加成功 from satisfying the next call's wait.
		ShadowAlertDialog.reset();
	}

	@Test
	public void myAddresses() throws Exception {
		String user = login("王五", "13800000004");
		addAddress("1001", "金陵花园", "P11", "地下一号车库", "A-01");
		addAddress("1002", "秦淮人家", "P21", "地下车库", "B-02");
		My_addressActivity a = Robolectric.buildActivity(My_addressActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> count(list) == 2);
		assertEquals("金陵花园(江苏省南京市中山路1号)", row(list, 0, R.id.txt_address));
		shot(a, "my_address");

		// the second becomes the default, and so the first row
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_default).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 2);
		assertEquals("B-02", row(list, 0, R.id.txt_number));
		JSONArray rows = server.rows("usercommity", "t_User_Guid", user);
		// The server now holds 是 on the second address and 否 on the first, and the list puts the
		// default first.
		assertEquals("是 否", rows.getJSONObject(0).get("t_Commity_Default") + " " + rows.getJSONObject(1).get("t_Commity_Default"));

		// the first row (the default) can't be deleted; the other can
		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del).performClick();
		// Deleting the default is refused with a message and leaves both server rows.
		assertEquals("默认地址不能删除", message());
		assertEquals(2, server.rows("usercommity", "t_User_Guid", user).length());
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 1);
		assertEquals("B-02", row(list, 0, R.id.txt_number));
	}

	@Test
	public void addressNeedsACommunityFirst() throws Exception {
		login("赵六", "13800000005");
		// With community and park emptied, the park row refuses with 请先选择小区 and 完成 with 输入信息不完整.
		pref("COMMITY_NAME", "");
		pref("PARK_NAME", "");
		ActivityController<Add_addressActivity> c = Robolectric.buildActivity(Add_addressActivity.class).setup();
		Add_addressActivity add = c.get();
		add.findViewById(R.id.add_park).performClick();
		assertEquals("请先选择小区", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.add_parkNum).performClick();
		type("C-03");
		add.findViewById(R.id.btn_recharge).performClick();
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());

		// a community picked, 完成 still without a park: the community stays while the park is picked
		pref("COMMITY_GUID", "1002");
		pref("COMMITY_NAME", "秦淮人家");
		// Resuming takes up the stored community, but 完成 is still refused without a park.
		c.pause().resume();
		add.findViewById(R.id.btn_recharge).performClick();
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.add_park).performClick();
		tap((ListView) next(add, Add_parkActivity.class).findViewById(R.id.list), 1, 0);
		// After the park pick and a resume both show, and 完成 succeeds.
		c.pause().resume();
		assertEquals("秦淮人家 地下车库", text(add, R.id.add_commity) + " " + text(add, R.id.add_park));
		add.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "地址添加成功".equals(message()));
	}

	/** Adds a car from My_carActivity's "add": type, plate, colour. */
	private static void addCar(int type, String num, int colour) throws Exception {
		My_carActivity list = Robolectric.buildActivity(My_carActivity.class).setup().get();
		list.findViewById(R.id.btn_add_address).performClick();
		// The add screen is built from the list's own intent.
		ActivityController<Add_carActivity> c = Robolectric.buildActivity(Add_carActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		Add_carActivity add = c.get();
		add.findViewById(R.id.add_carType).performClick();
		Choice_car_typeActivity types = next(add, Choice_car_typeActivity.class);
		waitFor(() -> count((ListView) types.findViewById(R.id.list)) == 3);
		shot(types, "choice_car_type");
		tap((ListView) types.findViewById(R.id.list), 3, type);
		add.findViewById(R.id.add_car_color).performClick();
		My_car_colorActivity colours = next(add, My_car_colorActivity.class);
		shot(colours, "car_color");
		colours.findViewById(colour).performClick();
		add.findViewById(R.id.add_carNum).performClick();
		type(num);
		// Resuming takes up the type and the colour, then the wait is for both plate prefixes to
		// be set.
		c.pause().resume();
		waitFor(() -> add.province_short != null && add.english_short != null);
		shot(add, "add_car");
		add.findViewById(R.id.btn_recharge).performClick();
		waitFor(() -> "车辆添加成功".equals(message()));
		confirm();
		waitFor(() -> add.isFinishing());
		ShadowAlertDialog.reset();
	}

	@Test
	public void myCars() throws Exception {
		String user = login("孙七", "13800000006");
		// Type 0 is 轿车 and type 2 MPV. The plates come out as 京A12345 and 京AAB678, with the typed
		// part upper-cased after 京 and A.
		addCar(0, "12345", R.id.car_white);
		addCar(2, "ab678", R.id.car_black);
		My_carActivity a = Robolectric.buildActivity(My_carActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		waitFor(() -> count(list) == 2);
		assertEquals("京A12345 轿车 白色", row(list, 0, R.id.car_number) + " " + row(list, 0, R.id.car_type) + " "
				+ row(list, 0, R.id.car_color));
		assertEquals("京AAB678", row(list, 1, R.id.car_number));
		shot(a, "my_car");

		// Making the second car default moves it to the top, where it shows MPV.
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_default).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 2);
		assertEquals("MPV", row(list, 0, R.id.car_type));

		list.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del).performClick();
		// The default car can't be deleted; deleting the other leaves one row.
		assertEquals("默认车辆不能删除", message());
		list.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_del).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(list) == 1);
		// The one car left on the server is the MPV, marked default.
		JSONArray rows = server.rows("cars", "t_User_Guid", user);
		assertEquals("MPV 是", rows.getJSONObject(0).get("t_Car_Style") + " " + rows.getJSONObject(0).get("t_Car_Default"));
	}

	@Test
	public void carRefusesGapsAndAShortPlate() throws Exception {
		login("周八", "13800000007");
		// With a type but no colour, 完成 reports the input as incomplete.
		pref("CHOICE_CAR_TYPE", "轿车");
		ActivityController<Add_carActivity> c = Robolectric.buildActivity(Add_carActivity.class).setup();
		Add_carActivity add = c.get();
		add.findViewById(R.id.add_carNum).performClick();
		type("123");
		add.findViewById(R.id.btn_recharge).performClick();
		assertEquals("输入信息不完整", ShadowToast.getTextOfLatestToast());
		// with a colour too, the typed part must be five characters
		pref("CHOICE_CAR_TYPE", "轿车");
		add.findViewById(R.id.add_car_color).performClick();
		next(add, My_car_colorActivity.class).findViewById(R.id.car_blue).performClick();
		// After the colour pick and a resume, three typed characters fail the plate format check
		// instead.
		c.pause().resume();
		add.findViewById(R.id.add_carNum).performClick();
		type("123");
		add.findViewById(R.id.btn_recharge).performClick();
		assertEquals("车牌号输入格式不对", ShadowToast.getTextOfLatestToast());
	}
}
