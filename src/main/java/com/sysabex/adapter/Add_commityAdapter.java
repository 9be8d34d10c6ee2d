/*
 * Fills the shared picker row with each community name, and overrides the optional second line so
 * it shows that community's street.
 */
package com.sysabex.adapter;

import android.content.Context;

import com.sysabex.bean.Add_commityBean;

import java.util.ArrayList;

/**
 * 小区列表: 每行小区名, 下面是所在街道
 */
public class Add_commityAdapter extends Add_listAdapter<Add_commityBean> {

	public Add_commityAdapter(ArrayList<Add_commityBean> list, Context context) {
		super(list, context);
	}

	@Override
	protected String text(Add_commityBean bean) {
		return bean.getT_Commity_Name();
	}

	@Override
	protected String explain(Add_commityBean bean) {
		return bean.getT_Commity_Street();
	}
}
