package com.melvozo.utills;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets the user drag the text overlay with a finger, keeping it inside the photo. Subtracting
 * topHeight, the height of what stands above the photo, turns a raw screen y into photo space;
 * the text is centred on the finger.
 */
public class TextMoveHelper implements View.OnTouchListener {

	private final TextView text;
	private final int topHeight;
	private final ImageView photo;

	public TextMoveHelper(TextView text, int topHeight, ImageView photo) {
		this.text = text;
		this.topHeight = topHeight;
		this.photo = photo;
	}

	public void attach() {
		text.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
			int left = (int) event.getRawX() - text.getWidth() / 2;
			int top = (int) event.getRawY() - (topHeight + text.getHeight() / 2);
			params.leftMargin = Math.max(0, Math.min(left, photo.getWidth() - text.getWidth()));
			params.topMargin = Math.max(0, Math.min(top, photo.getHeight() - text.getHeight()));
			text.setLayoutParams(params);
		}
		return true;
	}
}
