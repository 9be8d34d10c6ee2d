/*
 * Fills the shared picker row with the park name of each bean; counting and row recycling come
 * from the base adapter.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Add_parkBean;

import java.util.ArrayList;

/**
 * 车库列表: 每行一个车库名
 */
public class Add_parkAdapter extends Add_listAdapter<Add_parkBean> {

	public Add_parkAdapter(ArrayList<Add_parkBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Add_parkBean bean) {
		return bean.getParkName();
	}
}
