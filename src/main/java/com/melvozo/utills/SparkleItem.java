package com.melvozo.utills;

import android.view.View;

/**
 * One sparkle placed on the photo: its view and where and how large it was put.
 */
public class SparkleItem {

	private View view;
	private int width;
	private int height;
	private int left;
	private int top;

	public void setView(View view) {
		this.view = view;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setTop(int top) {
		this.top = top;
	}
}
