/*
 * Single-line text view that scrolls its text as a marquee when it is too long.
 */
package com.sysabex.until;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字: 文字过长时单行滚动显示.
 * isFocused 一直返回 true, 这样不用获取焦点也能滚动.
 */
public class MarqueTextView extends TextView {

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);// 无限循环
	}

	@Override
	public boolean isFocused() {
		// A marquee only runs while the view reports focus, so always answering true keeps it
		// scrolling without real focus.
		return true;
	}
}
