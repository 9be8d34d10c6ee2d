/*
 * Collects a new user's profile (name, sex, phone, community, garage and space number, vehicle
 * type, plate and colour, plus an avatar) and submits it. Every value lives in shared preferences
 * through Tools, where a stored "0" means unset: onResume reads them into the str_ fields and the
 * labels, the inline dialogs write name, sex, phone, plate and space number straight back, and the
 * other rows open separate activities, whose preference changes show when this screen resumes. The
 * finish control requires every label to be filled and the typed plate to be five characters
 * before handing the values to CompleteUser_async. The avatar goes from camera or gallery to a
 * square crop, then to a Base64 upload through UpdatePic_async, and leaving asks for confirmation
 * and clears the login state.
 */
package com.sysabex.myself;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysabex.Constants;
import com.sysabex.R;
import com.sysabex.async.CompleteUser_async;
import com.sysabex.async.UpdatePic_async;
import com.sysabex.bean.CircleImageView;
import com.sysabex.until.Tools;
import com.sysabex.until.TouxiangDialog;
import com.sysabex.until.TouxiangDialog.CaremaOnClickListener;
import com.sysabex.until.TouxiangDialog.PhotoOnClickListener;

import java.io.File;

/** 完成信息 */
public class Complete_infoActivity extends Activity implements OnClickListener{
	/**
	 * This activity itself, used as the Context for preferences, dialogs and toasts.
	 */
	private Context mContext;
	//以下 个人信息
	private LinearLayout line_my_name , line_my_sex ,line_my_phone,line_my_community,
	line_my_car_type,line_my_color,line_my_car_number,line_my_park,line_my_parkNum       ;
	/**
	 * Value labels; the submit check reads their text rather than the preferences, so an empty
	 * label blocks submission even when its preference holds a value.
	 */
	private TextView my_name,my_sex ,my_phone , my_community , my_car_type ;
	private TextView my_parkNum , my_park ,  my_car_number ,  my_color ;
	/**
	 * The title bar's finish control (R.id.btn_recharge); inside the dialog branches of onClick,
	 * local Buttons with the same name shadow it.
	 */
	private TextView btn_ok;
	/**
	 * Progress bar made visible while the avatar upload runs and handed to UpdatePic_async.
	 */
	private LinearLayout lineBar;
	//以下 表示车牌的类型
	private Spinner selPro = null;
	private ArrayAdapter<CharSequence> selPros = null;
	/**
	 * Text of the item last selected in selPro; it becomes the first part of the plate string
	 * built at submit.
	 */
	public String province_short;
	private Spinner selLitter = null;
	private ArrayAdapter<CharSequence> selLitters = null;
	/**
	 * Text of the item last selected in selLitter; it becomes the second part of the plate string,
	 * after province_short.
	 */
	public String english_short; 
	//以下 头像
	private CircleImageView imageView;
	/**
	 * Request codes that onActivityResult uses to tell the camera (1), gallery (2) and crop (3)
	 * results apart, so they must stay distinct.
	 */
	private static final int PICK_RESULT = 2;
	private static final int CAREMA_RESULT = 1;
	private Bitmap lastPhoto;
	public static final int PHOTORESOULT = 3;
	/**
	 * The edit dialog most recently opened; each dialog branch of onClick replaces it, and that
	 * branch's OK and cancel listeners dismiss whatever this field holds.
	 */
	public AlertDialog dialog;
	/**
	 * 0 is also the value of Activity.RESULT_CANCELED, so comparing resultCode with it drops
	 * cancelled results.
	 */
	public static final int NONE = 0;
	
	/**
	 * Community id and name from the launching intent; only the name is displayed.
	 */
	String commity_guid,commity_name;
	
