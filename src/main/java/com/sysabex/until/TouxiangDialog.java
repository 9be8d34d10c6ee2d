/*
 * Pops up a photo-source dialog with camera, album and cancel buttons as soon as it is
 * constructed. Camera and album clicks go to their listeners and leave the dialog open, while
 * cancel dismisses it here.
 */
package com.sysabex.until;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sysabex.R;

/**
 * 选择头像来源的对话框: 拍照 / 从相册选择 / 取消.
 * 创建时就弹出, 点拍照或相册后由调用者自己关闭 dialog.
 */
public class TouxiangDialog implements View.OnClickListener {
	/**
	 * Public so the caller can dismiss the dialog after starting the camera or album.
	 */
	public AlertDialog dialog;
	private CaremaOnClickListener caremaListener;
	private PhotoOnClickListener photoListener;

	public TouxiangDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_touxiang, null);
		view.findViewById(R.id.btn_camera).setOnClickListener(this);
		view.findViewById(R.id.btn_photo).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		dialog = new AlertDialog.Builder(context).setView(view).show();
	}

	public void setOnCaremaClickListener(CaremaOnClickListener listener) {
		this.caremaListener = listener;
	}

	public void setOnPhotoClickListener(PhotoOnClickListener listener) {
		this.photoListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The camera and album listeners must be set before those buttons are clicked, or a
		// NullPointerException is thrown.
		if (v.getId() == R.id.btn_camera) {// 拍照
			caremaListener.onCaremaClick();
		} else if (v.getId() == R.id.btn_photo) {// 从相册选择
			photoListener.onPhotoClick();
		} else {// 取消
			// Any click other than camera or album is treated as cancel; only the cancel button is
			// registered besides those two.
			dialog.dismiss();
		}
	}

	public interface CaremaOnClickListener {
		void onCaremaClick();
	}

	public interface PhotoOnClickListener {
		void onPhotoClick();
	}
}
