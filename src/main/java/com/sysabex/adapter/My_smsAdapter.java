/*
 * Builds message rows, each with a title, the message text, and an unread dot. A row hides the dot
 * only when its read state is exactly "已阅读". Views are recycled through a holder saved in the view
 * tag. The list must not be null, because the count reads it directly.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.My_smsBean;

import java.util.ArrayList;

/**
 * 消息列表: 每行是标题和内容, 没有"已阅读"的消息带一个红点.
 */
public class My_smsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My_smsBean> list;

	public My_smsAdapter(ArrayList<My_smsBean> list, Context context) {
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
					R.layout.list_sms_item, null);
			holder.tit = (TextView) convertView.findViewById(R.id.tit);
			holder.txt_sms = (TextView) convertView.findViewById(R.id.txt_sms);
			holder.img_new = (ImageView) convertView.findViewById(R.id.img_new);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tit.setText(list.get(position).getT_Title());
		holder.txt_sms.setText(list.get(position).getSms());
		// Both branches set the visibility because rows are recycled; without the VISIBLE branch,
		// a row reused from a read message would hide the dot of an unread one. Any other value,
		// including null, counts as unread.
		if ("已阅读".equals(list.get(position).getIfRead())) {
			holder.img_new.setVisibility(View.INVISIBLE);
		} else {
			holder.img_new.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tit;
		private TextView txt_sms;
		private ImageView img_new;
	}
}
