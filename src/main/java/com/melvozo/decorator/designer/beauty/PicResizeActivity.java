/*
 * Shows a picked image in a pinch-zoom view and, on done, captures the framed area as a bitmap for
 * EditActivity. The image comes from one of two places. One is the intent's Uri, which is decoded
 * at reduced size and turned upright by its stored orientation. The other is
 * LaunchActivity.pickedBitmap, which is scaled, then recycled and cleared. Either way the bitmap
 * goes into a ZoomImageView inside a square layout, and ZoomImageView reads the static margin set
 * here to limit panning. The captured bitmap is handed over through the static sharedBitmap, not
 * through the Intent.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melvozo.utills.FrameMagic;
import com.melvozo.utills.ZoomImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PicResizeActivity extends Activity implements
        View.OnClickListener {

    /**
     * ZoomImageView uses the negation of this as its largest pan offset, so a big enough bitmap
     * overhangs each frame edge by at least this many bitmap pixels.
     */
    public static int margin;
    ZoomImageView resizeView;
    /**
     * Set by the done button to the captured frame just before EditActivity is started.
     */
    static Bitmap sharedBitmap;
    private FrameMagic app;
    private int densityDpi;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picresize);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        Log.d("check", "density Dpi :" + densityDpi);

        if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            findViewById(R.id.adjust_image).setVisibility(View.GONE);
        }
        findViewById(R.id.done_).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        app = (FrameMagic) getApplication();

        // A 1080-pixel screen gives (1080 + 260) * 1.2 / 180 = 8.93, truncated to 8.
        margin = (int) (((app.getScreenWidth() + 260) * 1.2f) / 180);

        Uri picUri = getIntent().getData();
        if (picUri != null) {
            resizeView = new ZoomImageView(getApplicationContext());
            // The angle is read before decoding and applied afterwards, because the decoder
            // returns pixels as stored.
            float bitmapRotation = getExifRotation(PicResizeActivity.this, picUri);
            Bitmap localBitmap = null;
            // Decode targets are squares larger than the frame: 1.25 times the screen width at
            // extra-high density and above, and 1.5 times below it. A 720-pixel screen asks for
            // 900 or 1080.
            if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
                localBitmap = decodeBitmap(picUri, app.getScreenWidth() + app.getScreenWidth() / 4, app.getScreenWidth() + app.getScreenWidth() / 4);
            } else {
                localBitmap = decodeBitmap(picUri, app.getScreenWidth() + app.getScreenWidth() / 2, app.getScreenWidth() + app.getScreenWidth() / 2);
            }

            RelativeLayout resizeLayout = (RelativeLayout) findViewById(R.id.resize_View);
            resizeLayout.removeAllViews();
            // The frame is a square one screen width minus 10dp across, centred and 5dp from the
            // top. The picked-bitmap branch below sets it up the same way.
            RelativeLayout.LayoutParams resizeParams = new RelativeLayout.LayoutParams(app.getScreenWidth() - dpToPx(10), app.getScreenWidth() - dpToPx(10));
            resizeParams.topMargin = dpToPx(5);
            resizeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            resizeLayout.setLayoutParams(resizeParams);
            resizeLayout.addView(resizeView);
            if (localBitmap != null) {
                if (bitmapRotation != 0) {
                    Bitmap rotatedBitmap = rotateBitmap(localBitmap, (int) bitmapRotation);
                    localBitmap.recycle();
                    resizeView.bitmap = rotatedBitmap;
                    resizeView.fitToView();
                } else {
                    resizeView.bitmap = localBitmap;
                    resizeView.fitToView();
                }
            }
        } else if (LaunchActivity.pickedBitmap != null) {
            // Equal sides make a square, so a non-square picked bitmap is stretched; on a
            // 720-pixel screen it becomes 1080 by 1080.
            int scaleSize = app.getScreenWidth() + app.getScreenWidth() / 2;
            Bitmap localBitmap = Bitmap.createScaledBitmap(LaunchActivity.pickedBitmap, scaleSize, scaleSize, false);
            // The shared picked bitmap is recycled and its field cleared, so it is used only once.
            LaunchActivity.pickedBitmap.recycle();
            LaunchActivity.pickedBitmap = null;
            resizeView = new ZoomImageView(getApplicationContext());
            RelativeLayout resizeLayout = (RelativeLayout) findViewById(R.id.resize_View);
            resizeLayout.removeAllViews();
            RelativeLayout.LayoutParams resizeParams = new RelativeLayout.LayoutParams(app.getScreenWidth() - dpToPx(10), app.getScreenWidth() - dpToPx(10));
            resizeParams.topMargin = dpToPx(5);
            resizeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            resizeLayout.setLayoutParams(resizeParams);
            resizeLayout.addView(resizeView);
            resizeView.bitmap = localBitmap;
            resizeView.fitToView();

        }
        Toast.makeText(PicResizeActivity.this, "Use your finger to tap and zoom the image", Toast.LENGTH_SHORT).show();
    }


    /**
     * Converts dp to whole pixels for this display, truncating: at a density factor of 2.0, 10dp
     * gives 20 pixels.
     */
    private int dpToPx(float n) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                n, getResources().getDisplayMetrics());
    }

    /**
     * The done case has no break, so after starting EditActivity it falls through to finish() and
     * this screen closes, as it does on cancel.
     */
    public void onClick(View v) {
        Bitmap resizedBitmap = null;
        switch (v.getId()) {
            case R.id.done_:
                RelativeLayout contentView = (RelativeLayout) findViewById(R.id.relative_view);
                // The layout is measured and laid out at the exact sizes in its layout params, so
                // the captured bitmap has those dimensions.
                int specWidth = View.MeasureSpec.makeMeasureSpec(
                        contentView.getLayoutParams().width,
                        View.MeasureSpec.EXACTLY);
                int specHeight = View.MeasureSpec.makeMeasureSpec(
                        contentView.getLayoutParams().height,
                        View.MeasureSpec.EXACTLY);
                contentView.measure(specWidth, specHeight);
                contentView.layout(0, 0, contentView.getMeasuredWidth(),
                        contentView.getMeasuredHeight());
                // RGB_565 keeps no alpha and uses two bytes per pixel, so transparent areas come
                // out black.
                resizedBitmap = Bitmap.createBitmap(contentView.getWidth(),
                        contentView.getHeight(), Bitmap.Config.RGB_565);
                Canvas bitmapCanvas = new Canvas(resizedBitmap);
                contentView.draw(bitmapCanvas);
                sharedBitmap = resizedBitmap;
                if (resizedBitmap != null) {
                    startActivity(new Intent(PicResizeActivity.this,EditActivity.class));
                } else {
                    return;
                }

            case R.id.cancel:
                finish();
                break;
        }

    }


    /**
     * Decodes in two passes: the first reads only the image size, the second decodes pixels with a
     * sample size that shrinks the image toward the target. The stream is opened twice because the
     * first pass consumes it.
     */
    private final Bitmap decodeBitmap(Uri imageUri, int newWidth, int newHeight) {
        Bitmap bitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream boundsStream = getContentResolver().openInputStream(imageUri)) {
                BitmapFactory.decodeStream(boundsStream, null, options);
            }

            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            int inSampleSize = 1;

            // The factor comes from the shorter side. A 4000 by 3000 image with a 1350 target
            // gives round(3000 / 1350) = 2, halving both sides. BitmapFactory treats factors of 1
            // or less as 1 and rounds others down to a power of two. If the bounds pass failed,
            // the sizes are -1 and the factor stays 1.
            if (imageHeight > newHeight || imageWidth > newWidth) {
                if (imageWidth > imageHeight) {
                    inSampleSize = Math.round((float) imageHeight
                            / (float) newHeight);
                } else {
                    inSampleSize = Math.round((float) imageWidth
                            / (float) newWidth);
                }
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "The file doesnot exist on phone. Please download it and then try", Toast.LENGTH_SHORT).show();
            }
        } catch (FileNotFoundException e1) {
            Log.e("check", "decodeBitmap: " + e1.toString());
            Toast.makeText(getApplicationContext(), "The file doesnot exist on phone. Please download it and then try", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

        }
        return bitmap;

    }


    /**
     * Rotates about the centre with filtering and returns source unchanged when the angle is 0 or
     * source is null. When a new bitmap is made the source is recycled, so callers must use only
     * the returned bitmap.
     */
    private static Bitmap rotateBitmap(Bitmap source, int angle) {
        if (angle != 0 && source != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, (float) source.getWidth() / 2,
                    (float) source.getHeight() / 2);
            try {
                Bitmap b = Bitmap.createBitmap(source, 0, 0,
                        source.getWidth(), source.getHeight(), matrix, true);
                if (source != b) {
                    source.recycle();
                    source = b;
                }
            } catch (OutOfMemoryError ex) {
                throw ex;
            }
        }
        return source;
    }

    /**
     * For a content Uri the MediaStore orientation column already holds degrees, and for a file
     * Uri the EXIF tag is mapped to degrees. Any other scheme, an empty cursor or an EXIF read
     * error gives 0.
     */
    private static float getExifRotation(Context ctx, Uri imageUri) {
        float rotate = 0;
        if (imageUri.getScheme().equals("content")) {
            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            Cursor c = ctx.getContentResolver().query(imageUri,
                    orientationColumn, null, null, null);
            if (c.moveToFirst()) {
                rotate = c.getInt(0);
            }
            c.close();
        } else if (imageUri.getScheme().equals("file")) {
            try {
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                rotate = exifOrientationToDegrees(exif
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {

                Log.e("Image", "Error checking exif", e);
            }
        }
        return rotate;
    }

    /**
     * Only the three pure-rotation tags map to angles; normal, flipped and transposed orientations
     * all give 0.
     */
    private static float exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
