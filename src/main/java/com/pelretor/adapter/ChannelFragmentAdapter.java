/*
 * Adapts a list of channels to ListView rows that show only each channel's name. Each row's
 * position also serves as its item id.
 */
package com.pelretor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretor.allobject.ObjChannels;
import com.pelretor.yantv.R;

import java.util.ArrayList;

/**
 * Rows of the TV list: a channel's name.
 */
public class ChannelFragmentAdapter extends BaseAdapter {

	ArrayList<ObjChannels> listChannels;

	public ChannelFragmentAdapter(ArrayList<ObjChannels> _listChannels) {
		// The caller's list is stored as given, so the adapter reads it live on every count and
		// row request.
		listChannels = _listChannels;
	}

	@Override
	public int getCount() {
		return listChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return listChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// The row is inflated without a parent, so its XML root layout params are dropped. A
			// recycled row skips inflation and only gets its text reset.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_channels, null);
		}
		TextView channelName = (TextView) v.findViewById(R.id.item_channels_title);
		channelName.setText(listChannels.get(position).name);
		return v;
	}
}
