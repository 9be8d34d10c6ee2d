/*
 * Shows the user's saved addresses, inflating list_address_item per row and reusing rows through a
 * ViewHolder kept in the row tag. The badge, its background and the text colours depend on both
 * the row position and the item's default flag, which is compared with "是". changeddata swaps in a
 * new list and redraws the rows.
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
import com.sysabex.bean.My_addressBean;
import com.sysabex.until.MarqueTextView;

import java.util.ArrayList;

public class My_addressAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<My_addressBean> list;
	/**
	 * One holder field is shared by every getView call and overwritten each time, so it is valid
	 * only within the current call.
	 */
	private ViewHolder holder;

	public My_addressAdapter(ArrayList<My_addressBean> list, Context context) {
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
	public void changeddata(ArrayList<My_addressBean> list) {
		// Replaces the list reference and asks the list view to rebuild its rows; passing null
		// makes getCount return zero.
		this.list = list;
		this.notifyDataSetChanged();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_address_item, null);
			holder.txt_default = (TextView) convertView
					.findViewById(R.id.txt_default);
			holder.txt_address = (MarqueTextView) convertView
					.findViewById(R.id.txt_address);
			holder.txt_number = (MarqueTextView) convertView
					.findViewById(R.id.txt_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// There are three cases. The first row, when not flagged, gets the bg_red2x badge with
		// default1 and the title colour. A flagged row below the top gets the moren badge with
		// default2. Anything else, including a flagged first row, hides the badge with INVISIBLE
		// so it keeps its space, and uses the address colour.
		if (position == 0
				&& !list.get(position).getT_Commity_Default().equals("是")) {
			holder.txt_default.setVisibility(View.VISIBLE);
			holder.txt_default.setBackground(context.getResources().getDrawable(
					R.drawable.bg_red2x));
			holder.txt_default.setText(context.getString(R.string.default1));
			holder.txt_address.setTextColor(context.getResources().getColor(
					R.color.titile_background));
			holder.txt_number.setTextColor(context.getResources().getColor(
					R.color.titile_background));
		} else if (list.get(position).getT_Commity_Default().equals("是")
				&& position != 0) {
			holder.txt_default.setVisibility(View.VISIBLE);
			holder.txt_default.setBackground(context.getResources().getDrawable(
					R.drawable.moren));
			holder.txt_default.setText(context.getString(R.string.default2));
			holder.txt_address.setTextColor(context.getResources().getColor(
					R.color.address_color));
			holder.txt_number.setTextColor(context.getResources().getColor(
					R.color.address_color));
		} else {
			holder.txt_default.setVisibility(View.INVISIBLE);
			holder.txt_address.setTextColor(context.getResources().getColor(
					R.color.address_color));
			holder.txt_number.setTextColor(context.getResources().getColor(
					R.color.address_color));
		}
		// The address reads as the name followed by province, city and street in brackets. For
		// example, name "A", province "P", city "C" and street "S" give "A(PCS)".
		holder.txt_address.setText(list.get(position).getT_Commity_Name() + "("
				+ list.get(position).getProvinceName()
				+ list.get(position).getCityName()
				+ list.get(position).getT_Commity_Street() + ")");
		holder.txt_number
				.setText(list.get(position).getT_Commity_ParkNum());
		return convertView;
	}

	private static class ViewHolder {
		private TextView txt_default;
		private MarqueTextView txt_address;
		private MarqueTextView txt_number;
	}

}
