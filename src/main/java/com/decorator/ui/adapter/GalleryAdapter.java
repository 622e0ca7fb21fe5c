package com.decorator.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melvozo.decorator.designer.beauty.EditActivity;
import com.melvozo.decorator.designer.beauty.R;

import java.util.HashMap;

/**
 * Items of the edit screen's strips, each an ImageView of one of EditActivity's drawables. Type 0
 * shows sparkles, 1 stickers, 2 effect icons and 3 frames.
 */
public class GalleryAdapter extends BaseAdapter {

	/**
	 * Built item views by type and position, reused by getView so that an item keeps what was set
	 * on it (the selected effect icon). EditActivity clears it when it leaves the foreground.
	 */
	public static HashMap<String, ImageView> cachedItems = new HashMap<String, ImageView>();

	private final Context context;
	private final int type;
	private final int[] drawables;

	public GalleryAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		EditActivity editActivity = (EditActivity) context;
		switch (type) {
		case 0:
			drawables = editActivity.sparkleDrawables;
			break;
		case 1:
			drawables = editActivity.stickerDrawables;
			break;
		case 2:
			drawables = editActivity.effectIcons;
			break;
		default:
			drawables = editActivity.frameDrawables;
			break;
		}
	}

	@Override
	public int getCount() {
		return drawables.length;
	}

	@Override
	public Object getItem(int position) {
		return drawables[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String key = type + ":" + position;
		ImageView item = cachedItems.get(key);
		if (item == null) {
			int size = context.getResources().getDimensionPixelSize(R.dimen.gallery_item);
			item = new ImageView(context);
			item.setImageResource(drawables[position]);
			item.setScaleType(ImageView.ScaleType.FIT_CENTER);
			item.setLayoutParams(new Gallery.LayoutParams(size, size));
			cachedItems.put(key, item);
		}
		return item;
	}
}
