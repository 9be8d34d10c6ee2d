/*
 * Builds rows for the exchange history from a list of history beans. Each row shows the goods
 * name, the points and money spent, the date, and the goods picture. A new row caches its child
 * views in a holder stored as the view tag, so a recycled row skips the findViewById lookups. The
 * list must not be null, because the count reads it directly.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysabex.Constants;
import com.sysabex.R;
import com.sysabex.bean.GetHistoryDataBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 交易历史: 每行显示兑换的商品图片, 名称, 用去的积分和金额, 兑换时间.
 */
public class Change_historyAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GetHistoryDataBean> list;

	public Change_historyAdapter(ArrayList<GetHistoryDataBean> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_history_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_integral = (TextView) convertView.findViewById(R.id.txt_integral);
			holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			// The holder goes into the tag so the else branch can get it back when this view is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetHistoryDataBean bean = list.get(position);
		holder.txt_name.setText(bean.getT_Goods());
		holder.txt_integral.setText(bean.getT_Integral());
		holder.txt_money.setText(bean.getT_Money());
		holder.txt_time.setText(bean.getT_Date());
		// 服务器给的是图片文件名, 和商品列表一样放在 Attach/ 下
		ImageLoader.getInstance().displayImage(Constants.IP_URL + "Attach/" + bean.getT_GoodsPic(), holder.img);
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView txt_name;
		private TextView txt_integral;
		private TextView txt_money;
		private TextView txt_time;
	}
}
