/*
 * Shows the help pages one at a time before the first photo pick. It first sets the "icon_created"
 * flag in the "one_time" preferences, which LaunchActivity reads to decide whether to open this
 * screen. It then lays out three help images side by side in a HorizontalPager, each one screen
 * wide. The pager's end listener closes the activity.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvozo.utills.HorizontalPager;

public class HelpScreen extends Activity {
	private LinearLayout layer;
	private HorizontalPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		// The flag is written as soon as the screen opens, so leaving with Back also counts as
		// having seen the help.
		SharedPreferences saved = getSharedPreferences("one_time",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = saved.edit();
		edit.putBoolean("icon_created", true);
		edit.commit();
		// The same width sizes the pager and every page, so each image fills exactly one screen
		// step of the pager.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		pager = new HorizontalPager(this, width);

		// setOverScrollMode exists only from Gingerbread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			pager.setOverScrollMode(HorizontalPager.OVER_SCROLL_NEVER);

		pager.setHorizontalScrollBarEnabled(false);
		pager.setVerticalScrollBarEnabled(false);

		pager.setOnEndListener(new HorizontalPager.OnEndListener() {
			@Override
			public void onEnd() {
				Log.i("check", "onend");
				finish();
			}
		});

		layer = (LinearLayout) findViewById(R.id.layer);
		layer.addView(pager);
		// A single horizontal row holds all four pages, and the pager scrolls across it.
		LinearLayout child = new LinearLayout(this);
		child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView img = new ImageView(this);
		img.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		img.setImageResource(R.drawable.page1);
		// FIT_XY stretches the image to the page size without keeping its aspect ratio.
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		child.addView(img);
		ImageView img1 = new ImageView(this);
		img1.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		img1.setImageResource(R.drawable.page2);
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		child.addView(img1);
		ImageView img2 = new ImageView(this);
		img2.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		img2.setImageResource(R.drawable.page3);
		img2.setScaleType(ImageView.ScaleType.FIT_XY);
		child.addView(img2);
		// Empty last page: swiping onto it ends the help screen
		ImageView img3 = new ImageView(this);
		img3.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
		child.addView(img3);
		pager.addView(child);
	}
}
