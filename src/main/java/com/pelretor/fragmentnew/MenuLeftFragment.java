/*
 * Lists the parent categories stored as menu JSON and routes each tap by the item's numeric type.
 * Type 1 sends the item's link to the MenuListener and makes it HomeCenterFragment's current
 * category and title. Types 3 and -1 swap in a TV or about fragment through the activity. Type 2
 * opens the radio activity only when the stored radio JSON holds at least one station. Every tap
 * toggles the left menu, and the list height is set to fit every item plus one extra row.
 */
package com.pelretor.fragmentnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelretor.adapter.MenuFragmentAdapter;
import com.pelretor.fragment.AboutFragment;
import com.pelretor.fragment.RadioFragmentActivity;
import com.pelretor.fragment.TVFragment;
import com.pelretor.jsonparser.JSonCategoriesData;
import com.pelretor.jsonparser.JSonRadioData;
import com.pelretor.utils.Preference;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;

public class MenuLeftFragment extends Fragment {

	private ListView listMenuLeft;
	private MenuListener mMenuListener;
	private MainYanTVActivity mMainYanTVActivity;

	private Preference mPref;

	/**
	 * Implemented by HomeCenterFragment, which loads the given link into its home WebView.
	 */
	public interface MenuListener {

		void loadUrlFromMenu(String linkMenu);
	}

	public void setMenuListener(MenuListener ml) {
		mMenuListener = ml;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainYanTVActivity = (MainYanTVActivity) activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mPref == null)
			mPref = new Preference(getActivity());

		View rootView = inflater.inflate(R.layout.layout_menu_fb, null);
		listMenuLeft = (ListView) rootView.findViewById(R.id.lstMenuApp);
		
		mPref = new Preference(getActivity());
		String jsonDataMenu = mPref.getAppMenuYanTV();
		String jsonDataRadio = mPref.getAppRadioYanTV();
		JSonCategoriesData jcData = new JSonCategoriesData(false);
		JSonRadioData jsonRadio = new JSonRadioData(false);
		jcData.parseJSON(jsonDataMenu);
		jsonRadio.parseJSON(jsonDataRadio);

		MenuFragmentAdapter listAdapterNew = new MenuFragmentAdapter(jcData._mArrParentSub);
		
		listMenuLeft.setAdapter(listAdapterNew);
		listMenuLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without a listener no type action runs, but the menu toggle and the type-1 title
				// update below still happen. The top back-stack entry is popped before acting.
				if (mMenuListener != null) {
					getFragmentManager().popBackStack();
					
					// menu item types: 1 home page link, 3 TV, 2 radio, -1 about
					switch (Integer.parseInt(jcData._mArrParentSub.get(position).type)) {
					case 1:
						mMenuListener.loadUrlFromMenu(jcData._mArrParentSub.get(position).link);
						break;

					case 3:
						Fragment tvFragment = new TVFragment();
						mMainYanTVActivity.gotoOtherFragment(tvFragment);
						break;
					case 2:
						
						if (jsonRadio._mArrObjRadio.size() != 0) {
							Intent intent = new Intent(mMainYanTVActivity,
									RadioFragmentActivity.class);
							startActivity(intent);
						}
						break;
					case -1:
						Fragment aboutFragment = new AboutFragment();
						mMainYanTVActivity.gotoOtherFragment(aboutFragment);
						break;
					
					default:
						break;
					}
					
				}
				// Runs for every tap, whatever the item type.
				mMainYanTVActivity.showLeft();
				
				// Writes HomeCenterFragment's static index and title view directly, so that
				// fragment's view must already have been created.
				if (Integer.parseInt(jcData._mArrParentSub.get(position).type) == 1) {
					HomeCenterFragment.setCurrentIdMenu(position);
					HomeCenterFragment.mTxtTitleCurrentTab.setText(jcData._mArrParentSub.get(position).name);
					mMainYanTVActivity.showRight(2);
				}
			}

		});
		
		// 50dp per row, one extra row
		ViewGroup.LayoutParams _mLayoutParams = listMenuLeft.getLayoutParams();
		// applyDimension gives the row height in pixels, which is truncated to int and then
		// multiplied: on a 1.5 density screen with 6 categories, 75 px times 7 gives 525 px.
		_mLayoutParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50 , getResources().getDisplayMetrics()) ) * ( jcData._mArrParentSub.size()+1);
		listMenuLeft.setLayoutParams(_mLayoutParams);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
