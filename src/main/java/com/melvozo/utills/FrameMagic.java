package com.melvozo.utills;

import android.app.Application;

import com.melvozo.decorator.designer.beauty.R;

/**
 * Application object shared by the screens: keeps the device width that LaunchActivity measures
 * and reports the pixel size of the square edit frame.
 */
public class FrameMagic extends Application {

	private int screenWidth;

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * The same dimen sizes main_relativeView in the edit layout, so the sticker and sparkle clamps
	 * meet the edges that are drawn.
	 */
	public int getFrameSize() {
		return getResources().getDimensionPixelSize(R.dimen.frame_size);
	}
}
