/*
 * Fills the shared picker row with the district name of each bean; counting and row recycling come
 * from the base adapter.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Add_areaBean;

import java.util.ArrayList;

/**
 * 区县列表: 每行一个区县名
 */
public class Add_areaAdapter extends Add_listAdapter<Add_areaBean> {

	public Add_areaAdapter(ArrayList<Add_areaBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Add_areaBean bean) {
		return bean.getDistrictName();
	}
}
