/*
 * Hosts one list with a pull-to-refresh header above it and a load-more footer below it. The
 * header's negative top margin both hides it and shifts the whole column. onInterceptTouchEvent
 * steals a vertical drag only when the list is at its top (pulling down) or bottom (pulling up).
 * onTouchEvent then moves the margin at 0.4x finger speed and, on release, either starts a refresh
 * or snaps back. A started refresh stays locked until the owner calls one of the RefreshComplete
 * methods.
 */
package com.sysabex.pulltorefersh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysabex.R;

/**
 * 下拉刷新/上拉加载控件.
 * 在布局里把 ListView 放在它里面, 它会在上面加一个头部, 下面加一个尾部,
 * 头部用负的 topMargin 藏起来. 列表在顶部时下拉超过头部高度松手触发 onHeaderRefresh,
 * 列表到底后上拉超过尾部高度松手触发 onFooterRefresh.
 */
public class PullToRefreshView extends LinearLayout {
	/**
	 * Direction of the current drag; it is reset on each ACTION_DOWN and after release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView;
	private ImageView mHeaderImageView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar;
	private ImageView mFooterImageView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	/**
	 * Header and footer heights are read from their layout params, so both layouts must give an
	 * exact height. The match_parent and wrap_content constants are negative and would break the
	 * margin arithmetic.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;

	private AdapterView<?> mAdapterView;

	/**
	 * Raw screen Y of the last position that actually moved the header. Small moves accumulate
	 * against it.
	 */
	private int mLastMotionY;
	private int mPullState = PULL_NONE;
	/**
	 * True from the moment a refresh starts until a complete method is called; while true, all
	 * pulls are ignored.
	 */
	private boolean mRefreshing;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderViewHeight = mHeaderView.getLayoutParams().height;
		// Added in the constructor, before the layout's own children are inflated, so the header
		// is always child 0.
		addView(mHeaderView);
		setHeaderTopMargin(-mHeaderViewHeight);// 藏起来
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的 ListView 在头部后面
		mAdapterView = (AdapterView<?>) getChildAt(1);
		View footerView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) footerView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) footerView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = footerView.getLayoutParams().height;
		// Appended after all layout children, so the footer sits below the list.
		addView(footerView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastMotionY = y;
			mPullState = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Returning true takes over the gesture from the list, and later moves then arrive in
			// onTouchEvent.
			return isRefreshViewScroll(y - mLastMotionY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return true;
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// 头部只移动手指距离的 0.4, 拉起来有阻力感; 移动太少就先攒着
			int move = (int) ((y - mLastMotionY) * 0.4f);
			// A drag already classified keeps moving even if the list's edge test would no longer
			// pass.
			if (move != 0 && (mPullState != PULL_NONE || isRefreshViewScroll(y - mLastMotionY))) {
				moveHeader(move);
				mLastMotionY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			// A pull down fires once the header is fully visible (margin at or above 0). With a
			// 60px header and 50px footer, a pull up fires once the margin reaches -110 or below.
			if (mPullState == PULL_DOWN && topMargin >= 0) {
				headerRefreshing();// 松开刷新
			} else if (mPullState == PULL_UP && -topMargin >= mHeaderViewHeight + mFooterViewHeight) {
				footerRefreshing();// 松开加载
			} else {
				setHeaderTopMargin(-mHeaderViewHeight);// 没拉够, 收回
			}
			// Reset so the next gesture must be classified again.
			mPullState = PULL_NONE;
			break;
		}
		return true;
	}

	/** 判断这次滑动是不是要拉出头部 (列表在顶部时下拉) 或尾部 (列表到底时上拉), 是的话记下方向 */
	private boolean isRefreshViewScroll(int deltaY) {
		// Moves under 5px are treated as noise, and nothing is classified while a refresh is
		// running.
		if (mRefreshing || Math.abs(deltaY) < 5) {
			return false;
		}
		// These are the first and last child views on screen, not adapter positions; both are null
		// when the list shows no rows.
		View first = mAdapterView.getChildAt(0);
		View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
		if (deltaY > 0 && (first == null// 列表没有内容, 也可以下拉刷新
				|| mAdapterView.getFirstVisiblePosition() == 0 && first.getTop() >= 0)) {
			mPullState = PULL_DOWN;
		} else if (deltaY < 0 && last != null && last.getBottom() <= mAdapterView.getHeight()
				&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
			mPullState = PULL_UP;
		}
		// mPullState is only set here, never cleared, so a direction chosen earlier in the gesture
		// is kept.
		return mPullState != PULL_NONE;
	}

	/** 移动头部 (上拉时内容跟着往上, 露出尾部), 并提示够不够松开 */
	private void moveHeader(int move) {
		// Positive move pulls the header down; negative pushes the whole column up.
		int topMargin = getHeaderTopMargin() + move;
		// 下拉时不能推到隐藏位置之上, 上拉时不能拉回到隐藏位置之下
		if (mPullState == PULL_DOWN) {
			// Clamping keeps each direction on its own side of the hidden position, so a down-pull
			// can never turn into an up-pull within one gesture.
			topMargin = Math.max(topMargin, -mHeaderViewHeight);
			mHeaderTextView.setText(topMargin >= 0 ? "松开刷新" : "下拉刷新");
		} else {
			// Example: a 60px header and 50px footer need a margin of -110 before the footer text
			// switches to "松开加载".
			topMargin = Math.min(topMargin, -mHeaderViewHeight);
			mFooterTextView.setText(-topMargin >= mHeaderViewHeight + mFooterViewHeight ? "松开加载"
					: "上拉加载更多");
		}
		setHeaderTopMargin(topMargin);
	}

	private void headerRefreshing() {
		mRefreshing = true;
		// Margin 0 pins the header fully open while the listener works.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText("正在刷新...");
		// Both listeners must be set before the user can pull in that direction; a pull with no
		// listener set throws NullPointerException.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mRefreshing = true;
		// Holds the column shifted up by header plus footer height, keeping the footer fully
		// visible during loading.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText("正在加载...");
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	private void setHeaderTopMargin(int topMargin) {
		// The cast relies on the header's params being LinearLayout params, which inflating with
		// this view as parent provides.
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** 下拉刷新结束, 收起头部 */
	public void onHeaderRefreshComplete() {
		// Header and footer share one reset path, so either complete method clears the lock and
		// restores both ends.
		onFooterRefreshComplete();
	}

	/** 下拉刷新结束, 并显示最近更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		mHeaderUpdateTextView.setText(lastUpdated);
		onFooterRefreshComplete();
	}

	/** 上拉加载 (或下拉刷新) 结束, 头部尾部都回到原样 */
	public void onFooterRefreshComplete() {
		// Clearing the flag here is what re-enables pulling; without a complete call the view
		// stays locked.
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText("下拉刷新");
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText("上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** 上拉加载监听 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/** 下拉刷新监听 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
}
