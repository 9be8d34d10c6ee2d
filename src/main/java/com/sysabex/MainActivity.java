/*
 * Runs the home screen, which shows the chosen city in the title, an ad pager above three car-wash
 * pages, and a bottom tab bar. The wash and phone tabs swap two views inside this activity, while
 * the notice, shop and account tabs open other activities. The static city field dingwei is shared
 * with the city picker, which calls getLocation back to change it. Ads, prices, service hours and
 * served communities come from separate async requests whose callbacks fill the views when they
 * finish. Startup also tries an automatic login from stored credentials.
 */
package com.sysabex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sysabex.adapter.NewsXmlParser;
import com.sysabex.adapter.ViewPagerAdapter;
import com.sysabex.async.CommtiyByCity_async;
import com.sysabex.async.GetApp_async;
import com.sysabex.async.GetAveMoney_async;
import com.sysabex.async.Get_ad_async;
import com.sysabex.async.Login1;
import com.sysabex.async.Login_thirdparty1;
import com.sysabex.bean.Add_commityBean;
import com.sysabex.bean.Choice_car_typBean;
import com.sysabex.bean.GetApp_Beam;
import com.sysabex.bean.Get_adBean;
import com.sysabex.integral.IntegralActivity;
import com.sysabex.interfer.LocationListener;
import com.sysabex.myself.Add_cityActivity;
import com.sysabex.myself.Add_provinceActivity;
import com.sysabex.myself.MySelfActivity;
import com.sysabex.notice.NewsActivity;
import com.sysabex.until.Tools;
import com.sysabex.work.Fragment1;
import com.sysabex.work.Fragment2;
import com.sysabex.work.Fragment3;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 标题显示定位的城市 (点击重新选择), 洗车页 (广告和三个洗车页), 底部标签 (公告、客服、洗车、商城、我的账户)。
 */
public class MainActivity extends FragmentActivity implements LocationListener, Get_ad_async.OnGetAdSuccess {
	/**
	 * 定位的城市, 保存在 "CITYNAME" 里, 启动时读出。
	 */
	public static String dingwei;

