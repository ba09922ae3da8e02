/*
 * A list adapter for the side menu, built over a list of category objects passed in by the caller.
 * For each row, getView fills a title, shown in upper case, and an icon chosen by the row's
 * position. setSelectedIndex records an index and makes the list redraw.
 */
package com.pelretor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelretor.allobject.ObjParentSub;
import com.pelretor.yantv.R;

import java.util.ArrayList;
import java.util.Locale;

public class MenuFragmentAdapter extends BaseAdapter {
	ArrayList<ObjParentSub> listCategories;
	/**
	 * Starts at -1, meaning no row is selected, until setSelectedIndex is called.
	 */
	int selectedIndex = -1;
	/**
	 * Icons are matched to rows by position, so the category list must be in this order and hold
	 * at most seven items. An eighth row would index past the end of this array.
	 */
	private int[] arrImageIconMenu = { R.drawable.ic_star,
			R.drawable.ic_playvideo, R.drawable.ic_giaitri, R.drawable.ic_mlog,
			R.drawable.ic_radio, R.drawable.ic_tv, R.drawable.ic_about };

	public MenuFragmentAdapter(ArrayList<ObjParentSub> _categories) {
		listCategories = _categories;
	}

	@Override
	public int getCount() {
		return listCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return listCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its inflated views, so the layout is only inflated when the list
		// has no row to reuse.
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.item_menu, null);
		}
		ObjParentSub menuItem = listCategories.get(position);

		if (menuItem != null) {
			Typeface mTypeFace = Typeface
					.createFromAsset(parent.getContext().getAssets(),
							"fonts/YANSmallTitle.ttf");
			TextView title = (TextView) v.findViewById(R.id.menu_item_title);
			title.setTypeface(mTypeFace, Typeface.NORMAL);
			ImageView imgIconMenu = (ImageView) v
					.findViewById(R.id.menu_item_image);

			if (title != null) {
				// The icon is set only when a title view exists, so the icon is tied to the same
				// check as the title.
				title.setText(menuItem.name.toUpperCase(Locale.getDefault()));
				imgIconMenu.setImageResource(arrImageIconMenu[position]);
			}
		}
		return v;
	}

	public void setSelectedIndex(int _index) {
		// notifyDataSetChanged makes the list call getView again for the visible rows.
		selectedIndex = _index;
		notifyDataSetChanged();
	}

}
