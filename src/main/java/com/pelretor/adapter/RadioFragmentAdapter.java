/*
 * A list adapter for radio channels that shows only each channel's name in its row. The channel
 * list is a public field, so a caller can change its contents and then call notifyRefreshData to
 * redraw.
 */
package com.pelretor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretor.allobject.ObjRadio;
import com.pelretor.yantv.R;

import java.util.ArrayList;

public class RadioFragmentAdapter extends BaseAdapter {

	public ArrayList<ObjRadio> listChannelRadio;

	public RadioFragmentAdapter(ArrayList<ObjRadio> _listChannelRadio) {
		listChannelRadio = _listChannelRadio;
	}

	@Override
	public int getCount() {
		return listChannelRadio.size();
	}

	@Override
	public Object getItem(int position) {
		return listChannelRadio.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new row layout is inflated for every call, even when a row
		// could be recycled.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_radio_channel, null);

		TextView channelName = (TextView) v
				.findViewById(R.id.txtChannelRadio);
		channelName.setText(listChannelRadio.get(position).name);

		return v;
	}

	/**
	 * A public entry point to notifyDataSetChanged, for callers that have changed
	 * listChannelRadio.
	 */
	public void notifyRefreshData() {
		notifyDataSetChanged();
	}
}
