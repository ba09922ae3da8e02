/*
 * The TV channel screen, a retained fragment. It reads channel JSON saved in HomeCenterFragment's
 * preferences, parses it into channel objects, and lists them through a fade-in wrapper adapter.
 * Tapping a channel hides the menu and list, shows the frame, and starts VideoChannelActivity with
 * that channel's link, name and comment link. onResume puts the menu and list back when the user
 * returns. onAttach creates and loads a new shared ad banner, which initUI and onResume then move
 * into this screen's ad container.
 */
package com.pelretor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdSize;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.pelretor.adapter.ChannelFragmentAdapter;
import com.pelretor.ads.AdManager;
import com.pelretor.allobject.ObjChannels;
import com.pelretor.constant.ApiConst;
import com.pelretor.fragmentnew.HomeCenterFragment;
import com.pelretor.jsonparser.JSonChannelsTV;
import com.pelretor.yantv.MainYanTVActivity;
import com.pelretor.yantv.R;
import com.pelretor.yantv.VideoChannelActivity;

public class TVFragment extends Fragment {

	private ImageView mImgBack;

	private ListView mListChannels;

	private FrameLayout mFrameLayoutTV;

	private MainYanTVActivity mMainYanTVActivity;

	private TextView txtCurrentChannels;

	private ChannelFragmentAdapter channelsAdapter;

	private RelativeLayout mRelListView;

	private RelativeLayout mRelativeLayoutMenu, mRelativeFragmentTV;

	private LinearLayout adsViewTV;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host must be MainYanTVActivity, or the cast throws.
		mMainYanTVActivity = (MainYanTVActivity) activity;
		AdManager.getInstance();
		// Runs before onCreateView, so the banner exists by the time initUI calls addtoParent.
		// Each attach replaces the static banner with a new AdView.
		AdManager.initAdManager(mMainYanTVActivity, AdSize.BANNER,
				ApiConst.AD_MOB_KEY);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root = inflater.inflate(R.layout.fragment_tv_layout, container,
				false);
		// An empty listener makes the root take every tap, so taps don't reach views underneath
		// the fragment.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		initUI(root);

		// Create an OnItemClickListener
		mListChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// These three visibility changes are undone in onResume when the user comes back
				// from the video.
				mFrameLayoutTV.setVisibility(View.VISIBLE);
				mRelativeLayoutMenu.setVisibility(View.INVISIBLE);
				mRelListView.setVisibility(View.INVISIBLE);
				Intent it = new Intent(getActivity(),
						VideoChannelActivity.class);
				// There are no header views, so the click position is also the index into
				// channelsAdapter. The footer cannot be clicked.
				it.putExtra(
						"linkVideo",
						((ObjChannels) channelsAdapter.getItem(position)).link);
				it.putExtra(
						"nameChannel",
						((ObjChannels) channelsAdapter.getItem(position)).name);
				it.putExtra(
						"commentChannel",
						((ObjChannels) channelsAdapter.getItem(position)).linkComment);
				startActivity(it);
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This restores the list state that a channel tap changed. It also sets the first state
		// shown, because initUI has already run by now.
		mFrameLayoutTV.setVisibility(View.INVISIBLE);
		mRelativeLayoutMenu.setVisibility(View.VISIBLE);
		mRelListView.setVisibility(View.VISIBLE);
		AdManager.addtoParent(adsViewTV);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	private void initUI(View root) {
		mFrameLayoutTV = (FrameLayout) root.findViewById(R.id.frameTV);
		mImgBack = (ImageView) root.findViewById(R.id.imv_backof_tv);

		txtCurrentChannels = (TextView) root
				.findViewById(R.id.nameCurrentChannels);
		Typeface mTypeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/YANSmallTitle.ttf");
		txtCurrentChannels.setTypeface(mTypeFace, Typeface.NORMAL);

		mRelativeLayoutMenu = (RelativeLayout) root
				.findViewById(R.id.relMenuTV);

		mRelativeFragmentTV = (RelativeLayout) root
				.findViewById(R.id.relativeFragmentTV);

		mRelListView = (RelativeLayout) root.findViewById(R.id.relListView);

		mListChannels = (ListView) root.findViewById(R.id.listViewChannels);

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View footerView = inflater.inflate(R.layout.layout_footer, null, false);

		mListChannels.setVerticalScrollBarEnabled(false);
		mListChannels.setFastScrollEnabled(true);
		// The footer is added before setAdapter, because older platform versions throw if it is
		// added afterwards. It is not selectable, so a tap on it is no channel.
		mListChannels.addFooterView(footerView, null, false);
		adsViewTV = (LinearLayout) root.findViewById(R.id.ads_on_tv);
		AdManager.addtoParent(adsViewTV);

		// mPref is a static field of HomeCenterFragment, so that fragment must have set it before
		// this screen is built.
		String channelJson = HomeCenterFragment.mPref.getAppChannelYanTV();

		// The parsed channels land in _mArrObjChannels, which is passed straight to the adapter.
		JSonChannelsTV mJSONChannelsTV = new JSonChannelsTV(false);
		mJSONChannelsTV.parseJSON(channelJson);

		channelsAdapter = new ChannelFragmentAdapter(
				mJSONChannelsTV._mArrObjChannels);
		// The wrapper fades rows in and needs the ListView it animates. It is given that list
		// before it becomes the list's adapter.
		AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(
				channelsAdapter);
		alphaInAnimationAdapter.setAbsListView(mListChannels);
		mListChannels.setAdapter(alphaInAnimationAdapter);
		mListChannels.setDivider(null);
		// These two layouts share myListener. Their ids match no case, so their taps are absorbed
		// and do nothing.
		mRelativeLayoutMenu.setOnClickListener(myListener);
		mRelativeFragmentTV.setOnClickListener(myListener);
		mImgBack.setOnClickListener(myListener);
	}

	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imv_backof_tv:
				getActivity().onBackPressed();
				// Calls the activity's onResume directly after going back, as AboutFragment does.
				mMainYanTVActivity.onResume();
				break;

			default:
				break;
			}
		}
	};

}
