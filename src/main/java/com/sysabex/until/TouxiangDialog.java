package com.sysabex.until;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sysabex.R;

/**
 * 选择头像来源的对话框: 拍照 / 从相册选择 / 取消.
 * 创建时就弹出, 点拍照或相册后由调用者自己关闭 dialog.
 */
public class TouxiangDialog implements View.OnClickListener {
	public AlertDialog dialog;
	private Button btn_camera;
	private Button btn_photo;
	private Button btn_cancel;
	private CaremaOnClickListener caremaListener;
	private PhotoOnClickListener photoListener;

	public TouxiangDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_touxiang, null);
		btn_camera = (Button) view.findViewById(R.id.btn_camera);
		btn_photo = (Button) view.findViewById(R.id.btn_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_camera.setOnClickListener(this);
		btn_photo.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(view);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		show();
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void setOnCaremaClickListener(CaremaOnClickListener listener) {
		this.caremaListener = listener;
	}

	public void setOnPhotoClickListener(PhotoOnClickListener listener) {
		this.photoListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == btn_camera) {// 拍照
			if (caremaListener != null) {
				caremaListener.onCaremaClick();
			}
		} else if (v == btn_photo) {// 从相册选择
			if (photoListener != null) {
				photoListener.onPhotoClick();
			}
		} else if (v == btn_cancel) {// 取消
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
