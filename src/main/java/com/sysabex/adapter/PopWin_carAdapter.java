/*
 * Builds the rows of the car popup, each showing the plate, the colour and the style. Rows are
 * recycled through a holder saved in the view tag. getCount reads the list directly, so it must
 * not be null, and after refilling it the caller has to notify the adapter.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.My_carBean;

import java.util.ArrayList;

/**
 * 选车下拉框: 车牌、颜色、车型. The list is the caller's own, refilled in place by the caller.
 */
public class PopWin_carAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My_carBean> list;

	public PopWin_carAdapter(ArrayList<My_carBean> list, Context context) {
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
					R.layout.list_car_popupwindow, null);
			holder.txt_carNum = (TextView) convertView
					.findViewById(R.id.txt_carNum);
			holder.txt_color = (TextView) convertView
					.findViewById(R.id.txt_color);
			holder.txt_carType = (TextView) convertView
					.findViewById(R.id.txt_carType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The plate is upper-cased only for display, so "ab123" shows as "AB123" while the bean
		// keeps its original text. The plate must not be null, because toUpperCase is called on it
		// directly.
		holder.txt_carNum.setText(list.get(position).getT_Car_Num()
				.toUpperCase());// 车牌
		holder.txt_color.setText(list.get(position).getT_Car_Color());// 颜色
		holder.txt_carType.setText(list.get(position).getT_Car_Style());// 车型
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_carNum;
		private TextView txt_color;
		private TextView txt_carType;
	}
}
