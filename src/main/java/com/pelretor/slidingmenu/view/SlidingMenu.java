package com.pelretor.slidingmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the centre view with a left and a right panel over it. showLeftView and showRightView open
 * their panel, closing the other one, or close it when it is open.
 */
public class SlidingMenu extends FrameLayout {

	private View mLeftView, mRightView;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLeftView(View view) {
		mLeftView = addPanel(view, Gravity.LEFT);
	}

	public void setRightView(View view) {
		mRightView = addPanel(view, Gravity.RIGHT);
	}

	public void setCenterView(View view) {
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private View addPanel(View view, int gravity) {
		view.setVisibility(View.GONE);
		addView(view, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
				LayoutParams.MATCH_PARENT, gravity));
		return view;
	}

	public void showLeftView() {
		togglePanel(mLeftView, mRightView);
	}

	public void showRightView() {
		togglePanel(mRightView, mLeftView);
	}

	private void togglePanel(View panel, View other) {
		other.setVisibility(View.GONE);
		panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		panel.bringToFront();
	}
}
