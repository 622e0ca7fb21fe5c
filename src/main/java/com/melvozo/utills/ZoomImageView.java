package com.melvozo.utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.melvozo.decorator.designer.beauty.PicResizeActivity;

/**
 * Shows a bitmap that can be scaled between minScale and maxScale with a pinch and moved by scroll
 * or fling. Offsets are kept within the margin limits.
 */
public final class ZoomImageView
        extends ImageView
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {
    public Bitmap bitmap;
    //GestureDetector extracts gestures from motion events
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    //application supplies the width and height of the view
    private FrameMagic app;

    /* these represent the width and height of the view */
    float viewWidth;
    float viewHeight;

    //these represent the current actual scale and offset
    float scale;
    float offsetX;
    float offsetY;

    //minimum scale, set to fit in fitToView()
    float minScale = .25f;
    //maximum scale, set to 2.0 times min scale in fitToView()
    float maxScale = 1.f;

    //mimimum validated offsets for x and y
    float minX;
    float minY;
    //maximum validated offsets for x and y
    float maxX;
    float maxY;

    //flags indicate whether user is scaling or scrolling
    boolean scaling = false;
    boolean scrolling = false;

    public ZoomImageView(final Context context) {
        super(context);

        /* instantiate detectors */
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);

        /* set values for width and height */
        app = (FrameMagic) context.getApplicationContext();
        // The view is a square with both sides equal to the screen width.
        viewWidth = app.getScreenWidth();
        viewHeight = app.getScreenWidth();

        /* set initial scale */
        scale = 1;
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec,
                                final int heightMeasureSpec) {
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            if (bitmap.isRecycled()) {
                Log.w("ResizeView", "I got a recycled Bitmap to Draw");
                bitmap = null;
                return;
            }
            // Scaling before drawing means offsets are in bitmap pixels. A shift of d appears on
            // screen as d * scale.
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, offsetX, offsetY, null);
        }
    }

    /**
     * Requires a non-null bitmap. maxX keeps the image's left edge margin pixels past the view's
     * left edge. For a 1080 view at scale 1, a bitmap 1350 wide and a margin of 8, maxX is -8 and
     * minX is 1080 - 1350 + 8 = -262.
     */
    private void clampOffsets() {
        maxX = -PicResizeActivity.margin;
        maxY = -PicResizeActivity.margin;
        minX = (viewWidth / scale) - bitmap.getWidth() - maxX;
        minY = (viewHeight / scale) - bitmap.getHeight() - maxY;

        // A bitmap narrower than view / scale would give an empty range, so both limits collapse
        // to max and the image is pinned.
        if (minX > maxX) {
            minX = maxX;
        }
        if (minY > maxY) {
            minY = maxY;
        }

        //clamp offsets to mins and maxes
        offsetX = Math.min(Math.max(minX, offsetX), maxX);
        offsetY = Math.min(Math.max(offsetY, minY), maxY);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        boolean consumed = false;

        super.onTouchEvent(event);
        // A DOWN with no bitmap is not consumed, so the rest of that gesture is never delivered
        // here.
        if ((event.getAction() != MotionEvent.ACTION_DOWN)
                || bitmap != null) {
            consumed = true;
            scaleDetector.onTouchEvent(event);
            // The gesture detector is skipped while pinching so that the pinch does not also
            // scroll.
            if (!scaling) {
                gestureDetector.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scaling = false;
                scrolling = false;
            }
        }
        return consumed;
    }

    /**
     * The minimum scale makes the shorter side cover the screen width, the maximum is twice that,
     * and the view starts midway. A 1350x1800 bitmap at width 1080 gives 0.8, 1.6 and 1.2.
     */
    public final synchronized void fitToView() {
        if ((bitmap == null) || bitmap.isRecycled()) {
            bitmap = null;
            return;
        }
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        minScale = Math.max(
                app.getScreenWidth() / imageWidth, app.getScreenWidth() / imageHeight);
        maxScale = 2f * minScale;
        scale = (minScale + maxScale) / 2f;
        invalidate();

        clampOffsets();
        invalidate();
    }

    @Override
    public final boolean onDown(final MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onFling(final MotionEvent event1,
                                 final MotionEvent event2,
                                 final float velocityX, final float velocityY) {
        scrolling = true;
        // The image glides on at the fling's speed for a tenth of a second. Speeds are screen
        // pixels per second, divided by scale into bitmap pixels: a velocityX of 2500 at scale 1
        // moves the image 250 bitmap pixels, within the limits.
        float glideTime = 0.1f;
        float bmpVx = velocityX / scale;
        float bmpVy = velocityY / scale;
        float dx = bmpVx * glideTime;
        float dy = bmpVy * glideTime;
        if (dx < 0) {
            offsetX = Math.max(minX, offsetX + dx);
        } else {
            offsetX = Math.min(maxX, offsetX + dx);
        }
        if (dy < 0) {
            offsetY = Math.max(minY, offsetY + dy);
        } else {
            offsetY = Math.min(maxY, offsetY + dy);
        }
        invalidate();
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent event) {
        if ((bitmap == null) || scrolling) {
            return;
        }
        if (!scaling) {
            return;
        }
    }

    @Override
    public final boolean onScroll(final MotionEvent event1,
                                  final MotionEvent event2,
                                  final float distanceX,
                                  final float distanceY) {
        scrolling = true;
        // Screen-pixel distances are divided by scale into bitmap-pixel offsets, so the image
        // keeps up with the finger. Each side is clamped only in the direction of motion.
        if (distanceX > 0) {
            offsetX = Math.max(minX, offsetX - distanceX / scale);
        } else {
            offsetX = Math.min(maxX, offsetX - distanceX / scale);
        }
        if (distanceY > 0) {
            offsetY = Math.max(minY, offsetY - distanceY / scale);
        } else {
            offsetY = Math.min(maxY, offsetY - distanceY / scale);
        }
        invalidate();
        return true;
    }

    @Override
    public final void onShowPress(final MotionEvent arg0) {

    }

    @Override
    public final boolean onSingleTapUp(final MotionEvent arg0) {
        return false;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {

        // Offsets are re-clamped after every scale change because minX and minY depend on scale.
        scale *= detector.getScaleFactor();
        scale = Math.max(minScale, Math.min(scale, maxScale));
        clampOffsets();
        invalidate();

        return true;
    }

    @Override
    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        this.scaling = true;
        return true;
    }

    @Override
    public final void onScaleEnd(final ScaleGestureDetector detector) {
        this.scaling = false;
    }
}
