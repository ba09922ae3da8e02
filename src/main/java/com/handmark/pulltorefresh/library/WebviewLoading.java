package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A WebView that reports the page's load progress (0 to 100) to its LoadingListener. The report
 * comes from the WebChromeClient, so it goes on whatever WebViewClient is set.
 */
public class WebviewLoading extends WebView {

	public interface LoadingListener {
		void getPercentLoaded(int currentPercent);
	}

	private LoadingListener mLoadingListener;
	private GestureDetector mGestureDetector;

	public WebviewLoading(Context context) {
		this(context, null);
	}

	public WebviewLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (mLoadingListener != null)
					mLoadingListener.getPercentLoaded(newProgress);
			}
		});
	}

	public void setLoadingListener(LoadingListener listener) {
		mLoadingListener = listener;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		mGestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mGestureDetector != null)
			mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
