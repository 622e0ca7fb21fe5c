package com.melvozo.utills;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The effect strip of the edit layout; a Gallery under its own name.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
