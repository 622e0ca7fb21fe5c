/*
 * Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads). No ad server is
 * reached: the banner is a plain grey strip labelled "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	/** Nothing to fetch: the strip stays as it is. */
	public void loadAd(AdRequest request) {
	}
}
