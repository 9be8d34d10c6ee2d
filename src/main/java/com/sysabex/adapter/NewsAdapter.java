/*
 * Builds news rows, each with a picture, a title and a date, and caches the child views in a
 * holder saved in each row's tag. changeddata replaces the whole list and redraws. Pictures are
 * loaded through the shared image loader, which must already be initialised, as MainActivity does
 * at startup.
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
import com.sysabex.bean.GetNewsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 新闻列表: 每行显示新闻的图片, 标题和日期.
 */
public class NewsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GetNewsBean> list;

	public NewsAdapter(ArrayList<GetNewsBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	/** 换成新的数据并刷新列表 */
	public void changeddata(ArrayList<GetNewsBean> list) {
		// The new list replaces the old reference and is not merged into it, so the caller owns
		// whatever list it passes in.
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_news_item, null);
			holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.news_title.setText(list.get(position).getT_News_Title());
		holder.news_time.setText(list.get(position).getT_News_Date());
		// The picture field is passed on as a full address, unlike the exchange history, which
		// puts IP_URL and "Attach/" in front of a file name.
		ImageLoader.getInstance().displayImage(list.get(position).getT_News_Pic(), holder.news_img);
		return convertView;
	}

	private class ViewHolder {
		private ImageView news_img;
		private TextView news_title;
		private TextView news_time;
	}
}
