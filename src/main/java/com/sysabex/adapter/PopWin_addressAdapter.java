/*
 * Builds the rows of the address popup, each showing the community name, the building and the
 * parking space number. Rows are recycled through a holder saved in the view tag, so each child
 * view is found only once per row. getCount reads the list directly, so it must not be null, and
 * after refilling it the caller has to notify the adapter.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.My_addressBean;

import java.util.ArrayList;

/**
 * 选地址下拉框: 小区名称、楼栋、停车位. The list is the caller's own, refilled in place by the caller.
 */
public class PopWin_addressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My_addressBean> list;

	public PopWin_addressAdapter(ArrayList<My_addressBean> list, Context context) {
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
					R.layout.list_address_popupwindow, null);
			holder.txt_commity = (TextView) convertView
					.findViewById(R.id.txt_commity);
			holder.txt_park = (TextView) convertView
					.findViewById(R.id.txt_park);
			holder.txt_parkNum = (TextView) convertView
					.findViewById(R.id.txt_parkNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a recycled row never keeps values from the
		// address it showed before.
		holder.txt_commity.setText(list.get(position).getT_Commity_Name());// 小区名称
		holder.txt_park.setText(list.get(position).getParkName());// 楼栋
		holder.txt_parkNum.setText(list.get(position).getT_Commity_ParkNum());// 停车位
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_commity;
		private TextView txt_park;
		private TextView txt_parkNum;
	}
}
