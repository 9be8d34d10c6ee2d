/*
 * Builds one row per cost item of an order, showing the cost type and the amount in yuan. Rows are
 * recycled through a holder saved in each row's tag. The list is held by reference and must not be
 * null, because getCount reads it directly.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.ChildrenBean;

import java.util.ArrayList;

/**
 * 消费记录: 一条订单的各项费用 (洗车、内饰、快洗) 和金额.
 */
public class Record_costsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChildrenBean> list;

	public Record_costsAdapter(ArrayList<ChildrenBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_record_costs_item, null);
			holder.txt_type = (TextView) convertView
					.findViewById(R.id.txt_type);
			holder.txt_money = (TextView) convertView
					.findViewById(R.id.txt_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_type.setText(list.get(position).getT_Style());// 消费类型
		// The unit is appended to whatever text the bean holds, so "25" shows as "25元". A null
		// amount would show as "null元", because string concatenation turns null into "null".
		holder.txt_money.setText(list.get(position).getT_Money() + "元");// 金额
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_type;
		private TextView txt_money;
	}
}
