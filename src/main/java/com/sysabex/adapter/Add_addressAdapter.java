package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.Add_provinceBean;

import java.util.ArrayList;

/**
 * 省份列表: 每行一个省名
 */
public class Add_addressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Add_provinceBean> list;
	private ViewHolder holder;

	public Add_addressAdapter(ArrayList<Add_provinceBean> list, Context context) {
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txt_address.setText(list.get(position).getProvinceName());
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_address;
	}

}
