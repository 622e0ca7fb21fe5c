package com.melvozo.utills;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lets the user drag the text overlay with a finger, keeping it inside the photo. The text moves
 * by how far the finger has gone on screen since it went down, so what stands above the photo
 * (topHeight) drops out and the text never jumps under the finger.
 */
public class TextMoveHelper implements View.OnTouchListener {

	private final TextView text;
	private final ImageView photo;
	private float downRawX;
	private float downRawY;
	private int downLeft;
	private int downTop;

	public TextMoveHelper(TextView text, int topHeight, ImageView photo) {
		this.text = text;
		this.photo = photo;
	}

	public void attach() {
		text.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			downLeft = params.leftMargin;
			downTop = params.topMargin;
			break;
		case MotionEvent.ACTION_MOVE:
			int left = downLeft + (int) (event.getRawX() - downRawX);
			int top = downTop + (int) (event.getRawY() - downRawY);
			params.leftMargin = Math.max(0, Math.min(left, photo.getWidth() - text.getWidth()));
			params.topMargin = Math.max(0, Math.min(top, photo.getHeight() - text.getHeight()));
			text.setLayoutParams(params);
			break;
		}
		return true;
	}
}
