/*
 * Adapts a list of subcategories to ListView rows that show only each entry's name. Each row's
 * position also serves as its item id.
 */
package com.pelretor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelretor.allobject.ObjParentSub;
import com.pelretor.yantv.R;

import java.util.ArrayList;

/**
 * Rows of the right menu: the subcategories of the current category.
 */
public class HomeFragmentAdapter extends BaseAdapter {

	ArrayList<ObjParentSub> listSubcats;

	public HomeFragmentAdapter(ArrayList<ObjParentSub> _subcats) {
		// The caller's list is stored as given, so the adapter reads it live on every count and
		// row request.
		listSubcats = _subcats;
	}

	@Override
	public int getCount() {
		return listSubcats.size();
	}

	@Override
	public Object getItem(int position) {
		return listSubcats.get(position);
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
			// recycled row skips inflation and only gets its title reset.
			v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, null);
		}
		TextView title = (TextView) v.findViewById(R.id.txtTitleCategory);
		title.setText(listSubcats.get(position).name);
		return v;
	}
}
