/*
 * Builds the rows of a popup list from a list of style beans. Each row shows one text taken from
 * getT_Goods_Style. A new row caches its text view in a holder stored as the view tag, so recycled
 * rows reuse it. The list is kept by reference and must not be null.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.CommityStyle_Bean;

import java.util.ArrayList;

/**
 * 小区类型列表 (第一行 "全部"): 每行一个类型名
 */
public class CommityStyle_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommityStyle_Bean> list;
	private ViewHolder holder;

	public CommityStyle_Adapter(ArrayList<CommityStyle_Bean> list, Context context) {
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
		// A row is inflated only when there is none to recycle; otherwise the holder saved in the
		// view's tag supplies the text view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_popupwindow2, null);
			holder.txt = (TextView) convertView.findViewById(R.id.txt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The text is set on every call, so a recycled row always shows its new position's style
		// and never the previous one.
		holder.txt.setText(list.get(position).getT_Goods_Style());
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt;
	}

}
