/*
 * Lets the user pick one of ten car colours and hands the choice back through a stored preference.
 * init_UI pairs each colour's row layout with the text view holding its label and makes the
 * activity the click listener for all ten rows. onClick matches the clicked row by identity, saves
 * that row's trimmed label under "SELECT_CAR_COLOR" and closes the screen.
 */
package com.sysabex.myself;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.until.Tools;

/**
 * 车辆颜色选择
 */
public class My_car_colorActivity extends Activity implements OnClickListener {
	/**
	 * Labels whose text is what gets saved; each pairs with the row layout of the same colour name
	 * below.
	 */
	private TextView txt_black, txt_grey, txt_pink, txt_purple, txt_white,
			txt_brown, txt_red, txt_blue, txt_yellow, txt_green;
	/**
	 * Clickable rows; onClick compares the clicked view against these by reference.
	 */
	private LinearLayout car_black, car_grey, car_pink, car_purple, car_white,
			car_brown, car_red, car_blue, car_yellow, car_green;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_car_color);
		init_UI();
	}

	/**
	 * 初始化视图的控件信息
	 */
	public void init_UI() {
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		TextView txt_title = (TextView) findViewById(R.id.txt_title);

		// The back arrow has its own listener, so the activity's onClick is reached only from the
		// ten colour rows.
		btn_back.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		txt_title.setText(R.string.select_color);
			//文本
		txt_black = (TextView) findViewById(R.id.txt_black);
		txt_grey = (TextView) findViewById(R.id.txt_grey);
		txt_pink = (TextView) findViewById(R.id.txt_pink);
		txt_purple = (TextView) findViewById(R.id.txt_purple);
		txt_white = (TextView) findViewById(R.id.txt_white);
		txt_red = (TextView) findViewById(R.id.txt_red);
		txt_blue = (TextView) findViewById(R.id.txt_blue);
		txt_brown = (TextView) findViewById(R.id.txt_brown);
		txt_green = (TextView) findViewById(R.id.txt_green);
		txt_yellow = (TextView) findViewById(R.id.txt_yellow);
				//按钮
		car_black = (LinearLayout) findViewById(R.id.car_black);
		// Rows are looked up in a different order from the labels; the pairing is by name, not by
		// order.
		car_pink = (LinearLayout) findViewById(R.id.car_pink);
		car_grey = (LinearLayout) findViewById(R.id.car_grey);
		car_white = (LinearLayout) findViewById(R.id.car_white);
		car_red = (LinearLayout) findViewById(R.id.car_red);
		car_blue = (LinearLayout) findViewById(R.id.car_blue);
		car_brown = (LinearLayout) findViewById(R.id.car_brown);
		car_purple = (LinearLayout) findViewById(R.id.car_purple);
		car_green = (LinearLayout) findViewById(R.id.car_green);
		car_yellow = (LinearLayout) findViewById(R.id.car_yellow);
		
		car_black.setOnClickListener(this);
		car_grey.setOnClickListener(this);
		car_white.setOnClickListener(this);
		car_red.setOnClickListener(this);
		car_purple.setOnClickListener(this);
		car_blue.setOnClickListener(this);
		car_pink.setOnClickListener(this);
		car_brown.setOnClickListener(this);
		car_green.setOnClickListener(this);
		car_yellow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays null if the view matches none of the rows, and null is then saved.
		String str_color = null;
		// For a tap on car_red the red label's text is read and trimmed of surrounding spaces, and
		// that string is the stored value.
		if (v ==car_pink) {
			str_color = txt_pink.getText().toString().trim();
		} else if(v==car_black){
			str_color = txt_black.getText().toString().trim();
		}else if(v==car_grey){
			str_color = txt_grey.getText().toString().trim();
		}else if(v==car_white){
			str_color = txt_white.getText().toString().trim();
		}else if(v==car_red){
			str_color = txt_red.getText().toString().trim();
		}else if(v==car_blue){
			str_color = txt_blue.getText().toString().trim();
		}else if(v==car_brown){
			str_color = txt_brown.getText().toString().trim();
		}else if(v==car_green){
			str_color = txt_green.getText().toString().trim();
		}else if(v==car_yellow){
			str_color = txt_yellow.getText().toString().trim();
		}else if(v==car_purple){
			str_color = txt_purple.getText().toString().trim();
		}
		// The on-screen label text is saved, so the stored value is the display text of the chosen
		// colour.
		Tools.savePreference(My_car_colorActivity.this, "SELECT_CAR_COLOR", str_color);
		// Closes right after saving; the choice travels only through the preference, not through
		// an activity result.
		finish();
	}
}
