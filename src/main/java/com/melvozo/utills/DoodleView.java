/*
 * Records finger strokes as smoothed paths on an offscreen square bitmap and keeps each finished
 * stroke so the newest can be undone. Touches are handled only while EditActivity is in doodle
 * mode and ready is true. initCanvas must run after ready is set, or there is no bitmap, paint or
 * stroke list. The live path is drawn over the bitmap with the colour and width held in
 * EditActivity's static fields, read at each draw. When the finger lifts, the path is painted into
 * the bitmap and saved with a copy of its paint.
 */
package com.melvozo.utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melvozo.decorator.designer.beauty.EditActivity;

import java.util.ArrayList;

/**
 * DoodleView draws freehand strokes onto an offscreen bitmap while in doodle
 * mode and keeps the finished strokes so the last one can be undone.
 */
public final class DoodleView extends View {

    /**
     * Last touch coordinates.
     */
    float lastX;
    float lastY;

    /**
     * bitmap is the offscreen bitmap to draw on.
     */
    Bitmap bitmap;

    /**
     * canvas to draw on.
     */
    Canvas canvas;

    /**
     * path object to draw.
     */
    Path path;

    /**
     * paint object to use.
     */
    Paint paint;

    /**
     * flag that indicates whether or not the object is ready/the view is
     * initialized.
     */
    public boolean ready;

    /**
     * current width and height for this view.
     */
    int canvasWidth;
    int canvasHeight;

    int strokeColor;

    public DoodleView(final Context context) {
        super(context);
        Log.i("check","initialize painting view");
        strokeColor = 0;
        // The canvas is a square whose side is the screen width less one icon size.
        canvasWidth = EditActivity.screenWidth -EditActivity.iconSize;
        canvasHeight = canvasWidth;
        ready = false;
    }


    /**
     * Each call clears the undo history and starts a blank bitmap, dropping anything drawn.
     */
    public final void initCanvas() {
        if (!ready) {
            return;
        }

        strokes = new ArrayList<Stroke>();
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                bitmap = null;
            }
        }
        try{
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        }catch (Exception e){

        }

        path = new Path();
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(EditActivity.paintStrokeScale);
        invalidate();
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                                final int heightMeasureSpec) {
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        if (!ready) {
            return;
        }

        super.onDraw(canvas);

        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            bitmap = null;
            return;
        }

        this.paint.setColor(EditActivity.paintColor);
        this.paint.setStrokeWidth(EditActivity.paintStrokeScale);
        // draw bitmap
        canvas.drawBitmap(bitmap, 0, 0, null);
        // draw path
        canvas.drawPath(path, paint);
    }

    /**
     * Copies colour, style and width from the shared paint, so later changes to that paint leave
     * saved strokes unchanged. The path is kept as is, and the view starts a new Path after saving
     * it.
     */
    private final class Stroke {

        Stroke(final Path initPath, final Paint initPaint) {
            this.path = initPath;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(initPaint.getColor());
            paint.setStyle(initPaint.getStyle());
            paint.setStrokeWidth(initPaint.getStrokeWidth());

        }
        Path path;
        Paint paint;

    }

    ArrayList<Stroke> strokes;


    @Override
    public final boolean onTouchEvent(final MotionEvent event) {

        float x;
        float y;
        if (EditActivity.editMode == EditActivity.EditMode.DOODLE) {
            if (!this.ready) {
                return false;
            }
        } else {
            return false;
        }
        boolean consumed = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                EditActivity.layoutHint = strokeColor;
                path = new Path();
                lastX = x;
                lastY = y;
                this.path.moveTo(lastX, lastY);
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                float dx = Math.abs(lastX - x);
                float dy = Math.abs(lastY - y);
                // A move under 3px on both axes adds no segment and keeps the last point, so
                // slow moves add up until they pass 3px.
                if (dx >= 3 || dy >= 3) {
                    // The last point is the control and the midpoint is the end, giving a smooth
                    // curve: moving from 10,10 to 20,10, the curve ends at 15,10.
                    this.path.quadTo(lastX, lastY, (lastX + x) / 2,
                            (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                x = event.getX();
                y = event.getY();
                if (bitmap != null) {
                    canvas.drawPath(this.path, this.paint);
                    // Index 0 holds the newest stroke, which undo relies on.
                    strokes.add(0, new Stroke(this.path, this.paint));
                    path = new Path();
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and cause no redraw.
                return consumed;
        }
        consumed = true;
        invalidate();
        return consumed;
    }

    /**
     * Rebuilds the bitmap from scratch, because pixels painted by a stroke can't be removed.
     * Strokes are redrawn oldest first, from the last index down to 1, skipping the newest at
     * index 0, which is then removed. With strokes C, B, A stored newest first, A then B are drawn
     * and C is dropped.
     */
    public void undo() {
        if (strokes.size() > 0) {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
                System.gc();
            }
            bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            for (int i = strokes.size() - 1; i > 0; i--) {
                canvas.drawPath(strokes.get(i).path, strokes.get(i).paint);
            }
            strokes.remove(0);

            invalidate();
        }
    }


}
