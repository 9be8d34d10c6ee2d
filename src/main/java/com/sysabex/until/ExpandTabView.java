/*
 * Filter bar that holds one ToggleButton per option view. Clicking a tab first closes whatever
 * popup is open, then, if the tab ended up checked, opens that tab's view in a new PopupWindow
 * below the bar. popupWindow and selectedButton always refer to the one popup currently shown, and
 * onPressBack closes it.
 */
package com.sysabex.until;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.sysabex.R;

import java.util.ArrayList;

/**
 * 筛选栏: 一排标签 (toggle_button), 点一个标签在它下面展开对应的选择视图, 再点一次或按返回收起.
 */
public class ExpandTabView extends LinearLayout {
	private PopupWindow popupWindow;
	private ToggleButton selectedButton;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置标签的文字和每个标签展开的视图, 两个列表一一对应
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
		// Tabs are created from viewArray's size; textArray must have at least as many entries or
		// get(i) throws.
		for (int i = 0; i < viewArray.size(); i++) {
			final ToggleButton tButton = (ToggleButton) LayoutInflater.from(getContext()).inflate(
					R.layout.toggle_button, this, false);
			final View view = viewArray.get(i);
			addView(tButton);
			// setTitle finds the button by child index, so the tab buttons must be the only
			// children of this bar, in order.
			setTitle(textArray.get(i), i);
			tButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The ToggleButton has already flipped its state before onClick runs. Clicking
					// the open tab therefore leaves it unchecked, the close above hides its popup,
					// and nothing reopens. Clicking another tab closes the old popup and opens the
					// new one.
					onPressBack();
					if (tButton.isChecked()) {
						selectedButton = tButton;
						// A new PopupWindow is built on each open, with full width and a fixed
						// height from expand_tab_eara_height.
						popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
								getResources().getDimensionPixelSize(R.dimen.expand_tab_eara_height));
						popupWindow.showAsDropDown(ExpandTabView.this);
					}
				}
			});
		}
	}

	/** 设置第 position 个标签的文字 */
	public void setTitle(String valueText, int position) {
		ToggleButton tButton = (ToggleButton) getChildAt(position);
		// Setting the on, off and current text to the same value keeps the label unchanged whether
		// the tab is checked or not.
		tButton.setTextOn(valueText);
		tButton.setTextOff(valueText);
		tButton.setText(valueText);
	}

	/** 第 position 个标签的文字 */
	public String getTitle(int position) {
		return ((ToggleButton) getChildAt(position)).getText().toString();
	}

	/**
	 * 有展开的视图就收起它并返回 true, 否则返回 false
	 */
	public boolean onPressBack() {
		// The returned flag lets a back-key handler consume the key only when a popup was actually
		// closed.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			selectedButton.setChecked(false);
			return true;
		}
		return false;
	}
}
