package com.melvozo.utills;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Scroll view of pages of one fixed width. When the finger lifts it settles on the nearest page;
 * settling on the last page tells the OnEndListener.
 */
public class HorizontalPager extends HorizontalScrollView {

	public interface OnEndListener {
		void onEnd();
	}

	private final int pageWidth;
	private OnEndListener onEndListener;

	public HorizontalPager(Context context, int pageWidth) {
		super(context);
		this.pageWidth = pageWidth;
	}

	public void setOnEndListener(OnEndListener onEndListener) {
		this.onEndListener = onEndListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int page = Math.round((float) getScrollX() / pageWidth);
			smoothScrollTo(page * pageWidth, 0);
			int lastPage = getChildAt(0).getWidth() / pageWidth - 1;
			if (page >= lastPage && onEndListener != null) {
				onEndListener.onEnd();
			}
		}
		return handled;
	}
}
