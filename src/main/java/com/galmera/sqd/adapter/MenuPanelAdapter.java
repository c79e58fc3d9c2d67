/*
 * Feeds a grid of menu items. The item count and the icon and caption resource IDs come from the
 * MenuPanel passed in as the context, and each cell is a menu_grid_item layout, inflated or
 * recycled.
 */
package com.galmera.sqd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmera.sqd.R;
import com.galmera.sqd.view.MenuPanel;

public class MenuPanelAdapter extends BaseAdapter {

	private MenuPanel _context ;
	private LayoutInflater _inflater;

	/**
	 * The context must be a MenuPanel; any other Context throws ClassCastException at this cast.
	 */
	public MenuPanelAdapter(Context c) {
		_context = (MenuPanel)c;
		_inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return _context.getMenuItemsCount();
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data of their own, so the position itself serves as both item and ID.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// A recycled convertView is reused, and icon and caption are set for this position either way.
		if (convertView == null) {
			v = _inflater.inflate(R.layout.menu_grid_item, parent, false);
		} else {
			v = convertView;
		}

		ImageView iv = (ImageView)v.findViewById(R.id.menu_icon);
		int resId = _context.getMenuIconResId(position);
		iv.setImageResource(resId);

		TextView textCaption = (TextView)v.findViewById(R.id.menu_text);
		resId = _context.getMenuTextResId(position);
		textCaption.setText(resId);

		return v;
	}
}
