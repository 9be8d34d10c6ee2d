/*
 * Shows goods categories in two lists that are both backed by the same TextAdapter class. The
 * adapters hold no data of their own: they read the fields groups, children and selectedGroup at
 * draw time. Each load or click therefore replaces those fields first and then notifies the
 * adapters. Categories arrive once, through GoodsStylesuccess, from the GetGoodsStyle_async task
 * started by the constructor.
 */
package com.sysabex.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysabex.R;
import com.sysabex.async.GetGoodsStyle_async;
import com.sysabex.bean.GetGoodsStyle_Bean;
import com.sysabex.bean.GetGoodsStyle_Bean1;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类: 左边是大类, 点一个大类右边列出它的小类. 选中一个分类 (没有小类的大类直接选中) 时,
 * 把分类的 Guid 以分类名为键存到 "typeid" 偏好文件里, 再把分类名交给 OnSelectListener.
 */
public class ViewMiddle extends LinearLayout implements GetGoodsStyle_async.OnGetGoodsStyleSuccess {
	private ListView groupListView;
	private ListView childListView;
	/**
	 * Both lists start empty, so each adapter reports zero rows until the task delivers. The lists
	 * are replaced by assignment, never changed in place.
	 */
	private List<GetGoodsStyle_Bean> groups = new ArrayList<GetGoodsStyle_Bean>();
	private List<GetGoodsStyle_Bean1> children = new ArrayList<GetGoodsStyle_Bean1>();
	/**
	 * -1 matches no row position, so no group is highlighted until the first group tap.
	 */
	private int selectedGroup = -1;
	private OnSelectListener mOnSelectListener;

	/**
	 * The layout and its adapters are set up before the request starts, so the success callback
	 * always finds adapters to notify.
	 */
	public ViewMiddle(Context context) {
		super(context);
		init_UI(context);
		initData();
	}

	public void init_UI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_region, this, true);
		groupListView = (ListView) findViewById(R.id.listView);
		childListView = (ListView) findViewById(R.id.listView2);
		groupListView.setAdapter(new TextAdapter(true));
		childListView.setAdapter(new TextAdapter(false));
		groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GetGoodsStyle_Bean group = groups.get(position);
				selectedGroup = position;
				// The child adapter now reads the tapped group's own list. For example, tapping
				// group 1 with two children makes the right list report two rows after the notify
				// below.
				children = group.getChildrenBeans();
				((BaseAdapter) groupListView.getAdapter()).notifyDataSetChanged();
				((BaseAdapter) childListView.getAdapter()).notifyDataSetChanged();
				// A group with no children is itself the choice. A group that has children waits
				// for a tap on one of them.
				if (children.size() == 0) {
					select(group.getGuid(), group.getT_Goods_Style());
				}
			}
		});
		childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the children of the group tapped last, because that is the
				// list the right adapter showed.
				select(children.get(position).getGuid(), children.get(position).getT_Goods_Style());
			}
		});
	}

	/** 取商品分类 */
	public void initData() {
		// The task reports back through GoodsStylesuccess, which this view implements.
		GetGoodsStyle_async async = new GetGoodsStyle_async();
		async.execute();
		async.setOnGetDataListener(this);
	}

	@Override
	public void GoodsStylesuccess(List<GetGoodsStyle_Bean> classBeans) {
		// On a null result the current list (empty at start) stays, so the lists show nothing
		// rather than failing.
		if (classBeans != null) {
			// selectedGroup and children are left as they were. A highlight set before a reload
			// still applies to the same position in the new list.
			groups = classBeans;
			((BaseAdapter) groupListView.getAdapter()).notifyDataSetChanged();
		}
	}

	private void select(String guid, String name) {
		// The key is the shown name and the value is the Guid. Two categories with the same name
		// share one entry, and the later choice wins.
		SharedPreferences sp = getContext().getSharedPreferences("typeid", Context.MODE_PRIVATE);
		// commit writes before the listener runs, so the listener can already read the new Guid by
		// name.
		sp.edit().putString(name, guid).commit();
		if (mOnSelectListener != null) {
			mOnSelectListener.getValue(name);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		void getValue(String showText);
	}

	/** 大类或小类的列表, 一行一个分类名 (choose_item) */
	private class TextAdapter extends BaseAdapter {
		/**
		 * true serves the left (group) list, false the right (child) list.
		 */
		private boolean group;

		TextAdapter(boolean group) {
			this.group = group;
		}

		@Override
		public int getCount() {
			// The count is read live from the shared fields, which is why reassigning a field and
			// calling notifyDataSetChanged is enough.
			return group ? groups.size() : children.size();
		}

		@Override
		public Object getItem(int position) {
			return group ? groups.get(position) : children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, so choose_item's root view must be a TextView.
			TextView textView = (TextView) (convertView != null ? convertView
					: LayoutInflater.from(getContext()).inflate(R.layout.choose_item, parent, false));
			if (group) {
				textView.setText(groups.get(position).getT_Goods_Style());
				// Only group rows get a background: white for the selected position, the press
				// color for all others.
				textView.setBackgroundResource(position == selectedGroup ? R.color.white
						: R.color.choose_eara_item_press_color);
			} else {
				textView.setText(children.get(position).getT_Goods_Style());
			}
			return textView;
		}
	}
}
