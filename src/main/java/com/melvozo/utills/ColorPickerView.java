/*
 * Draws a palette bitmap one screen width wide and a tenth as tall, and samples the colour under a
 * small circular cursor moved by touch. Touches inside the palette update pixelColor and call
 * editActivity.updatePaintColor. Cursor moves made in code, at construction or on reset, update
 * the colour without that call. Nothing is drawn until drawEnabled is set.
 */
package com.melvozo.utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.melvozo.decorator.designer.beauty.EditActivity;
import com.melvozo.decorator.designer.beauty.R;

/**
 * Shows the color palette and picks the color under the touched point,
 * marking it with a small circle.
 */
public final class ColorPickerView extends View {

	public ColorPickerView(Context context, EditActivity editActivity) {
		super(context);
        this.editActivity = editActivity;
		drawEnabled = false;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(3f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		path = new Path();
		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.colorlist);
		bitmap = Bitmap.createScaledBitmap(bm, EditActivity.screenWidth, EditActivity.screenWidth/10, true);
		bm.recycle();

		bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		touching = false;
		// Samples the start colour at 20,20 while touching is false, so EditActivity is not
		// notified.
		moveCursor(cursorX, cursorY);
	}

	@Override
	protected final void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public final  void onDraw(final Canvas canvas) {
		if (drawEnabled) {
			canvas.save();
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(path, paint);
			canvas.restore();	
		}
		

	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		boolean consumed = false;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touching = true;
			moveCursor(x, y);
			consumed = true;
			break;
		}
		// With no break, a move falls through to the up case, so touching is set back to false
		// after moveCursor has already notified EditActivity.
		case MotionEvent.ACTION_MOVE: {
			touching = true;
			moveCursor(x, y);
		}
		case MotionEvent.ACTION_UP: {
			touching = false;
			consumed = true;
			break;
		}

		}
		return consumed;
	}
	
	public final int getPixelColor() {
		return pixelColor;
	}

	public final void reset() {
		touching = false;
		moveCursor(10, 10);
	}

	private void moveCursor(final int x, final int y) {
		// RectF.contains excludes the right and bottom edges, so getPixel only gets coordinates
		// inside the bitmap: a 1080 by 108 palette accepts x from 0 to 1079 and y from 0 to 107.
		if (bounds.contains(x, y)) {
			cursorX = x;
			cursorY = y;
			
			pixelColor = bitmap.getPixel(cursorX, cursorY);
			if (touching){
				editActivity.updatePaintColor();
			}
			path.reset();
			path.moveTo(x, y);
			path.addCircle(x, y, 4, Path.Direction.CW);
			invalidate();
		}

	}

	public boolean drawEnabled;
    EditActivity editActivity;
	private int pixelColor;
	private Paint paint;
	private Path path;
	public int cursorX = 20;
	public int cursorY = 20;
	boolean touching = false;
	private RectF bounds;
	Bitmap bitmap ;

}