	private TextView txt_title;// 标题: 城市
	private View view_pager_content, layout_phone;// 洗车页、客服页
	private ViewPager viewPager1, vp_contains;// 广告、洗车页
	private RadioGroup main_tab_group;// 底部标签
	/**
	 * The last tab that changed the visible content here; only the wash and phone ids are ever
	 * stored. onResume re-checks this id, so coming back from a tab that opened another screen
	 * puts the highlight back on the content that is actually showing.
	 */
	private int page = R.id.radio_wash;// 当前显示的页面标签
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<View> adViews = new ArrayList<View>();// 广告图片
	private TextView txt_MPV, txt_car, txt_SUV, txt_trim, txt_gonggao, textView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The image loader is a process-wide singleton. This guard stops a second init when the
		// activity is recreated, and the init has to happen before the ad views and list adapters
		// ask it to display images.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		// The city is loaded before init_UI, because showTitle there reads it to set the title
		// text.
		dingwei = Tools.getPreference(this, "CITYNAME");
		// Registers this activity as the static location listener, so a city picked in the city
		// screen arrives through getLocation.
		Add_cityActivity.setOnGetLocationListener(this);
		init_UI();
		initData();
		login();
	}

	/**
	 * 记住了账号和密码 (LoginActivity), 或用QQ登录过: 启动时自动登录
	 */
	private void login() {
		SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		String openid = Tools.getPreference(this, "THREELOGIN_QQ");
		// A stored password login needs both remember flags set and takes priority. The QQ login
		// runs only when no such pair is stored and the saved openid is neither "0" nor empty.
		// Both logins also send the push registration id of this device.
		if (sp.getBoolean("REMEMBER_ACCOUNT", false) && sp.getBoolean("REMEMBER_PWD", false)) {
			new Login1(this, sp.getString("UNAME", ""), sp.getString("UPWD", ""),
					JPushInterface.getRegistrationID(this)).execute();
		} else if (!"0".equals(openid) && !"".equals(openid)) {
			new Login_thirdparty1(this, openid, JPushInterface.getRegistrationID(this)).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从公告、商城、我的账户回来时, 标签回到当前页面
		main_tab_group.check(page);
		// 我的账户或商城里确认了退出 (MySelfActivity, IntegralActivity): 退出登录, 关闭应用
		if ("TRUE".equals(Tools.getPreference(this, "TRUE"))) {
			// The flag is cleared before finishing; otherwise the next launch would read it and
			// close immediately.
			Tools.savePreference(this, "TRUE", "");
			Constants.isLoginFlag = false;
			finish();
		}
	}

	/**
	 * 控件初始化
	 */
	public void init_UI() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		showTitle();
		txt_title.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, Add_provinceActivity.class);
				intent.putExtra("CITY", 1);
				startActivity(intent);
			}
		});
		FrameLayout l_in = (FrameLayout) findViewById(R.id.l_in);
		view_pager_content = findViewById(R.id.view_pager_content);
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
		// 洗车页
		vp_contains = (ViewPager) findViewById(R.id.vp_contains);
		fragments.add(new Fragment1());
		fragments.add(new Fragment2());
		fragments.add(new Fragment3());
		// Holds the three fragments created just above, in that order, so the page positions are
		// fixed at 0 to 2 and the page count always equals the list size.
		vp_contains.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});
		// 客服页
		layout_phone = getLayoutInflater().inflate(R.layout.layout_phone, l_in, false);
		// Inflated without attaching, then added by hand, so it starts hidden and only appears
		// when the phone tab is chosen.
		layout_phone.setVisibility(View.GONE);
		l_in.addView(layout_phone);
		txt_MPV = (TextView) layout_phone.findViewById(R.id.txt_MPV);
		txt_car = (TextView) layout_phone.findViewById(R.id.txt_car);
		txt_SUV = (TextView) layout_phone.findViewById(R.id.txt_SUV);
		txt_trim = (TextView) layout_phone.findViewById(R.id.txt_trim);
		txt_gonggao = (TextView) layout_phone.findViewById(R.id.txt_gonggao);
		textView4 = (TextView) layout_phone.findViewById(R.id.textView4);
		Button btn_phone_img = (Button) layout_phone.findViewById(R.id.btn_phone_img);
		btn_phone_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.service_tel))));
			}
		});
		// 底部标签: 洗车和客服在本界面显示, 其余打开各自的界面
		main_tab_group = (RadioGroup) findViewById(R.id.main_tab_group);
		// The initial tab is checked before the listener is set, so startup does not run the
		// handler or load phone data.
		main_tab_group.check(page);
		main_tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only wash and phone update page. The other three tabs just start an activity and
				// leave page alone, which is how onResume restores the previous highlight.
				if (checkedId == R.id.radio_wash) {
					page = checkedId;
					view_pager_content.setVisibility(View.VISIBLE);
					layout_phone.setVisibility(View.GONE);
				} else if (checkedId == R.id.radio_phone) {
					page = checkedId;
					view_pager_content.setVisibility(View.GONE);
					layout_phone.setVisibility(View.VISIBLE);
					initPhoneData();
				} else if (checkedId == R.id.radio_notice) {
					Tools.startActivity(MainActivity.this, NewsActivity.class);
				} else if (checkedId == R.id.radio_integral) {
					Tools.startActivity(MainActivity.this, IntegralActivity.class);
				} else if (checkedId == R.id.radio_myself) {
					Tools.startActivity(MainActivity.this, MySelfActivity.class);
				}
			}
		});
	}

	/**
	 * 标题显示定位的城市, 还没有选城市时提示选择
	 */
	private void showTitle() {
		// A null, "0" or empty city means none has been chosen yet.
		if (dingwei == null || "0".equals(dingwei) || "".equals(dingwei)) {
			txt_title.setText("请选择城市");
		} else {
			txt_title.setText(dingwei);
		}
	}

	/**
	 * 网络请求: 广告
	 */
	public void initData() {
		Get_ad_async async = new Get_ad_async();
		async.setOnGetDataListener(this);
		async.execute();
	}

	/**
	 * 广告: 每条广告一张图片, 点击打开广告的网址
	 */
	@Override
	public void Adsuccess(List<Get_adBean> list) {
		// A null list leaves the current ads in place. Clearing first stops repeated callbacks
		// from stacking duplicate pages. bean is final so each click listener opens the URL of its
		// own ad.
		if (list != null) {
			NewsXmlParser parser = new NewsXmlParser(this);
			adViews.clear();
			for (int i = 0; i < list.size(); i++) {
				final Get_adBean bean = list.get(i);
				View view = parser.getSlideImageLayout(bean.getT_Ad_Pic());
				view.setContentDescription(bean.getT_Ad_Title());
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getT_Ad_Url())));
					}
				});
				adViews.add(view);
			}
			viewPager1.setAdapter(new ViewPagerAdapter(adViews));
		}
	}

	/**
	 * 网络请求: 本城市的价格、服务时间、服务的小区
	 */
	public void initPhoneData() {
		// Fires three independent requests. Their callbacks can arrive in any order, and each one
		// writes only its own views.
		GetAveMoney_async money = new GetAveMoney_async(dingwei, null);
		money.setOnGetCarTypeDataListener(new GetAveMoney_async.OnGetCarTypeSuccess() {
			public void CarTypesuccess(List<Choice_car_typBean> list) {
				// 先清空上一个城市的价格
				txt_MPV.setText("");
				txt_SUV.setText("");
				txt_car.setText("");
				// A null list leaves all three price fields empty and keeps the previous trim
				// text.
				if (list != null) {
					String trim = "";
					for (int i = 0; i < list.size(); i++) {
						Choice_car_typBean bean = list.get(i);
						if ("MPV".equals(bean.getT_Car_Style())) {
							txt_MPV.setText(bean.getT_Money() + "元");
						} else if ("SUV".equals(bean.getT_Car_Style())) {
							txt_SUV.setText(bean.getT_Money() + "元");
						} else if (getString(R.string.car).equals(bean.getT_Car_Style())) {
							txt_car.setText(bean.getT_Money() + "元");
						}
						// Every style is added to the trim line, including styles that have no
						// price field. For example, MPV with nMoney 50 and SUV with nMoney 60
						// build "MPV 50元  SUV 60元  ", which is trimmed to "MPV 50元  SUV 60元".
						trim += bean.getT_Car_Style() + " " + bean.getT_nMoney() + "元  ";
					}
					txt_trim.setText(trim.trim());
				}
			}
		});
		money.execute();
		GetApp_async app = new GetApp_async();
		app.setOnGetAppDataListener(new GetApp_async.OnGetAppSuccess() {
			public void getAppsuccess(List<GetApp_Beam> list) {
				// Only the first entry is used, and an empty result keeps the previous hours text.
				if (list != null && list.size() > 0) {
					txt_gonggao.setText("服务时间：" + list.get(0).getOpentime() + "-" + list.get(0).getClosetime());
				}
			}
		});
		app.execute();
		CommtiyByCity_async commity = new CommtiyByCity_async(dingwei, null);
		commity.setOnGetCommityDataListener(new CommtiyByCity_async.OnGetCommitySuccess() {
			public void Commitysuccess(List<Add_commityBean> list) {
				if (list != null) {
					String names = "";
					for (int i = 0; i < list.size(); i++) {
						// The separator comes before every name except the first, so ["A","B"]
						// shows "服务小区：A、B" and an empty list shows just "服务小区：".
						names += (i == 0 ? "" : "、") + list.get(i).getT_Commity_Name();
					}
					textView4.setText("服务小区：" + names);
				}
			}
		});
		commity.execute();
	}

	/**
	 * 选好城市后 (Add_cityActivity) 显示新的城市
	 */
	@Override
	public void getLocation(String Location) {
		dingwei = Location;
		showTitle();
		// City data is reloaded at once only when the phone tab is showing. Otherwise it loads the
		// next time that tab is selected.
		if (page == R.id.radio_phone) {
			initPhoneData();
		}
	}
}
