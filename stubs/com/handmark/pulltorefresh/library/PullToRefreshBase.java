package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the pull-to-refresh library's PullToRefreshBase (not served): a layout that holds
 * the view its subclass makes, with no pull gesture.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	private final T mRefreshableView;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	/** Nothing refreshes here, so scrolling is never held back. */
	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
	}
}
