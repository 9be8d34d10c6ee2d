/*
 * Collects a car type, a colour and a plate, then sends them with the stored user id and type id
 * through Add_car_async. Two spinners supply the plate's province abbreviation and letter, and the
 * remaining five characters are typed into a dialog. Type, number and colour pass through shared
 * preferences. This screen writes the number itself, and onResume reads all three back whenever
 * the screen returns to the front, so values stored while other screens were in front show here.
 * Back always reopens My_carActivity and blanks five preference keys.
 */
package com.sysabex.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.Add_car_async;
import com.sysabex.until.Tools;

/**
 * 添加车辆
 */
@SuppressLint("DefaultLocale")
public class Add_carActivity extends Activity implements
		android.view.View.OnClickListener {

	private Context mContext;

	private TextView btn_ok;
	private TextView add_carType;
	private TextView add_carNum;
	private TextView add_car_color;
	public AlertDialog dialog;
	public String str_car_type;
	public String str_car_num;
	public String str_color;
	public String str_id;
	public String str_commityName;
	public String str_commityID;
	private LinearLayout lineBar;
	/**
	 * Set by the spinner listeners from the adapter items. They form the start of the plate built
	 * by the finish button.
	 */
	public String province_short;
	public String english_short;

	private Spinner selPro = null;// 省简称 选择框
	private ArrayAdapter<CharSequence> selPros = null;// 省简称 适配器
	private Spinner selLitter = null;// 英文 选择选择框
	private ArrayAdapter<CharSequence> selLitters = null;// 英文 选择适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_car);
		mContext = this;

		selPro = (Spinner) super.findViewById(R.id.selPro);// 省简称 选择框
		// Items come from the selPro string-array resource. selLitter below follows the same
		// pattern with its own array.
		selPros = ArrayAdapter.createFromResource(this, R.array.selPro,// 省简称
																		// 适配器
				android.R.layout.simple_spinner_item);
		selPros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selPro.setAdapter(selPros);
		selPro.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Stores the item text at the chosen position. It is read only when the finish
				// button builds the plate.
				province_short = (String) selPros.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		selLitter = (Spinner) super.findViewById(R.id.selLitter);// 英文 选择框
		selLitters = ArrayAdapter.createFromResource(this, R.array.selLitter,// 英文
																				// 适配器
				android.R.layout.simple_spinner_item);
		selLitters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		selLitter.setAdapter(selLitters);
		selLitter.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				english_short = (String) selLitters.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		init_UI();

		// The same reads happen again in onResume, which runs right after onCreate and also fills
		// the labels.
		str_id = Tools.getPreference(mContext, "PREF_KEY_USERID");
		str_commityName = Tools.getPreference(mContext, "XIAOQU_NAME");
		str_commityID = Tools.getPreference(mContext, "XIAOQU_ID");
		str_car_type = Tools.getPreference(mContext, "CHOICE_CAR_TYPE");
		str_car_num = Tools.getPreference(mContext, "SELECT_CAR_NUMBER");
		str_color = Tools.getPreference(mContext, "SELECT_CAR_COLOR");

	}

	/**
	 * 控件初始化
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);// 返回
		TextView txt_title = (TextView) findViewById(R.id.txt_title);// 文字
		// btn_ok here is the title-bar view. The dialog's OK button in onClick is a separate local
		// variable with the same name.
		btn_ok = (TextView) findViewById(R.id.btn_recharge);

		txt_title.setText(R.string.add_car);
		btn_ok.setText(R.string.btn_finish);
		add_car_color = (TextView) findViewById(R.id.add_car_color);
		add_carNum = (TextView) findViewById(R.id.add_carNum);
		add_carType = (TextView) findViewById(R.id.add_carType);

		add_car_color.setOnClickListener(this);
		add_carNum.setOnClickListener(this);
		add_carType.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
				Tools.savePreference(Add_carActivity.this, "CHOICE_CAR_TYPE",
						"");
				Tools.savePreference(Add_carActivity.this, "SELECT_CAR_NUMBER",
						"");
				Tools.savePreference(Add_carActivity.this, "SELECT_CAR_COLOR",
						"");
				Tools.savePreference(Add_carActivity.this, "XIAOQU_ID", "");
				Tools.savePreference(Add_carActivity.this, "XIAOQU_NAME", "");
			}
		});
	}

	/**
	 * 返回
	 */
	public void onBackPressed() {
		// super finishes this screen, then My_carActivity is started so back always leads there.
		// All five keys are blanked on this path.
		super.onBackPressed();
		Intent intent = new Intent(this, My_carActivity.class);
		startActivity(intent);
		Tools.savePreference(Add_carActivity.this, "CHOICE_CAR_TYPE", "");
		Tools.savePreference(Add_carActivity.this, "SELECT_CAR_NUMBER", "");
		Tools.savePreference(Add_carActivity.this, "SELECT_CAR_COLOR", "");
		Tools.savePreference(Add_carActivity.this, "XIAOQU_ID", "");
		Tools.savePreference(Add_carActivity.this, "XIAOQU_NAME", "");
	}

	/**
	 * 内容显示
	 */
	protected void onResume() {
		super.onResume();
		str_id = Tools.getPreference(mContext, "PREF_KEY_USERID");
		str_car_type = Tools.getPreference(mContext, "CHOICE_CAR_TYPE");
		str_car_num = Tools.getPreference(mContext, "SELECT_CAR_NUMBER");
		str_color = Tools.getPreference(mContext, "SELECT_CAR_COLOR");
		str_commityName = Tools.getPreference(mContext, "XIAOQU_NAME");
		str_commityID = Tools.getPreference(mContext, "XIAOQU_ID");

		// A stored "0" leaves a label with the click_select hint. Otherwise the stored value is
		// shown, with the number upper-cased using the default locale.
		if (str_car_type.equals("0")) {
			add_carType.setHint(R.string.click_select);
		} else {
			add_carType.setText(str_car_type);
		}
		if (str_car_num.equals("0")) {
			add_carNum.setHint(R.string.click_select);
		} else {
			add_carNum.setText(str_car_num.toUpperCase());
		}
		if (str_color.equals("0")) {
			add_car_color.setHint(R.string.click_select);
		} else {
			add_car_color.setText(str_color);
		}
	}

	/**
	 * 点击事件 完成添加车辆
	 */
	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		if (v == btn_ok) {
			// All three labels must be non-blank, or a toast is shown. After that, the typed part
			// of the plate must be exactly five characters once trimmed, or a different toast is
			// shown. Example: "ab12" fails and "ab123" passes.
			if (add_car_color.getText().toString().trim().length() > 0
					&& add_carNum.getText().toString().trim().length() > 0
					&& add_carType.getText().toString().trim().length() > 0) {
				if (add_carNum.getText().toString().trim().length() == 5) {
					lineBar.setVisibility(View.VISIBLE);
					// The plate is the province pick, then the letter pick, then the typed part,
					// and the whole string is upper-cased with the default locale. For a typed
					// part of "ab123", the last five characters sent are AB123.
					String carnum = province_short + english_short
							+ add_carNum.getText().toString().trim();

					// The type goes by its id from CHOICE_CAR_TYPEID. The colour is the value read
					// from SELECT_CAR_COLOR at the last resume. The user id is read fresh here.
					Add_car_async add_asyc = new Add_car_async(
							Tools.getPreference(mContext, "PREF_KEY_USERID"),
							Tools.getPreference(mContext, "CHOICE_CAR_TYPEID"),
							str_color, carnum.toUpperCase(), this, lineBar);
					add_asyc.execute();
					// These three keys are cleared once the car is sent; a refused form keeps the
					// picks that onResume shows again. The XIAOQU keys are kept.
					Tools.savePreference(Add_carActivity.this, "CHOICE_CAR_TYPE", "");
					Tools.savePreference(Add_carActivity.this, "SELECT_CAR_NUMBER", "");
					Tools.savePreference(Add_carActivity.this, "SELECT_CAR_COLOR", "");
				} else {
					Tools.showToast(this, "车牌号输入格式不对");
				}
			} else {
				Tools.showToast(this, "输入信息不完整");
			}
		} else if (v == add_carType) {
			// The type and colour screens are opened without waiting for a result. This screen
			// reads type and colour only from preferences, in onResume.
			Intent my_car_type = new Intent(this,
					Choice_car_typeActivity.class);
			startActivity(my_car_type);
		} else if (v == add_carNum) {
			View view_1 = LayoutInflater.from(this).inflate(
					R.layout.dialog_add_carnum, null);
			final EditText et_carNum = (EditText) view_1
					.findViewById(R.id.et_carNum);
			Button btn_ok = (Button) view_1.findViewById(R.id.btn_ok); // 确定按钮
			Button btn_cancel = (Button) view_1.findViewById(R.id.btn_cancel); // 取消按钮

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view_1);
			dialog = builder.create();
			dialog.show();
			btn_ok.setOnClickListener(new OnClickListener() {
				@SuppressLint("DefaultLocale")
				@Override
				public void onClick(View arg0) {
					// OK keeps the trimmed entry, shows it upper-cased and saves that upper-cased
					// text under SELECT_CAR_NUMBER. This way the next onResume, for example after
					// a visit to the colour screen, shows this number rather than an older stored
					// one.
					str_car_num = et_carNum.getText().toString().trim();
					add_carNum.setText(str_car_num.toUpperCase());
					Tools.savePreference(Add_carActivity.this,
							"SELECT_CAR_NUMBER", add_carNum.getText()
									.toString());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0); // 取消软键盘
					dialog.dismiss();
				}
			});
			// Cancel only hides the keyboard and closes the dialog. The label and the stored
			// number stay as they were.
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0); // 取消软键盘
					dialog.dismiss();
				}
			});

		} else if (v == add_car_color) {
			Intent car_color = new Intent(this, My_car_colorActivity.class);
			startActivity(car_color);
		}
	}

	/**
	 * 正则表大式 校验车牌号 是否正确
	 */
	public static boolean IsVehiclenumber(String Vehiclenumber) {
		// The pattern asks for one CJK ideograph in the U+4E00 to U+9FA5 range, one Latin letter,
		// then five letters, digits or underscores. matches() must cover the whole string, so only
		// values exactly seven characters long can pass.
		String strnum = "[\u4E00-\u9FA5]{1}[a-zA-Z]{1}[a-zA-Z_0-9]{5}";// 正则表达式汉字
		// Null or empty input returns false before the pattern is tried.
		if (TextUtils.isEmpty(Vehiclenumber)) {
			return false;
		} else {
			if (Vehiclenumber.matches(strnum)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
