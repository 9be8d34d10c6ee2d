/*
 * Feeds a list of redeemable goods from IntegralBean rows, inflating list_integral_item once per
 * row and reusing recycled rows through a ViewHolder stored in the row tag. getView fills in the
 * name, image, stock count, points price and money price from the bean's string fields. The
 * literal text "null" is treated as an absent value throughout, and a points or money value of "0"
 * counts as having no price of that kind.
 */
package com.sysabex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.bean.IntegralBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Integral_Adapter extends BaseAdapter {
	private Context context;
	private ArrayList<IntegralBean> list;

	/**
	 * The list reference is stored as given, so later changes to it show only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public Integral_Adapter(ArrayList<IntegralBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list view never calls getView.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 && position >= 0
				&& position <= list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an item's id changes when items are inserted or removed
		// before it.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// ViewHolder back from the tag, which avoids repeating the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_integral_item, null);

			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_integral = (TextView) convertView
					.findViewById(R.id.txt_integral);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.line_jifen = (LinearLayout) convertView
					.findViewById(R.id.line_jifen);
			holder.line_jine = (LinearLayout) convertView
					.findViewById(R.id.line_jine);
			holder.txt_explain = (TextView) convertView
					.findViewById(R.id.txt_explain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no points price the points area is hidden and txt_explain shows the money price
		// instead; otherwise the points value goes into txt_integral. Both branches set both
		// visibilities because a recycled row still carries the previous item's state.
		if (list.get(position).getT_Integral() == null
				|| list.get(position).getT_Integral().equals("null")
				|| list.get(position).getT_Integral().equals("0")) {
			holder.line_jifen.setVisibility(View.GONE);
			holder.txt_explain.setVisibility(View.VISIBLE);
			holder.txt_explain.setText(list.get(position).getT_Money());
		} else {
			holder.line_jifen.setVisibility(View.VISIBLE);
			holder.txt_explain.setVisibility(View.GONE);
			holder.txt_integral.setText(list.get(position).getT_Integral());
		}
		
		if (list.get(position).getT_Goods().equals("null")) {
			holder.txt_name.setText("");
		} else {
			holder.txt_name.setText(list.get(position).getT_Goods());
		}
		// The image is stretched to the view's bounds, and ImageLoader loads it into whichever
		// recycled ImageView this row now owns.
		holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(
				list.get(position).getT_GoodsPic(), holder.img);

		// A missing stock count is shown as 0.
		if (list.get(position).getRemainNum().equals("null")) {
			holder.txt_num.setText("0");
		} else {
			holder.txt_num.setText(list.get(position).getRemainNum());
		}
		// This block runs after the points block: a money price shows in txt_explain next to
		// the points, which stay as set above.
		if (list.get(position).getT_Money() == null
				|| list.get(position).getT_Money().equals("null")
				|| list.get(position).getT_Money().equals("0")) {
			// With no money price the money area is hidden and the points text is written again.
			holder.line_jine.setVisibility(View.GONE);
			holder.txt_integral.setVisibility(View.VISIBLE);
			holder.txt_integral.setText(list.get(position).getT_Integral());
		} else {
			holder.line_jine.setVisibility(View.VISIBLE);
			holder.txt_explain.setVisibility(View.VISIBLE);
			holder.txt_explain.setText(list.get(position).getT_Money());
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView txt_name;
		private TextView txt_num;
		private TextView txt_integral;
		private TextView txt_explain;
		private ImageView img;
		private LinearLayout line_jifen;
		private LinearLayout line_jine;

	}

}