	/**
	 * Cached preference values, loaded in onCreate and onResume and partly reloaded at submit;
	 * these, not the labels, supply the request arguments.
	 */
	public String str_id,str_name,str_sex,str_phone,str_community,str_car_type,str_car_num,str_color,str_parkNum,str_park,str_parkGuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, otherwise it
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_complete_info);
		mContext = this;
		
		//以下 车牌类型的选择
		selPro = (Spinner) super.findViewById(R.id.selPro);
		// Items come from the string array R.array.selPro; the selected item's text is what the
		// listener stores.
		selPros = ArrayAdapter.createFromResource(this, R.array.selPro,android.R.layout.simple_spinner_item);
		// 为下拉列表定义一个适配器
		selPros.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		selPro.setAdapter(selPros);// 将适配器添加到spinner中
		selPro.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
			@Override
			public void onItemSelected(AdapterView<?> lv, View view, int index,
					long id) {
				// Keeps the chosen text; it is read only when the plate string is assembled on
				// submit.
				province_short = (String) selPros.getItem(index);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});
		
		selLitter = (Spinner) super.findViewById(R.id.selLitter);
		selLitters = ArrayAdapter.createFromResource(this, R.array.selLitter,android.R.layout.simple_spinner_item);
		// 为下拉列表定义一个适配器
		selLitters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
		selLitter.setAdapter(selLitters);// 将适配器添加到spinner中
		selLitter.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){ 
			@Override
			public void onItemSelected(AdapterView<?> lv, View view, int index,
					long id) {
				// Same pattern as the province spinner, feeding english_short.
				english_short = (String) selLitters.getItem(index);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			} 
		});
		
		// Has to run before my_community is used below, since it binds all view fields.
		init_UI();
		
		// The name set here is replaced by onResume, which runs next, whenever the COMMITY_NAME
		// preference is not "0".
		commity_guid = getIntent().getStringExtra("COMMITY_GUID");//xiaoquid
		commity_name =getIntent().getStringExtra("COMMITY_NAME");//小区名称
		my_community.setText(commity_name);
		
		
		// The same loads repeat in onResume, which always follows onCreate.
		str_id = Tools.getPreference(mContext, "PREF_KEY_USERID");
		str_name = Tools.getPreference(mContext, "PREF_KEY_USERNAME");//名字
		str_sex = Tools.getPreference(mContext, "PREF_KEY_USERSEX");//性别
		str_phone = Tools.getPreference(mContext, "PREF_KEY_USERPHONE");//电话
		str_community = Tools.getPreference(mContext, "COMMITY_GUID");//小区
		str_car_type = Tools.getPreference(mContext, "CHOICE_CAR_TYPEID");//车类型
		str_car_num = Tools.getPreference(mContext, "SELECT_CAR_NUMBER");//车牌号
		str_color = Tools.getPreference(mContext, "SELECT_CAR_COLOR");//车颜色
		
		str_parkNum = Tools.getPreference(mContext, "PARK_NUM");//车位号
		str_park = Tools.getPreference(mContext, "PARK_NAME");//车库名称
		str_parkGuid = Tools.getPreference(mContext, "PARK_GUID");//车库id
		
	}
	
	/**
	 * Binds the views and sends clicks from the rows, the avatar and the finish control to
	 * onClick, which picks a branch by comparing the clicked view by identity.
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		btn_ok = (TextView) findViewById(R.id.btn_recharge);//完成
		
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The arrow is hidden, so leaving goes through the system back key and onBackPressed.
		btn_back.setVisibility(View.INVISIBLE);
		txt_title.setText(R.string.complete_info);
		btn_ok.setText(R.string.btn_finish);

		line_my_name = (LinearLayout) findViewById(R.id.line_my_name);
		line_my_sex = (LinearLayout) findViewById(R.id.line_my_sex);
		line_my_phone = (LinearLayout) findViewById(R.id.line_my_phone);
		line_my_community = (LinearLayout) findViewById(R.id.line_my_community);
		line_my_park = (LinearLayout) findViewById(R.id.line_my_park);
		line_my_parkNum = (LinearLayout) findViewById(R.id.line_my_parkNum);
		line_my_car_type = (LinearLayout) findViewById(R.id.line_my_car_type);
		line_my_car_number = (LinearLayout) findViewById(R.id.line_my_car_number);
		line_my_color = (LinearLayout) findViewById(R.id.line_my_color);
		
		imageView = (CircleImageView) findViewById(R.id.img_head);//改图片

		my_name = (TextView) findViewById(R.id.my_name);
		my_sex = (TextView) findViewById(R.id.my_sex);
		my_phone = (TextView) findViewById(R.id.my_phone);
		my_community = (TextView) findViewById(R.id.my_community);
		my_car_type = (TextView) findViewById(R.id.my_car_type);
		my_car_number = (TextView) findViewById(R.id.my_car_number);
		my_parkNum = (TextView) findViewById(R.id.my_parkNum);
		my_park= (TextView) findViewById(R.id.my_park);

		my_color = (TextView) findViewById(R.id.my_color);
		lineBar= (LinearLayout) findViewById(R.id.lineBar);
		
		btn_ok.setOnClickListener(this);
		imageView.setOnClickListener(this);
		line_my_name.setOnClickListener(this);
		line_my_sex.setOnClickListener(this);
		line_my_phone.setOnClickListener(this);
		line_my_community.setOnClickListener(this);
		line_my_car_type.setOnClickListener(this);
		line_my_car_number.setOnClickListener(this);
		line_my_color.setOnClickListener(this);
		line_my_park.setOnClickListener(this);
		line_my_parkNum.setOnClickListener(this);
		
	}

	/**
	 * Refreshes fields and labels on every resume, so preference changes made while another screen
	 * was on top are shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		str_id = Tools.getPreference(mContext, "PREF_KEY_USERID");
		str_name = Tools.getPreference(mContext, "PREF_KEY_USERNAME");//名字
		str_sex = Tools.getPreference(mContext, "PREF_KEY_USERSEX");//性别
		str_phone = Tools.getPreference(mContext, "PREF_KEY_USERPHONE");//电话
		str_community = Tools.getPreference(mContext, "COMMITY_GUID");//小区
		str_car_type = Tools.getPreference(mContext, "CHOICE_CAR_TYPEID");//车类型
		str_car_num = Tools.getPreference(mContext, "SELECT_CAR_NUMBER");//车牌号
		str_color = Tools.getPreference(mContext, "SELECT_CAR_COLOR");//车颜色
		
		str_parkNum = Tools.getPreference(mContext, "PARK_NUM");//车位号
		str_park = Tools.getPreference(mContext, "PARK_NAME");//车库名称
		str_parkGuid = Tools.getPreference(mContext, "PARK_GUID");//车库id
		
		
		// A "0" only sets the hint, which shows only while the label has no text, so text set
		// earlier stays; for example PARK_NUM "0" shows the input hint, while "12" becomes the
		// label text.
		if(str_parkNum.equals("0")){
			my_parkNum.setHint(R.string.click_input);
		} else {
			my_parkNum.setText(str_parkNum);
		}
		if(str_park.equals("0")){
			my_park.setHint("添加车库");
		} else {
			my_park.setText(str_park);
		}
		
		if(Tools.getPreference(mContext, "PREF_KEY_USERNAME").equals("0")){
			my_name.setHint(R.string.input_name);
		} else {
			my_name.setText(Tools.getPreference(mContext, "PREF_KEY_USERNAME"));
		}
		if(Tools.getPreference(mContext, "PREF_KEY_USERSEX").equals("0")){
			my_sex.setHint(R.string.select_sex);
		} else {
			my_sex.setText(Tools.getPreference(mContext, "PREF_KEY_USERSEX"));
		}
		if(Tools.getPreference(mContext, "PREF_KEY_USERPHONE").equals("0")){
			my_phone.setHint(R.string.input_phone);
		} else {
			my_phone.setText(Tools.getPreference(mContext, "PREF_KEY_USERPHONE"));
		}
		if(Tools.getPreference(mContext, "COMMITY_NAME").equals("0")){
			my_community.setHint(R.string.input_community);
		} else {
			my_community.setText(Tools.getPreference(mContext, "COMMITY_NAME"));
		}
		if(Tools.getPreference(mContext, "CHOICE_CAR_TYPE").equals("0")){
			my_car_type.setHint(R.string.click_select);
		} else {
			my_car_type.setText(Tools.getPreference(mContext,"CHOICE_CAR_TYPE"));
		}
		if(Tools.getPreference(mContext, "SELECT_CAR_NUMBER").equals("0")){
			my_car_number.setHint(R.string.click_input);
		} else {
			// The plate is displayed in upper case, while the preference keeps it as typed.
			my_car_number.setText(Tools.getPreference(mContext, "SELECT_CAR_NUMBER").toUpperCase());
		}
		if(Tools.getPreference(mContext, "SELECT_CAR_COLOR").equals("0")){
			my_color.setHint(R.string.click_select);
		} else {
			my_color.setText(Tools.getPreference(mContext, "SELECT_CAR_COLOR"));
		}
		
	}

	@Override
	public void onClick(View v) {
		// The local dialog shadows the field; each option starts its activity for a result and
		// then dismisses the inner dialog held by TouxiangDialog.
		if (v == imageView) {//点击头部图片
			final TouxiangDialog dialog = new TouxiangDialog(this);

			dialog.setOnCaremaClickListener(new CaremaOnClickListener() {
				@Override
				public void onCaremaClick() {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full photo to temp.jpg in the external storage root,
					// and onActivityResult reads that same path, so the two names must match.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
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
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, PICK_RESULT);
					dialog.dialog.dismiss();
				}
			});

		} else if (v == line_my_name) {
			// The layout dialog_edittext with its field et_carNum is reused for name, phone, plate
			// and space number; only the title, hint and input type differ.
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_edittext, null);
			final EditText et_carNum = (EditText) view
					.findViewById(R.id.et_carNum);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText(getResources().getString(R.string.input_name));
			et_carNum.setHint(getResources().getString(R.string.input_name));
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The trimmed text goes to both the label and the preference; an empty entry
					// stores "", which onResume shows as empty text rather than the hint, because
					// only "0" selects the hint.
					my_name.setText(et_carNum.getText().toString().trim());
					Tools.savePreference(mContext, "PREF_KEY_USERNAME", et_carNum.getText().toString()
							.trim());
					// The soft keyboard is closed with the EditText's window token before the
					// dialog is dismissed.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);

					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
		} else if (v == line_my_sex) {

			final View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_select_sex, null);
			RadioGroup R_sex = (RadioGroup) view.findViewById(R.id.sex);
			RadioButton R_male = (RadioButton) view.findViewById(R.id.male);
			RadioButton R_female = (RadioButton) view.findViewById(R.id.female);

			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();

			// A radio pick updates the label at once, but only OK saves it; after a cancel the
			// label shows the pick while the preference keeps the old value, and submit sends the
			// preference because it is re-read just before the request.
			R_sex.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton checked = (RadioButton) view
							.findViewById(group.getCheckedRadioButtonId());
					my_sex.setText(checked.getText());
				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves whatever the label shows, so OK with no pick stores the label's
					// earlier text.
					Tools.savePreference(Complete_infoActivity.this, "PREF_KEY_USERSEX", my_sex.getText()
							.toString().trim());
					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();// 取消弹出框
				}
			});

		} else if (v == line_my_phone) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_edittext, null);
			final EditText et_carNum = (EditText) view
					.findViewById(R.id.et_carNum);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText(getResources().getString(R.string.input_phone));
			et_carNum.setHint(getResources().getString(R.string.input_phone));
			// Numeric input type, so the keyboard offers digits for the phone number.
			et_carNum.setInputType(InputType.TYPE_CLASS_NUMBER);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					my_phone.setText(et_carNum.getText().toString().trim());
					Tools.savePreference(Complete_infoActivity.this, "PREF_KEY_USERPHONE", et_carNum.getText()
							.toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);

					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});
		} else if (v == line_my_community) {//小区
			// Opening the community picker clears the saved garage name and XIAOQU_ID; on return
			// onResume reads PARK_NAME "" (not "0"), sets empty text so the hint appears, and
			// submit stays blocked until a garage is chosen again.
			Intent my_province = new Intent(this, Add_provinceActivity.class);
			startActivity(my_province);
			Tools.savePreference(mContext, "PARK_NAME", "");//把车库设置为空
			Tools.savePreference(mContext, "XIAOQU_ID", "");//把小区id设置为空
			my_park.setHint("添加车库");
			// Only the hint changes; the car type label keeps any text it already has.
			my_car_type.setHint("请选择车辆类型");
			
		} else if (v == line_my_car_type) {//车型
			Intent my_car_type = new Intent(this,Choice_car_typeActivity.class);
			startActivity(my_car_type);
		} else if (v == line_my_park) {//车库
			Intent add_park = new Intent(this,Add_parkActivity.class);
			startActivity(add_park);
		} else if (v == line_my_car_number) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_edittext, null);
			final EditText et_carNum = (EditText) view
					.findViewById(R.id.et_carNum);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText(getResources().getString(R.string.input_car_number));
			et_carNum.setHint(getResources().getString(R.string.example2));
			
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();

			btn_ok.setOnClickListener(new OnClickListener() {
				@SuppressLint("DefaultLocale")
				@Override
				public void onClick(View v) {
					// Only the display is upper-cased; the preference keeps the case as typed.
					String str_car_num = et_carNum.getText().toString().trim();
					my_car_number.setText(str_car_num.toUpperCase());
					Tools.savePreference(Complete_infoActivity.this, "SELECT_CAR_NUMBER",
							et_carNum.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);

					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});

		}  else if (v == line_my_parkNum) {
			// Parking space number dialog; OK saves the trimmed text to PARK_NUM.
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_edittext, null);
			final EditText et_carNum = (EditText) view
					.findViewById(R.id.et_carNum);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			txt_title.setText(getResources().getString(R.string.input_park_number));
			et_carNum.setHint(getResources().getString(R.string.example1));
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setView(view);
			dialog = builder.create();
			dialog.show();

			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					my_parkNum.setText(et_carNum.getText().toString().trim());
					Tools.savePreference(Complete_infoActivity.this, "PARK_NUM", et_carNum.getText()
							.toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);

					dialog.dismiss();
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(et_carNum.getWindowToken(), 0);
					dialog.dismiss();
				}
			});

		}
		else if (v == line_my_color) {
			// Colour is chosen in a separate activity and read back from SELECT_CAR_COLOR on
			// resume.
			Intent car_color = new Intent(this,My_car_colorActivity.class);
			startActivity(car_color);
		}else if (v == btn_ok) {
				// All nine labels must hold non-blank text; hints do not count, because getText
				// returns only the text.
				if(my_name.getText().toString().trim().length()>0&&my_sex.getText().toString().trim().length()>0
					&&my_phone.getText().toString().trim().length()>0&&my_community.getText().toString().trim().length()>0
					&&my_park.getText().toString().trim().length()>0&&my_parkNum.getText().toString().trim().length()>0
					&&my_car_type.getText().toString().trim().length()>0&&my_car_number.getText().toString().trim().length()>0
					&&my_color.getText().toString().trim().length()>0){
				
				
				// The typed part of the plate must be exactly five characters after trimming; for
				// example "ab123" passes and becomes "AB123", appended to the two spinner choices,
				// while "ab12" only shows the format toast.
				if(my_car_number.getText().toString().trim().length()==5){
					String car_num=province_short+english_short+my_car_number.getText().toString().trim().toUpperCase();
					// Every value here except the plate comes from the str_ fields, loaded from
					// preferences by onResume and, for the four typed in dialogs, again here.
					// Park guid is passed before park number.
					str_name = Tools.getPreference(mContext, "PREF_KEY_USERNAME");
					str_sex = Tools.getPreference(mContext, "PREF_KEY_USERSEX");
					str_phone = Tools.getPreference(mContext, "PREF_KEY_USERPHONE");
					str_parkNum = Tools.getPreference(mContext, "PARK_NUM");
					// Arguments are positional, so their order must match the CompleteUser_async
					// constructor; str_community is the COMMITY_GUID preference, not the intent's
					// commity_guid.
					new CompleteUser_async(str_id,str_name,str_sex,str_phone,str_community,str_car_type,car_num.toUpperCase(),str_color,str_parkGuid,str_parkNum,Complete_infoActivity.this).execute();
				}else{
					Tools.showToast(Complete_infoActivity.this, "车牌号输入格式不对");
				}
					
				}else {
				Tools.showToast(mContext, "请完善信息");
			}

		}

	}

	//以下 头像处理
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results from the camera, gallery or crop end here.
		if (resultCode == NONE)
			return;
		// This check comes before the data null check because the camera was told to write to
		// temp.jpg, so the photo is read from that file and data can be null.
		if (requestCode == CAREMA_RESULT) {
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}
		// The gallery and crop results both need data, so without it nothing further happens.
		if (data == null)
			return;
		if (requestCode == PICK_RESULT) {
			// The gallery returns the picked image's content Uri, which goes straight to cropping.
			startPhotoZoom(data.getData());
		}
		if (requestCode == PHOTORESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// Because of return-data true, the crop activity returns the cropped bitmap under
				// the "data" extra.
				lastPhoto = extras.getParcelable("data");
				imageView.setImageBitmap(lastPhoto);
				
				// The bitmap is sent as a Base64 string; with no connection the new avatar is
				// shown locally but not uploaded.
				String img = Tools.Bitmap2StrByBase64(lastPhoto);
                if(Tools.isConnected(Complete_infoActivity.this)) {	
                	// The bar is shown before the task starts and is passed to UpdatePic_async.
                	lineBar.setVisibility(View.VISIBLE);
					new UpdatePic_async(Tools.getPreference(mContext, "PREF_KEY_USERID"),img,lineBar,Complete_infoActivity.this).execute();
	           	} 
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 裁剪
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop action for a 1:1 crop scaled to 200 by 200 pixels and returned as a
		// bitmap in the result extras, which arrives as PHOTORESOULT.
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
	@Override
	public void onBackPressed() {
		try {
			// A managed dialog: onCreateDialog builds it on the first call and later calls reuse
			// it; if showing throws, back falls through to the default behaviour.
			showDialog(Dialog_confirm_quit);
		}catch (Exception ee){
			ee.printStackTrace();
			super.onBackPressed();
		}
	}
	/**
	 * Id of the quit confirmation, the only id handled in onCreateDialog.
	 */
	private static final int Dialog_confirm_quit = 10;
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case Dialog_confirm_quit:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认要退出?");
			builder.setTitle("提示：");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Clears the login flag and leaves through the default back behaviour; the
					// preference writes after it still run, because finishing does not end the
					// current method.
					Constants.isLoginFlag = false;
					Complete_infoActivity.super.onBackPressed(); 
					// User id, city name and garage name are cleared, so the next launch starts
					// logged out.
					Tools.savePreference(Complete_infoActivity.this, "PREF_KEY_USERID",""); //把用户id清空
					Tools.savePreference(Complete_infoActivity.this, "CITYNAME",""); 
					Tools.savePreference(Complete_infoActivity.this, "PARK_NAME","");    //清空车库名称
					 finish(); 
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			return builder.create();
		}
		// Any other id goes to the framework default.
		return super.onCreateDialog(id);
	}
	
	
}
