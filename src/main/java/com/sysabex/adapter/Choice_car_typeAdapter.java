/*
 * Fills the shared picker row with the car style of each bean, so selections can be matched back
 * to the style strings the server uses.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Choice_car_typBean;

import java.util.ArrayList;

/**
 * 车型列表: 每行一个车型
 */
public class Choice_car_typeAdapter extends Add_listAdapter<Choice_car_typBean> {

	public Choice_car_typeAdapter(ArrayList<Choice_car_typBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Choice_car_typBean bean) {
		return bean.getT_Car_Style();
	}
}
