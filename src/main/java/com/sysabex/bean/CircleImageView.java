/*
 * Draws the image as a filled circle centred in the view, scaled so the circle covers the image's
 * shorter side, with an optional ring around it. The constructor reads the border width and colour
 * once into the border paint. On each draw, a matrix scales and centres the bitmap, and a clamped
 * BitmapShader paints it into the circle.
 */
package com.sysabex.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysabex.R;

/**
 * 圆形图片: 把图片按 centerCrop 的方式裁成圆形显示, 外面一圈边框 (属性 border_width, border_color).
 */
public class CircleImageView extends ImageView {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();
	private int mBorderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// A border width of 0 means no ring is drawn, and the full half-size becomes the image
		// radius.
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, 0xff000000));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null) {// 没有图片地址时 ImageLoader 把图片清空
			return;
		}
		// The drawable must be a BitmapDrawable; any other type throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 200x100 view with border 4 gives cx=100, cy=50 and radius 46. A 300x200
		// bitmap then gets scale 92/200=0.46, becoming 138x92, translated by (31, 4) so it is
		// centred and its height just fills the circle.
		float radius = Math.min(cx, cy) - mBorderWidth;
		float scale = radius * 2 / Math.min(bitmap.getWidth(), bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, mPaint);
		if (mBorderWidth > 0) {
			// The ring is centred half a border width outside the image circle with stroke width
			// mBorderWidth, so it spans radius..radius+border and ends at the view's shorter edge.
			canvas.drawCircle(cx, cy, radius + mBorderWidth / 2f, mBorderPaint);
		}
	}
}
