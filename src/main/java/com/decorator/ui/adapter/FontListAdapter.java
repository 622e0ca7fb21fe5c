package com.decorator.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the font list: each font's name written in that font, loaded from the app's assets.
 */
public class FontListAdapter extends BaseAdapter {

	private final Context context;
	private final String[] files;
	private final String[] names;
	/** Each font is read from the assets once, not on every row bind while scrolling. */
	private final Typeface[] typefaces;

	public FontListAdapter(Context context, String[] files, String[] names) {
		this.context = context;
		this.files = files;
		this.names = names;
		this.typefaces = new Typeface[files.length];
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setTextColor(Color.WHITE);
			row.setTextSize(24);
			row.setPadding(16, 12, 16, 12);
		}
		row.setText(names[position]);
		if (typefaces[position] == null) {
			typefaces[position] = Typeface.createFromAsset(context.getAssets(), files[position]);
		}
		row.setTypeface(typefaces[position]);
		return row;
	}
}
