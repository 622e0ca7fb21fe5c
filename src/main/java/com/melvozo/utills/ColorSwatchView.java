/*
 * Fills an inset rectangle with the colour last passed to setColor and redraws on each change. It
 * keeps the fixed size given to its constructor and passes all touches on.
 */
package com.melvozo.utills;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.melvozo.decorator.designer.beauty.EditActivity;

/**
 * Draws a filled rectangle in the currently selected color.
 */
public final class ColorSwatchView extends View {

	public ColorSwatchView(Context context, EditActivity editActivity, int width, int height ) {
		super(context);
		this.width = width;
		this.height = height;
        this.editActivity = editActivity;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		// Inset 5 pixels on the left, top and bottom and 12 on the right, so a 100 by 50 swatch
		// fills 5,5 to 88,45.
		rect = new RectF(5, 5, this.width - 12, this.height - 5);
		
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		setMeasuredDimension(width, height);
	}

	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// color starts at 0, which is fully transparent, so nothing shows until setColor is
		// called.
		paint.setColor(color);
		canvas.drawRect(rect, paint);

	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		
		return false;
	}

	public final void setColor(final int color) {
		this.color = color;
		invalidate();
	}

	int color;
	int width;
	int height;
    EditActivity editActivity;
	public Paint paint;
	public RectF rect;

}
