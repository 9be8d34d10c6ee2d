package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.Add_commityBean;

import java.util.ArrayList;

/**
 * 小区列表: 每行小区名, 下面是所在街道
 */
public class Add_commityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Add_commityBean> list;
	private ViewHolder holder;

	public Add_commityAdapter(ArrayList<Add_commityBean> list, Context context) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_add_address_item, null);
			holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
			holder.txt_explain = (TextView) convertView.findViewById(R.id.txt_explain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_address.setText(list.get(position).getT_Commity_Name());
		holder.txt_explain.setVisibility(View.VISIBLE);
		holder.txt_explain.setText(list.get(position).getT_Commity_Street());
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_address;
		private TextView txt_explain;
	}

}
