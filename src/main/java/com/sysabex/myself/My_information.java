/*
 * Shows and edits the signed-in user's profile: account, name, sex, phone and a round avatar.
 * onCreate fills the views from a fresh LoginBean, then starts GetUserInfo, whose result comes
 * back through onInfoSuccess and overwrites them. Name and phone are edited in a shared text
 * dialog, and sex in a radio dialog whose choice is also stored in preferences for onResume. The
 * finish button checks the phone, name and sex before SaveUserInfo_async sends them. For the
 * avatar, a camera or gallery image goes through a square crop, is shown, and is uploaded as
 * Base64 by UpdatePic_async.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.GetUserInfo;
import com.sysabex.async.GetUserInfo.UserInfoListener;
import com.sysabex.async.SaveUserInfo_async;
import com.sysabex.async.UpdatePic_async;
import com.sysabex.bean.CircleImageView;
import com.sysabex.bean.LoginBean;
import com.sysabex.logon.RegisterActivity;
import com.sysabex.until.Tools;
import com.sysabex.until.TouxiangDialog;
import com.sysabex.until.TouxiangDialog.CaremaOnClickListener;
import com.sysabex.until.TouxiangDialog.PhotoOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class My_information extends Activity implements OnClickListener,
		UserInfoListener {
	private TextView my_account;
	private TextView my_name;
	private TextView my_sex;
	private TextView my_phone;
	// 头像
	private CircleImageView imageView;
	// 确认信息
	private TextView btn_ok;

	private Context mContext;

	/**
	 * Holds whichever edit dialog (sex or text) opened last; the button listeners dismiss it
	 * through this field, so opening one dialog replaces the reference to the other.
	 */
	public AlertDialog dialog;

	String userid;
	// 性别
	String str_sex;

	/**
	 * Last cropped avatar bitmap, the one shown in imageView and encoded for upload.
	 */
	private Bitmap lastPhoto;

	/**
	 * Compared with resultCode in onActivityResult; 0 is also Activity.RESULT_CANCELED, so
	 * cancelled camera, gallery or crop results are ignored.
	 */
	public static final int NONE = 0;
	/* 用来标识请求照相功能的activity */
	private static final int CAREMA_RESULT = 0x01;
	/* 用来标识请求gallery的activity */
	private static final int PICK_RESULT = 0x02;
	/* 用来标识请求图片裁剪的activity */
	public static final int PHOTORESOULT = 0x03;

	private LinearLayout lineBar;

	LoginBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_my_information);
		mContext = this;
		bean = new LoginBean();

		// The id read here is used only to load the profile; the save and upload calls read
		// PREF_KEY_USERID from preferences instead.
		userid = getIntent().getStringExtra("PREF_KEY_USERID");
        //获得当前性别
		str_sex = Tools.getPreference(mContext, "PREF_KEY_USERSEX");

		init_UI();
		getUserInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		str_sex = Tools.getPreference(mContext, "PREF_KEY_USERSEX");
		// The user is loaded once, in onCreate, so coming back from the camera or gallery keeps
		// the edits not yet saved. Each resume rereads sex from preferences. "0" shows the
		// select-sex hint instead of text.
		if (Tools.getPreference(mContext, "PREF_KEY_USERSEX").equals("0"))
			my_sex.setHint(R.string.select_sex);
		else
			my_sex.setText(Tools.getPreference(mContext, "PREF_KEY_USERSEX"));
	}

	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);

		TextView txt_title = (TextView) findViewById(R.id.txt_title);

		btn_ok = (TextView) findViewById(R.id.btn_recharge);

		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});
		txt_title.setText(R.string.my_information);
		btn_ok.setText(R.string.btn_finish);

		my_account = (TextView) findViewById(R.id.my_account);
		my_name = (TextView) findViewById(R.id.my_name);
		my_sex = (TextView) findViewById(R.id.my_sex);
		my_phone = (TextView) findViewById(R.id.my_phone);
		imageView = (CircleImageView) findViewById(R.id.img_head);
		lineBar = (LinearLayout) findViewById(R.id.lineBar);

		imageView.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		my_name.setOnClickListener(this);
		my_sex.setOnClickListener(this);
		my_phone.setOnClickListener(this);

		// Runs before GetUserInfo returns, so these values come from the LoginBean just built in
		// onCreate; a null guid shows as empty text.
		if (bean.getGuid() != null) {
			my_account.setText(bean.getGuid());
		} else {
			my_account.setText("");
		}
		my_name.setText(bean.getT_User_RealName());
		my_sex.setText(bean.getT_User_Sex());
		my_phone.setText(bean.getT_User_Mobile());
	}

	@Override
	public void onClick(View v) {
		if (v == imageView) {

			/**
			 * 功能: 弹出选择头像来源的对话框
			 */
			final TouxiangDialog dialog = new TouxiangDialog(
					My_information.this);
			dialog.setOnCaremaClickListener(new CaremaOnClickListener() {

				@Override
				public void onCaremaClick() {

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					// With EXTRA_OUTPUT the camera writes the photo to temp.jpg on external
					// storage, and onActivityResult reads that file back rather than the returned
					// Intent.
					intent.putExtra(
							android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(),
									"temp.jpg")));
					startActivityForResult(intent, CAREMA_RESULT);
					dialog.dialog.dismiss();
				}
			});
			dialog.setOnPhotoClickListener(new PhotoOnClickListener() {

				@Override
				public void onPhotoClick() {

					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PICK_RESULT);
					dialog.dialog.dismiss();
				}
			});

		} 
		
		// 修改信息的按钮
		else if (v == btn_ok) {
			// The save needs all three checks: the trimmed phone must pass
			// RegisterActivity.isMobileNO, then name and sex must be non-empty after trimming, or
			// a toast is shown and nothing is sent.
			if (RegisterActivity.isMobileNO(my_phone.getText().toString()
					.trim())) {
				if (my_name.getText().toString().trim().length() > 0
						&& my_sex.getText().toString().trim().length() > 0) {
					SaveUserInfo_async async = new SaveUserInfo_async(
							Tools.getPreference(this, "PREF_KEY_USERID"), my_name
									.getText().toString().trim(), my_sex
									.getText().toString().trim(), my_phone
									.getText().toString().trim(), this);
					async.execute();

				} else {
					Tools.showToast(this, "请完善信息");
				}
			} else {
				Tools.showToast(this, "请输入正确的手机号");
			}
		} 
		
		//输入姓名
		else if (v == my_name) {
             dialog_view(my_name,getResources().getString(R.string.update_title),getResources().getString(R.string.input_name));
		} 
		else if (v == my_sex) {
			/**
			 * 功能: 选择性别
			 */
			final View view = LayoutInflater.from(My_information.this)
					.inflate(R.layout.dialog_select_sex, null);
			final RadioGroup R_sex = (RadioGroup) view
					.findViewById(R.id.sex);
			final RadioButton button = (RadioButton) view
					.findViewById(R.id.male);
			final RadioButton button1 = (RadioButton) view
					.findViewById(R.id.female);
			final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			final Button btn_cancel = (Button) view
					.findViewById(R.id.btn_cancel);

			Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);

			dialog = builder.create();
			dialog.show();

			// The sex label changes as soon as a radio button is checked, before OK is pressed;
			// Cancel only dismisses, so the new text stays on screen but is not saved to
			// preferences.
			R_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					RadioButton checked = (RadioButton) view.findViewById(arg0
							.getCheckedRadioButtonId());
					my_sex.setText(checked.getText());

				}
			});

			btn_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Storing the choice here is what lets onResume show it again after the
					// activity returns from the camera or gallery.
					Tools.savePreference(My_information.this, "PREF_KEY_USERSEX",
							my_sex.getText().toString().trim());
					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});

		} 
		else if (v == my_phone) {

            dialog_view(my_phone,getResources().getString(R.string.update_title),getResources().getString(R.string.input_phone));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode != NONE) {
			if (requestCode == CAREMA_RESULT) {
				// The camera branch does not need data, because the photo is already in temp.jpg;
				// both the camera and gallery paths go on to the crop step.
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
            }
			if (data != null) {
				if (requestCode == PICK_RESULT) {
					startPhotoZoom(data.getData());
				}
				// The crop result carries the bitmap in the "data" extra because startPhotoZoom
				// asks for return-data. It is shown at once; the Base64 upload only starts when
				// Tools.isConnected is true, and lineBar is made visible while UpdatePic_async
				// runs.
				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						lastPhoto = extras.getParcelable("data");
						imageView.setImageBitmap(lastPhoto);
						String img = Tools.Bitmap2StrByBase64(lastPhoto);
						if (Tools.isConnected(this)) {
							lineBar.setVisibility(View.VISIBLE);
							UpdatePic_async async = new UpdatePic_async(
									Tools.getPreference(this, "PREF_KEY_USERID"), img,
									lineBar, this);
							async.execute();
						}
					}
				}

				super.onActivityResult(requestCode, resultCode, data);
			}
		}
				}

	// 截取图片
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * 功能: 获取个人信息的异步
	 */
	public void getUserInfo() {
		// Skips the request only for an empty id; a null extra still reaches GetUserInfo, because
		// "".equals(null) is false.
		if (!"".equals(userid)) {
			GetUserInfo userInfo = new GetUserInfo(userid, this);
			userInfo.execute();
			userInfo.setOnUserinfoListener(this);
		}
	}

	/**
	 * 功能: 用户信息加载成功的方法
	 */
	@Override
	public void onInfoSuccess(LoginBean bean) {
		// Here the account row shows the login id, whereas init_UI filled it with the guid; a null
		// bean leaves every field unchanged.
		if (bean != null) {
			my_account.setText(bean.getT_User_LoginId());
			my_name.setText(bean.getT_User_RealName());
			my_phone.setText(bean.getT_User_Mobile());
			my_sex.setText(bean.getT_User_Sex());
			ImageLoader.getInstance().displayImage(bean.getT_User_Pic(),
					imageView);
		}

	}
	
	//弹出输入框
	public void dialog_view(final TextView v,String title ,String hint){
		View view = LayoutInflater.from(My_information.this).inflate(R.layout.dialog_edittext, null);
		// 弹出对话框
		final EditText et_carNum =(EditText)view.findViewById(R.id.et_carNum);
		TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText(title);
		et_carNum.setHint(hint);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
		btn_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//更改对应文本框的值
				v.setText(et_carNum.getText().toString().trim());
				// The keyboard is hidden explicitly on both buttons so it does not stay open after
				// the dialog is dismissed.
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
