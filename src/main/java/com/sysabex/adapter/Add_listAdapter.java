/*
 * Base adapter for the picker lists, which all share one row layout. Each subclass supplies only
 * the main text and, if it wants one, a second explanatory line. The list is kept by reference and
 * must not be null, because the count and item lookups read it directly. Item ids are simply
 * positions.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;

import java.util.ArrayList;

/**
 * 选择列表 (省、市、区县、小区、车库、车型) 共用: 每行一个名称 (list_add_address_item),
 * 有说明时显示在名称下面.
 */
public abstract class Add_listAdapter<T> extends BaseAdapter {
	private Context context;
	private ArrayList<T> list;

	public Add_listAdapter(ArrayList<T> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/** 一行的名称 */
	protected abstract String text(T bean);

	/** 名称下面的说明, 没有时为 null */
	protected String explain(T bean) {
		// The default null means the explanation view is never touched for subclasses that do not
		// override this.
		return null;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_add_address_item, null);
		}
		((TextView) convertView.findViewById(R.id.txt_address)).setText(text(list.get(position)));
		// The subclass's explain runs for every row, and the explanation view is only made visible
		// and filled when it returns non-null.
		String explain = explain(list.get(position));
		if (explain != null) {
			TextView txt_explain = (TextView) convertView.findViewById(R.id.txt_explain);
			txt_explain.setVisibility(View.VISIBLE);
			txt_explain.setText(explain);
		}
		return convertView;
	}
}
