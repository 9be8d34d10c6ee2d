/*
 * Pops up a two-choice dialog as soon as it is constructed. The first choice's text comes from the
 * caller, and the second deletes. Clicks are forwarded to the listener registered for each choice.
 * Neither choice dismisses the dialog, so callers close it through the public dialog field.
 */
package com.sysabex.until;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sysabex.R;

/**
 * 地址 / 车辆管理对话框: 设为默认 / 删除.
 * 创建时就弹出, 点按钮后由调用者自己关闭 dialog.
 */
public class Address_manageDialog implements View.OnClickListener {
	/**
	 * Public so callers can dismiss the dialog after handling a choice.
	 */
	public AlertDialog dialog;
	private TextView dialog_default;
	private DefaultOnClickListener defaultListener;
	private DelOnClickListener delListener;

	/**
	 * @param str_default 设为默认按钮上的文字 (默认地址 / 默认车辆)
	 */
	public Address_manageDialog(Context context, String str_default) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_address_manage, null);
		dialog_default = (TextView) view.findViewById(R.id.dialog_default);
		dialog_default.setText(str_default);
		dialog_default.setOnClickListener(this);
		view.findViewById(R.id.dialog_del).setOnClickListener(this);
		// show() runs in the constructor, so the listeners are set after the dialog is already on
		// screen, but before any user click can arrive.
		dialog = new AlertDialog.Builder(context).setView(view).show();
	}

	public void setonDefaultOnClickListener(DefaultOnClickListener listener) {
		this.defaultListener = listener;
	}

	public void setDelOnClickListener(DelOnClickListener listener) {
		this.delListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the default and delete views are registered, so every click that is not the default
		// view means delete. Each listener must be set before its choice is clicked, or a
		// NullPointerException is thrown.
		if (v == dialog_default) {// 设为默认
			defaultListener.onDaultClick();
		} else {// 删除
			delListener.onDelClick();
		}
	}

	public interface DefaultOnClickListener {
		void onDaultClick();
	}

	public interface DelOnClickListener {
		void onDelClick();
	}
}
