/*
 * Plugs a WebviewLoading into the pull-to-refresh base as the view that gets refreshed.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home page's pull-to-refresh layout, holding a WebviewLoading.
 */
public class PullToRefreshWebViewLoading extends PullToRefreshBase<WebviewLoading> {

	public PullToRefreshWebViewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebviewLoading createRefreshableView(Context context, AttributeSet attrs) {
		// The attributes are not passed on, so this layout's XML attributes never reach the web
		// view.
		return new WebviewLoading(context);
	}
}
