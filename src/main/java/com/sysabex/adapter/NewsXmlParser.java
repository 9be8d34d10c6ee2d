/*
 * Builds the views used as slides in an image carousel. Each call wraps a new ImageView in a
 * LinearLayout, sizes it to fill its parent, and has ImageLoader load the image from the given
 * address.
 */
package com.sysabex.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 创建轮播图片所用的View
 */
public class NewsXmlParser  {

	   Activity activity;
	   public NewsXmlParser(Activity activity) {
	      this.activity = activity;
	   }

	   
	  // 根据图片地址创建一个填满父布局的轮播图片View
	   public View getSlideImageLayout(String imgUrl){
	     // A fresh wrapper and ImageView are built on every call, so each slide needs its own
	     // call. The ImageView fills the wrapper through the layout params passed to addView.
	     LinearLayout imageLinerLayout = new LinearLayout(activity);
	      LinearLayout.LayoutParams imageLinerLayoutParames = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	      ImageView iv = new ImageView(activity);
	      ImageLoader.getInstance().displayImage(imgUrl, iv);
	      imageLinerLayout.addView(iv, imageLinerLayoutParames);
	      return imageLinerLayout;
	   }
	
}
