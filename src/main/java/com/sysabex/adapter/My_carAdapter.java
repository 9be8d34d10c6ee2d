/*
 * Shows the user's cars, inflating list_car_item per row and reusing rows through a ViewHolder
 * kept in the row tag. Each row shows the plate, colour and style. The row at position 0 is styled
 * as the default car. changeddata swaps in a new list and redraws the rows.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.My_carBean;

import java.util.ArrayList;

public class My_carAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<My_carBean> list;
	/**
	 * One holder field is shared by every getView call and overwritten each time, so it is valid
	 * only within the current call.
	 */
	private ViewHolder holder;

	public My_carAdapter(ArrayList<My_carBean> list, Context context) {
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
	public void changeddata(ArrayList<My_carBean> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_car_item, null);
			holder.txt_default = (TextView) convertView
					.findViewById(R.id.txt_default);
			holder.car_number = (TextView) convertView
					.findViewById(R.id.car_number);
			holder.car_type = (TextView) convertView
					.findViewById(R.id.car_type);
			holder.car_color = (TextView) convertView
					.findViewById(R.id.car_color);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The plate number is upper-cased for display only; the bean keeps its own value.
		holder.car_number.setText(list.get(position).getT_Car_Num()
				.toUpperCase());
		holder.car_color.setText(list.get(position).getT_Car_Color());
		holder.car_type.setText(list.get(position).getT_Car_Style());
		// Only the first row shows the default marker and the title colour. Every other row hides
		// the marker but keeps its space, and uses the address colour. Both branches set all three
		// colours, so a recycled row loses the previous item's styling.
		if (position == 0) {
			holder.txt_default.setVisibility(View.VISIBLE);
			holder.car_number.setTextColor(context.getResources().getColor(
					R.color.titile_background));
			holder.car_type.setTextColor(context.getResources().getColor(
					R.color.titile_background));
			holder.car_color.setTextColor(context.getResources().getColor(
					R.color.titile_background));
			
		} else {
			holder.txt_default.setVisibility(View.INVISIBLE);
			holder.car_number.setTextColor(context.getResources().getColor(
					R.color.address_color));
			holder.car_type.setTextColor(context.getResources().getColor(
					R.color.address_color));
			holder.car_color.setTextColor(context.getResources().getColor(
					R.color.address_color));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_default;
		private TextView car_number;
		private TextView car_type;
		private TextView car_color;
	}

}
