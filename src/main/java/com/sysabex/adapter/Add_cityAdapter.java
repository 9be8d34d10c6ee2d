/*
 * Fills the shared picker row with the city name of each bean; counting and row recycling come
 * from the base adapter.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Add_cityBean;

import java.util.ArrayList;

/**
 * 城市列表: 每行一个城市名
 */
public class Add_cityAdapter extends Add_listAdapter<Add_cityBean> {

	public Add_cityAdapter(ArrayList<Add_cityBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Add_cityBean bean) {
		return bean.getCityName();
	}
}
