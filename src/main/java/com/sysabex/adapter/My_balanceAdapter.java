/*
 * Builds the account record rows, one per top-up or spend. Each row shows the record type, the
 * date, a signed amount, and the balance after that record. changeddata swaps in a new list and
 * asks the list view to redraw. Rows are recycled through a holder kept in the view tag.
 */
package com.sysabex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.My_AccountBean;

import java.util.ArrayList;

/**
 * 我的账户的记录: 每行是一笔充值或消费, 显示类型, 时间, 收入(+)或支出(-), 和这笔之后的余额.
 */
public class My_balanceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My_AccountBean> list;

	public My_balanceAdapter(ArrayList<My_AccountBean> list, Context context) {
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

	/**
	 * 更改数据适配器
	 */
	public void changeddata(ArrayList<My_AccountBean> list) {
		// The new list replaces the old reference rather than being copied into it, and the notify
		// call makes the list view ask for the count and rows again.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_balance_item, null);
			holder.txt_type = (TextView) convertView.findViewById(R.id.txt_type);
			holder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			holder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			holder.txt_all_money = (TextView) convertView
					.findViewById(R.id.txt_all_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		My_AccountBean bean = list.get(position);
		holder.txt_type.setText(bean.getT_Style());
		holder.txt_time.setText(bean.getT_Date());
		// 有收入的记录显示 +收入, 其余显示 -支出
		if (Double.parseDouble(bean.getT_inMoney()) > 0) {
			holder.txt_money.setText("+" + bean.getT_inMoney());
		} else {
			holder.txt_money.setText("-" + bean.getT_outMoney());
		}
		holder.txt_all_money.setText("余额 " + bean.getT_Money());
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_type;
		private TextView txt_time;
		private TextView txt_money;
		private TextView txt_all_money;
	}
}
