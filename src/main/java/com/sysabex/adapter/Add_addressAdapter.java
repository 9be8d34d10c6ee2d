/*
 * Fills the shared single-line picker row with the province name of each bean; the base adapter
 * supplies all the other list behaviour.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Add_provinceBean;

import java.util.ArrayList;

/**
 * 省份列表: 每行一个省名
 */
public class Add_addressAdapter extends Add_listAdapter<Add_provinceBean> {

	public Add_addressAdapter(ArrayList<Add_provinceBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Add_provinceBean bean) {
		return bean.getProvinceName();
	}
}
