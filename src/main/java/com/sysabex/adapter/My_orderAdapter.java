/*
 * Shows a list of orders from GetClearCarBean rows, reusing rows through a ViewHolder kept in the
 * row tag. Each row shows the total of its child items' money, the plate, the date, the community
 * name and a state label. The public currentPosition field picks the one row whose failure panel
 * is shown. changeddata swaps in a new list and redraws the rows.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.GetClearCarBean;

import java.util.ArrayList;

public class My_orderAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GetClearCarBean> list;
	/**
	 * Read only in getView; it starts at 0, so the first row's failure panel shows until a caller
	 * sets another position and the rows are redrawn.
	 */
	public int currentPosition;

	public My_orderAdapter(ArrayList<GetClearCarBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 && position >= 0
				&& position <= list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 更改数据适配器
	 */
	public void changeddata(ArrayList<GetClearCarBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_order_item, null);
			holder.order_fail = (RelativeLayout) convertView
					.findViewById(R.id.order_fail);
			holder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			holder.order_money = (TextView) convertView
					.findViewById(R.id.order_money);
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.order_time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.order_address = (TextView) convertView
					.findViewById(R.id.order_address);
			holder.fail_cause = (TextView) convertView
					.findViewById(R.id.fail_cause);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The order total is the sum of each child's T_Money string parsed as a double.
		double all_money = 0;
		for (int i = 0; i < list.get(position).getChildrenBeans().size(); i++) {
			String str_Mon = list.get(position)
					.getChildrenBeans().get(i).getT_Money();
			all_money = all_money + Double.parseDouble(str_Mon);
		}
		// The total is cut at the decimal point rather than rounded. For example, 12.5 plus 3.0
		// gives "15.5", which is shown as "15元".
		holder.order_money.setText(String.valueOf(all_money).substring(0,
				String.valueOf(all_money).indexOf(".")) + "元");
		holder.order_number.setText(list.get(position).getT_Car_Num());
		// Only the first ten characters of the date string are kept.
		holder.order_time.setText(list.get(position).getT_Date()
				.substring(0, 10));
		holder.order_address.setText(list.get(position).getT_Commity_Name());
		holder.fail_cause.setText(list.get(position).getT_Reason());
		// A state of "已完成" is shown as "完成" in the title colour; any other state is shown as
		// given, in red.
		if (list.get(position).getT_State().equals("已完成")) {
			holder.order_type.setText("完成");
			holder.order_type.setTextColor(context.getResources().getColor(
					R.color.titile_background));
		} else {
			holder.order_type.setText(list.get(position).getT_State());
			holder.order_type.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		// Exactly one row, the one at currentPosition, shows its failure panel. Every other row
		// hides it, so recycled rows are reset.
		if (position == currentPosition) {
			holder.order_fail.setVisibility(View.VISIBLE);
		} else {
			holder.order_fail.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView order_type;
		private TextView order_money;
		private TextView order_number;
		private TextView order_time;
		private TextView order_address;
		private TextView fail_cause;
		private RelativeLayout order_fail;
	}

}
