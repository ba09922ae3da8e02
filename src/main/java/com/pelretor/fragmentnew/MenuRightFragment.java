/*
 * Caches the host MainYanTVActivity in onAttach, builds the title and list in onCreateView, and
 * lets the activity fill both later through setDataForMenu. A row tap reads the link from the
 * tapped subcategory and loads it in HomeCenterFragment's static web view.
 */
package com.pelretor.fragmentnew;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelretor.adapter.HomeFragmentAdapter;
import com.pelretor.allobject.ObjParentSub;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

/**
 * Right panel: the current category's title and its subcategories. A tapped subcategory loads in
 * the home web view and the panel closes.
 */
public class MenuRightFragment extends Fragment {

	private TextView txtTitleParent;
	private ListView lstMenuAppChild;
	private MainYanTVActivity mMainYanTVActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means that attaching this fragment to any other activity throws
		// ClassCastException.
		mMainYanTVActivity = (MainYanTVActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// It is inflated without a parent, so the root's XML layout params are ignored.
		View rootView = inflater.inflate(R.layout.right_frame_details, null);
		txtTitleParent = (TextView) rootView.findViewById(R.id.txtTitleParent);
		lstMenuAppChild = (ListView) rootView.findViewById(R.id.lstMenuAppChild);
		lstMenuAppChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item comes back from the adapter set in setDataForMenu, so it must be an
				// ObjParentSub. HomeCenterFragment.mMyWeb must already exist when the row is
				// tapped.
				HomeCenterFragment.mMyWeb.loadUrl(((ObjParentSub) parent.getItemAtPosition(position)).link);
				mMainYanTVActivity.showRight(1);
			}
		});
		return rootView;
	}

	/**
	 * It must run after onCreateView, because both views are null before then.
	 */
	public void setDataForMenu(String title, HomeFragmentAdapter adapter) {
		txtTitleParent.setText(title);
		lstMenuAppChild.setAdapter(adapter);
	}
}
