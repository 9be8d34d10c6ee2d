/*
 * Collects a community, a park and a park number, then sends them with the stored user id through
 * Add_address_async. The community and park names and GUIDs live in shared preferences, and
 * onCreate and onResume both read them back, so values stored while another screen was in front
 * show up when this one returns. The park number is typed into a dialog and kept only in its
 * label. Leaving by back always opens My_addressActivity and blanks the two name keys.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.Add_address_async;
import com.sysabex.until.Tools;

public class Add_addressActivity extends Activity implements OnClickListener {

	/** 布置 **/
	private TextView btn_ok;
	private TextView add_commity;
	private TextView add_park;
	private TextView add_parkNum;
	/**
	 * Names and GUIDs of the picked community and park, read from preferences. The names fill the
	 * labels in onResume, and only the GUIDs go into the request.
	 */
	private String str_commity_name;
	private String str_commity_guid;
	private String str_park_name;
	private String str_park_guid;
	private LinearLayout lineBar;
	/**
	 * Park-number dialog. A new one is built on every tap of add_parkNum, and its two buttons
	 * dismiss it through this field.
	 */
	public AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_add_address);
		init_UI();

		// onResume runs right after onCreate, reads the same four keys again and fills the labels
		// from them.
		str_commity_name = Tools.getPreference(this, "COMMITY_NAME");
		str_commity_guid = Tools.getPreference(this, "COMMITY_GUID");
		str_park_guid = Tools.getPreference(this, "PARK_GUID");
		str_park_name = Tools.getPreference(this, "PARK_NAME");

	}

	/**
	 * view 初始化
	 **/
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);// 返回
		TextView txt_title = (TextView) findViewById(R.id.txt_title);// 文字

		// The title bar's btn_recharge view acts as the finish button on this screen.
		btn_ok = (TextView) findViewById(R.id.btn_recharge);
		btn_back.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
				Tools.savePreference(Add_addressActivity.this, "PARK_NAME", "");
				Tools.savePreference(Add_addressActivity.this, "COMMITY_NAME",
						"");
			}
		});
		txt_title.setText(R.string.add_address);
		btn_ok.setText(R.string.btn_finish);
		add_commity = (TextView) findViewById(R.id.add_commity);
		add_park = (TextView) findViewById(R.id.add_park);
		add_parkNum = (TextView) findViewById(R.id.add_parkNum);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);

		add_commity.setOnClickListener(this);
		add_park.setOnClickListener(this);
		add_parkNum.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * 返回键
	 */
	public void onBackPressed() {
		// super finishes this screen and My_addressActivity is then started, so back always leads
		// there rather than to whatever lay below. Only the name keys are blanked, and the GUID
		// keys keep their values.
		super.onBackPressed();
		Intent intent = new Intent(this, My_addressActivity.class);
		startActivity(intent);
		Tools.savePreference(this, "PARK_NAME", "");
		Tools.savePreference(this, "COMMITY_NAME", "");
	}

	/**
	 * 点击 后 或去 内容 显示
	 */
	protected void onResume() {
		super.onResume();
		str_commity_name = Tools.getPreference(this, "COMMITY_NAME");
		str_commity_guid = Tools.getPreference(this, "COMMITY_GUID");
		str_park_guid = Tools.getPreference(this, "PARK_GUID");
		str_park_name = Tools.getPreference(this, "PARK_NAME");
		// A stored "0" leaves the label with the select hint. Any other value is written as the
		// label text.
		if (str_commity_name.equals("0")) {
			add_commity.setHint(R.string.select_);
		} else {
			add_commity.setText(str_commity_name);
		}
		if (str_park_name.equals("0")) {
			add_park.setHint(R.string.select_);
		} else {
			add_park.setText(str_park_name);
		}
	}

	/**
	 * 点击事件 最后 完成 添加 添加条件
	 */
	@Override
	public void onClick(View v) {
		// All three labels must hold non-blank text after trimming. If any one is blank, a toast
		// is shown and nothing is sent.
		if (v == btn_ok) {
			// 完成添加按钮
			if (add_commity.getText().toString().trim().length() > 0
					&& add_park.getText().toString().trim().length() > 0
					&& add_parkNum.getText().toString().trim().length() > 0) {
				// The progress bar is shown before the task starts and is handed to the task.
				lineBar.setVisibility(View.VISIBLE);
				Add_address_async add_asyc = new Add_address_async(Tools
						.getPreference(Add_addressActivity.this,
								"PREF_KEY_USERID"), str_commity_guid,
						str_park_guid, add_parkNum.getText().toString().trim(),
						this, lineBar);
				add_asyc.execute();
				// The names are cleared only once the request is sent; a refused form keeps the
				// picks that onResume shows again.
				Tools.savePreference(Add_addressActivity.this, "PARK_NAME", "");
				Tools.savePreference(Add_addressActivity.this, "COMMITY_NAME", "");
			} else {
				Tools.showToast(this, "输入信息不完整");
			}
		} else if (v == add_commity) {
			// 小区名字
			Tools.startActivity(this, Add_provinceActivity.class);
		} else if (v == add_park) {
			// A park can only be picked after a community. A blank community label gives a toast
			// instead of opening Add_parkActivity.
			if (add_commity.getText().toString().trim().length() == 0) {
				Tools.showToast(this, "请先选择小区");

			} else {
				Tools.startActivity(this, Add_parkActivity.class);
			}

		} else if (v == add_parkNum) {

			// The layout is inflated with no parent, and the AlertDialog takes it over through
			// setView.
			View view_1 = LayoutInflater.from(this).inflate(
					R.layout.dialog_edittext, null);
			final EditText et_carNum = (EditText) view_1
					.findViewById(R.id.et_carNum);
			TextView txt_title = (TextView) view_1.findViewById(R.id.txt_title);
			txt_title.setText(getResources().getString(R.string.select_parkNum));
			et_carNum
					.setHint(getResources().getString(R.string.select_parkNum));
			Button btn_ok = (Button) view_1.findViewById(R.id.btn_ok); // 确定按钮
			Button btn_cancel = (Button) view_1.findViewById(R.id.btn_cancel);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view_1);
			dialog = builder.create();
			dialog.show();
			// OK copies the trimmed entry into add_parkNum, hides the soft keyboard using the edit
			// box's window token, and dismisses the dialog. Cancel does the same without copying,
			// so the label keeps its old text.
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					add_parkNum.setText(et_carNum.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
		}
	}
}
