/*
 * Runs the photo editing screen: it shows the bitmap left in PicResizeActivity.sharedBitmap and
 * lets the user pick sparkles, frames, effects, paint, text or stickers from a bottom button bar.
 * Every tool button comes through onClick, which shows that tool's gallery or panel and hides the
 * others. Stickers and sparkles become ImageView children of mainLayout, while stickerCount,
 * viewCount and sparkleViewIndices track them so the eraser and the delete dialog can remove them.
 * The toolActive and stickerToolActive flags decide which touch listener reacts. Done draws
 * mainLayout into resultBitmap and starts FinalActivity, and a timer slides the button bar along
 * until the user touches it or picks a tool.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.decorator.ui.adapter.FontListAdapter;
import com.decorator.ui.adapter.GalleryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.libefx.core.EffectEngine;
import com.photo.effect.core.EffectProcessor;
import com.melvozo.utills.ColorPickerView;
import com.melvozo.utills.ColorSwatchView;
import com.melvozo.utills.DoodleView;
import com.melvozo.utills.FrameMagic;
import com.melvozo.utills.MyGallery;
import com.melvozo.utills.SparkleItem;
import com.melvozo.utills.TextColorListener;
import com.melvozo.utills.TextMoveHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the click listener for the tool buttons and as the shared seek-bar listener for the
 * sticker and sparkle size bars. onCreate must run first, because every handler relies on the
 * views, adapters and lists it sets up.
 */
public class EditActivity extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * The starting colour of the text colour dialog.
	 */
	public static int defaultColor = Color.RED;
	/**
	 * Static stroke scale that the paint seek bar sets to progress * 0.4, so progress 10 gives 4.0
	 * and the maximum of 35 gives 14.0. It keeps 2.0 until the bar is moved.
	 */
	public static float paintStrokeScale = 2.0F;
	/**
	 * Static so other classes can read the current mode. The paint button sets DOODLE and every
	 * other tool button sets CANCEL.
	 */
	public static EditMode editMode;
	/**
	 * Filled by updatePaintColor from the pixel under the colour picker.
	 */
	public static int paintColor;
	public static int layoutHint;
	private FrameMagic frameMagic;

	/**
	 * Set in onCreate from the display metrics. screenWidth sizes the colour swatch.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Derived in onCreate from the application's frame size. For example, a frame size of 720
	 * gives 1.2 * 980 / 180 = 6.53, which truncates to 6.
	 */
	public static int iconSize = 0;
	TextView textView;
	public static GalleryAdapter stickerAdapter;
	private ColorPickerView colorPicker;
	private ColorSwatchView colorSwatch;
	private DoodleView drawingLayer;
	private ImageView topView;
	private ProgressDialog progressDialog;
	private EffectEngine filterEngine;
	private EffectProcessor effectProcessor;

	private GalleryAdapter sparkleAdapter;
	private GalleryAdapter frameAdapter;

	/**
	 * The Timer and its task drive the bottom bar's auto-scroll. Both are nulled when stopped so
	 * startAutoScroll can build fresh ones.
	 */
	private TimerTask autoScrollTask;
	private Timer autoScrollTimer;
	/**
	 * scrollPosition is the next x offset of the bottom bar, and maxScrollX is the offset where it
	 * wraps back to 0.
	 */
	private int scrollPosition;
	private int maxScrollX;
	private HorizontalScrollView bottomScroll;
	private LinearLayout bottomLayout;

	/**
	 * The frame gallery position indexes this array directly. Position 0 hides the frame view
	 * instead of showing the first entry.
	 */
	public int[] frameDrawables = { R.drawable.no_frame, R.drawable.frame_1,
			R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4,
			R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
			R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10,
			R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13,
			R.drawable.frame_14, R.drawable.frame_15, R.drawable.frame_16,
			R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19,
			R.drawable.frame_20, };
	/**
	 * The sticker gallery position indexes these 40 drawables. Positions at or past the end are
	 * ignored.
	 */
	public int[] stickerDrawables = { R.drawable.sticker_1, R.drawable.sticker_2,
			R.drawable.sticker_3, R.drawable.sticker_4, R.drawable.sticker_5,
			R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8,
			R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11,
			R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14,
			R.drawable.sticker_15, R.drawable.sticker_16, R.drawable.sticker_17,
			R.drawable.sticker_18, R.drawable.sticker_19, R.drawable.sticker_20,
			R.drawable.sticker_21, R.drawable.sticker_22, R.drawable.sticker_23,
			R.drawable.sticker_24, R.drawable.sticker_25, R.drawable.sticker_26,
			R.drawable.sticker_27, R.drawable.sticker_28, R.drawable.sticker_29,
			R.drawable.sticker_30, R.drawable.sticker_31, R.drawable.sticker_32,
			R.drawable.sticker_33, R.drawable.sticker_34, R.drawable.sticker_35,
			R.drawable.sticker_36, R.drawable.sticker_37, R.drawable.sticker_38,
			R.drawable.sticker_39, R.drawable.sticker_40, };
	/**
	 * The sparkle gallery position indexes these 25 drawables directly when a sparkle is picked.
	 */
	public int[] sparkleDrawables = { R.drawable.sparkle_1, R.drawable.sparkle_2,
			R.drawable.sparkle_3, R.drawable.sparkle_4, R.drawable.sparkle_5,
			R.drawable.sparkle_6, R.drawable.sparkle_7, R.drawable.sparkle_8,
			R.drawable.sparkle_9, R.drawable.sparkle_10, R.drawable.sparkle_11,
			R.drawable.sparkle_12, R.drawable.sparkle_13, R.drawable.sparkle_14,
			R.drawable.sparkle_15, R.drawable.sparkle_16, R.drawable.sparkle_17,
			R.drawable.sparkle_18, R.drawable.sparkle_19, R.drawable.sparkle_20,
			R.drawable.sparkle_21, R.drawable.sparkle_22, R.drawable.sparkle_23,
			R.drawable.sparkle_24, R.drawable.sparkle_25, };

	/**
	 * Asset file names loaded with Typeface.createFromAsset by font list position. Index for index
	 * they match fontNames, which the list shows; both hold 25 entries.
	 */
	String[] fontFiles = { "BABYBLOC.ttf", "batmfa__.ttf",
			"BrannbollFet.ttf", "CaviarDreams.ttf", "chinrg__.ttf",
			"Jester.ttf", "Joshe Original.ttf", "Korean_Calligraphy.ttf",
			"SimpleLife.ttf", "USDeclaration.ttf", "CALPHI_T.ttf",
			"CHERI___.ttf", "FLORALIE.ttf", "gisele.ttf", "GoodFoot.ttf",
			"HaloHandletter.ttf", "Hand writing Mutlu.ttf", "handsean.ttf",
			"ihatcs.ttf", "josheoriginal.ttf", "Wildflowers and Wings.ttf",
			"OTTTRIAL.ttf", "SimpleLife.ttf", "tabitha.ttf", "MyLuckyPenny.ttf" };
	String[] fontSizes = { "20", "22", "24", "24", "26", "28", "30", "32",
			"34", "36", "38", "40" };
	String[] fontNames = { "BABYBLOC", "batmfa", "BrannbollFet",
			"CaviarDreams", "chinrg", "Jester", "Joshe Original",
			"Korean_Calligraphy", "SimpleLife", "USDeclaration", "CALPHI_T",
			"CHERI", "FLORALIE", "gisele", "GoodFoot", "HaloHandletter",
			"Hand writing Mutlu", "handsean", "ihatcs", "josheoriginal",
			"Wildflowers and Wings", "OTTTRIAL", "simplelife", "tabitha",
			"MyLuckyPenny" };

	/**
	 * Ensures the doodle canvas is initialised only on the first press of the paint button.
	 */
	private boolean firstPaint = true;

	/**
	 * Highlighted effect icons. An effect position indexes both this array and effectIcons, so the
	 * two must stay the same length and order.
	 */
	int[] effectSelectedIcons = { R.drawable.effect_0s, R.drawable.effect_1s,
			R.drawable.effect_2s, R.drawable.effect_3s, R.drawable.effect_4s,
			R.drawable.effect_5s, R.drawable.effect_6s, R.drawable.effect_7s,
			R.drawable.effect_8s, R.drawable.effect_9s };
	public int[] effectIcons = { R.drawable.effect_0, R.drawable.effect_1,
			R.drawable.effect_2, R.drawable.effect_3, R.drawable.effect_4,
			R.drawable.effect_5, R.drawable.effect_6, R.drawable.effect_7,
			R.drawable.effect_8, R.drawable.effect_9 };
	RelativeLayout mainLayout;
	private SeekBar stickerSeekBar;
	private SeekBar sparkleSeekBar;
	View selectedView;

	/**
	 * Static holder for the composite rendered by Done. It outlives this activity, which finishes
	 * right after storing it.
	 */
	static Bitmap resultBitmap;
	/**
	 * originalBitmap is the unfiltered source and currentBitmap is what photoView shows. Each
	 * effect is applied to the original, so effects replace one another instead of stacking.
	 */
	Bitmap originalBitmap;
	Bitmap currentBitmap;
	ImageView photoView;
	static float scaleFactor = 1.0F;
	static int flagCounter = 0;
	/**
	 * Side of new stickers in pixels. The sticker bar sets it to progress + 70, a range of 70 to
	 * 170.
	 */
	public static int stickerSize = 140;
	/**
	 * viewCount starts at 2 and rises with every sticker and sparkle added. A sparkle records its
	 * value right after the increment in sparkleViewIndices.
	 */
	private int stickerCount,viewCount = 2;
	/**
	 * Set true on every sticker touch and false on ACTION_UP. The long-press timer shows the
	 * delete dialog only while it is still true.
	 */
	boolean deletePending = true;
	/**
	 * The text button opens the editor directly only the first time; later presses show the text
	 * toolbar.
	 */
	boolean firstUse = true;
	/**
	 * toolActive is false only in decorate mode, and the sparkle listener draws only then.
	 * stickerToolActive is true only after the sticker button, and stickers move only then.
	 */
	private boolean toolActive, stickerToolActive;
	/**
	 * sparkleItems records each sparkle's view, size and margins. sparkleViewIndices holds the
	 * child positions the eraser removes, last first.
	 */
	List<SparkleItem> sparkleItems;
	List<Integer> sparkleViewIndices;
	/**
	 * Text size in sp. The size dialog maps its bar to progress + 20, a range of 20 to 55.
	 */
	int textSize = 30;
	/**
	 * Source of unique ids for sticker views. ACTION_MOVE finds the dragged view again through
	 * this id.
	 */
	private int nextViewId = 1;
	/**
	 * Fires once after 1000 ms. It is started on a sticker's ACTION_DOWN and cancelled by a drag
	 * of more than 10 px. If the finger is still down when it finishes, it asks whether to delete
	 * selectedView.
	 */
	final CountDownTimer longPressTimer = new CountDownTimer(1000, 1000) {
		public void onTick(long millisUntilFinished) {
		}

		public void onFinish() {

			if (deletePending) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						EditActivity.this);
				builder.setMessage("Delete this sticker?")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Removes whichever sticker was touched last. Both
										// counters drop by one to stay matched with mainLayout's
										// children, and the eraser's positions past it move down.
										int removed = mainLayout.indexOfChild(selectedView);
										mainLayout.removeView(selectedView);
										for (int k = 0; k < sparkleViewIndices.size(); k++)
											if (sparkleViewIndices.get(k) > removed)
												sparkleViewIndices.set(k, sparkleViewIndices.get(k) - 1);
										stickerCount--;
										viewCount--;

									}
								})

						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();

			} else
				this.cancel();

		}
	};

	/**
	 * Sets up in order the effect engines, screen metrics, layout and ad, then the button
	 * listeners, auto-scroll, adapters and seek bars. Next come the text view, the photo, the
	 * colour picker, the doodle layer and the four galleries. It ends with the screen in decorate
	 * mode, with the sparkle gallery visible.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("applying effect...");
		progressDialog.setCancelable(false);

		filterEngine = new EffectEngine(this);
		effectProcessor = new EffectProcessor(this);

		// set screen metrices
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		// Must precede every findViewById below, which would otherwise return null.
		setContentView(R.layout.activity_edit);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		findViewById(R.id.framebtn).setOnClickListener(this);
		findViewById(R.id.decorate).setOnClickListener(this);
		findViewById(R.id.paintbtn).setOnClickListener(this);
		findViewById(R.id.filter).setOnClickListener(this);
		findViewById(R.id.text).setOnClickListener(this);
		findViewById(R.id.sticker).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		findViewById(R.id.close_btn).setOnClickListener(this);

		mainLayout = (RelativeLayout) findViewById(R.id.main_relativeView);

		bottomScroll = (HorizontalScrollView) findViewById(R.id.bottom_linear);
		bottomLayout = (LinearLayout) findViewById(R.id.horiztonal_outer_layout_id);
		// Any touch on the bar stops the auto-scroll. Returning false lets the scroll view still
		// handle the gesture itself.
		bottomScroll.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				stopAutoScroll();
				return false;
			}
		});
		ViewTreeObserver vto = bottomLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						// The listener removes itself so that measuring and starting the scroll
						// happen once. It waits for layout because the measured width is 0 before
						// the first pass.
						bottomLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						computeMaxScroll();
						startAutoScroll();
					}
				});
		
		
		// Stickers use adapter kind 1, sparkles 0 and frames 3; the effect gallery builds its own
		// with 2.
		stickerAdapter = new GalleryAdapter(this, 1);
		sparkleAdapter = new GalleryAdapter(this, 0);
		frameAdapter = new GalleryAdapter(this, 3);

		sparkleItems = new ArrayList<SparkleItem>();
		sparkleViewIndices = new ArrayList<Integer>();

		stickerSeekBar = (SeekBar) findViewById(R.id.sticker_seekBar);
		stickerSeekBar.setMax(100);
		// The progress is set before the listener is attached, so no callback fires and
		// stickerSize keeps 140 until the user moves the bar.
		stickerSeekBar.setProgress(70);
		stickerSeekBar.setOnSeekBarChangeListener(this);
		
		sparkleSeekBar = (SeekBar) findViewById(R.id.sparkleseekBar);
		sparkleSeekBar.setMax(100);
		// Likewise brushSize keeps 120 here. Once the bar moves, it becomes progress + 50, a range
		// of 50 to 150.
		sparkleSeekBar.setProgress(60);
		sparkleSeekBar.setOnSeekBarChangeListener(this);

		textView = (TextView) findViewById(R.id.text_view);

		textView.setTextSize(textSize);
		textView.setTextColor(Color.WHITE);
		// Semi-transparent black shadow offset 3 px right and down, the same one the font picker
		// and text editor reapply.
		int textShadowColor = Color.argb(100, 0, 0, 0);
		textView.setShadowLayer(0.01f, 3, 3, textShadowColor);

		topView = (ImageView) findViewById(R.id.top_view);
		frameMagic = (FrameMagic) getApplication();
		iconSize = (int) (1.2f * (frameMagic.getFrameSize() + 260) / 180);
		// When hidden, this view takes no height, and the sparkle code's subtraction of
		// topView.getHeight() then takes away nothing.
		if (frameMagic.getFrameSize() <= 240)
			findViewById(R.id.top_view).setVisibility(View.GONE);

		// Both bitmap fields start as the same object, which is what the effect handler's identity
		// check relies on so the source is never recycled.
		if (PicResizeActivity.sharedBitmap != null) {
			currentBitmap = PicResizeActivity.sharedBitmap;
			photoView = (ImageView) findViewById(R.id.imageView);
			photoView.setImageBitmap(currentBitmap);
			photoView.setScaleType(ImageView.ScaleType.FIT_XY);
			originalBitmap = currentBitmap;
		}

		this.colorPicker = new ColorPickerView(this, this);
		((LinearLayout) findViewById(R.id.colorpicker)).addView(colorPicker);
		// The picker stays hidden until the paint button shows it.
		findViewById(R.id.colorpicker).setVisibility(View.GONE);

		// doodles
		int width = screenWidth / 5;
		// The swatch is a fifth of the screen wide and half that tall, so a 1080 px screen gives
		// 216 x 108.
		int height = width / 2;
		LinearLayout doodleItemLayout = (LinearLayout) findViewById(R.id.doodleItems);
		colorSwatch = new ColorSwatchView(this, this, width, height);
		doodleItemLayout.addView(colorSwatch, 0);

		// it's paint stroke seekbar used in paint...
		final SeekBar paintStroke = ((SeekBar) findViewById(R.id.paintseekBar));
		paintStroke.setMax(35);
		// Sets progress (int) 2.0 = 2. The listener is attached afterwards, so paintStrokeScale
		// stays 2.0 instead of becoming 0.8.
		paintStroke.setProgress((int) paintStrokeScale);
		paintStroke.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				paintStrokeScale = progress * 0.4f;
			}
		});

		findViewById(R.id.undo).setOnClickListener(this);
		// Added after the layout's existing children, so strokes are drawn above the photo and
		// frame.
		drawingLayer = new DoodleView(this);
		((RelativeLayout) findViewById(R.id.main_relativeView))
				.addView(drawingLayer);

		// topView has no height before the first layout pass, so the helper is built after it.
		topView.post(new Runnable() {
			public void run() {
				// Built from the text view, the top bar's laid-out height and the photo view.
				TextMoveHelper textMoveHelper = new TextMoveHelper(
						textView, topView.getHeight(), photoView);
				textMoveHelper.attach();
			}
		});

		final Gallery sparkleGallery = (Gallery) findViewById(R.id.sparkle_gallery);
		sparkleGallery.setAdapter(sparkleAdapter);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) sparkleGallery
				.getLayoutParams();
		// The left margin is -(screen width / 2 + frame size / 6). A 1080 px screen and frame size
		// 720 give -(540 + 120) = -660. The frame, effect and sticker galleries repeat this.
		mlp1.setMargins(
				-(displaymetrics.widthPixels / 2 + frameMagic.getFrameSize() / 6),
				mlp1.topMargin, mlp1.rightMargin, mlp1.bottomMargin);

		sparkleGallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						// Each pick installs a new touch listener on mainLayout that replaces the
						// previous one, so later sparkles use the newly chosen drawable.
						enableSparkleDrawing(sparkleDrawables[position]);
					}
				});

		// initialize frame gallery...
		final Gallery frameGallery = (Gallery) findViewById(R.id.frame_gallery);
		frameGallery.setAdapter(frameAdapter);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) frameGallery
				.getLayoutParams();
		mlp.setMargins(
				-(displaymetrics.widthPixels / 2 + frameMagic.getFrameSize() / 6),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		frameGallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						ImageView frameView = (ImageView) findViewById(R.id.background_imageView);

						// Position 0 removes the frame.
						if (position == 0)
							frameView.setVisibility(View.GONE);
						else {
							try {
								// Positions past the array are ignored. A chosen frame is shown as
								// a square of the application's frame size.
								if (position < frameDrawables.length) {
									frameView
											.setLayoutParams(new RelativeLayout.LayoutParams(
													frameMagic.getFrameSize(),
													frameMagic.getFrameSize()));
									frameView.setVisibility(View.VISIBLE);
									frameView.setImageResource(frameDrawables[position]);
								}
							} catch (Resources.NotFoundException nfe) {
								nfe.printStackTrace();
							}
						}
					}
				});

		// initiating effect gallery...
		MyGallery effectGallery = (MyGallery) findViewById(R.id.effect_gallery);
		effectGallery.setAdapter(new GalleryAdapter(
				this, 2));
		ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) effectGallery
				.getLayoutParams();
		// Uses the sparkle gallery's top, right and bottom margins with its own left value.
		mlp2.setMargins(
				-(displaymetrics.widthPixels / 2 + frameMagic.getFrameSize() / 6),
				mlp1.topMargin, mlp1.rightMargin, mlp1.bottomMargin);

		effectGallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					// These fields persist across clicks inside the listener, so the last
					// highlighted icon can be switched back to its normal image.
					View previousIcon = null;
					int previousIndex = 0;

					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, final int position, long id) {

						// Position 0 shows no progress dialog. The dialog is dismissed at the end
						// of this handler if it is showing. It is shown from this (UI) thread: a
						// dialog shown from another looper thread cannot be dismissed from here.
						if (position != 0) {
							// Shown on the UI thread, and the apply call below also runs there,
							// blocking until it returns.
							progressDialog.show();
						}
						filterEngine.selectEffect(position);
						// Recycles only a previous effect result, never the source. If an effect
						// returns its input unchanged, the two fields hold the same object and the
						// next click leaves it alone.
						if (originalBitmap != currentBitmap)
							currentBitmap.recycle();
						// Asks the VM to collect before the next full-size bitmap is allocated.
						System.gc();

						// The static effects array is indexed by gallery position and always fed
						// the original.
						currentBitmap = EffectEngine.effects[position]
								.apply(originalBitmap);
						photoView.setImageBitmap(currentBitmap);

						// Restores the previous icon before highlighting the new one. On the first
						// click there is nothing to restore.
						if (previousIcon != null) {
							((ImageView) previousIcon)
									.setImageResource(effectIcons[previousIndex]);
							previousIcon.invalidate();
						}
						((ImageView) view)
								.setImageResource(effectSelectedIcons[position]);
						view.invalidate();
						previousIcon = view;
						previousIndex = position;

						// Guarded because position 0 never shows the dialog.
						if (progressDialog.isShowing())
							progressDialog.dismiss();

					}
				});

		// initialize sticker gallery...
		final Gallery stickerGallery = (Gallery) findViewById(R.id.sticker_gallery);
		stickerGallery.setAdapter(stickerAdapter);
		mlp = (ViewGroup.MarginLayoutParams) stickerGallery.getLayoutParams();
		mlp.setMargins(-(displaymetrics.widthPixels / 2 + frameMagic.getFrameSize() / 6),
				mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);

		stickerGallery
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					public void onItemClick(android.widget.AdapterView<?> parent,
							View view, int position, long id) {
						Log.i("nik", "sticker");
						if (position < stickerDrawables.length)
							addStickerView(stickerDrawables[position]);
					}
				});

		// initiallize view
		((ImageView) findViewById(R.id.decorate))
				.setImageResource(R.drawable.decorate_onclick);
		sparkleGallery.setVisibility(View.VISIBLE);
		findViewById(R.id.background_imageView).setVisibility(View.VISIBLE);

		findViewById(R.id.eraser).setOnClickListener(this);
	}
	
	
	/**
	 * Sets the wrap point to the bar's measured width minus 512. A width of 1500 gives 988. A
	 * width of 512 or less makes it 0 or below, so every step resets to 0.
	 */
	public final void computeMaxScroll() {
    	int w = bottomLayout.getMeasuredWidth();
    	maxScrollX = w - 512;
    }
    
    /**
     * Advances one pixel past the current offset and wraps to 0 at maxScrollX. With maxScrollX
     * 988, offset 987 moves to 988, which wraps to 0. HorizontalScrollView itself clamps offsets
     * beyond its content.
     */
    public final void scrollStep() {
    	scrollPosition  = bottomScroll.getScrollX() + 1;
    	if (scrollPosition >= maxScrollX) {
    		scrollPosition = 0;
    	}
    	bottomScroll.scrollTo(scrollPosition, 0);
    }
    
    /**
     * Does nothing while a timer exists. Otherwise it runs scrollStep every 30 ms after a 30 ms
     * delay, about 33 px a second.
     */
    public final void startAutoScroll() {
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
            final Runnable scrollStepRunnable = new Runnable() {
                public void run() { scrollStep(); }
            };
            if (autoScrollTask != null) {
                autoScrollTask.cancel();
                autoScrollTask = null;
            }
            autoScrollTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's own thread, so the step is posted to the
                    // UI thread, where views may be touched.
                    runOnUiThread(scrollStepRunnable);
                }
            };
            autoScrollTimer.schedule(autoScrollTask, 30, 30);
        }
    }
    
    /**
     * Cancelling discards the scheduled task. A cancelled Timer cannot schedule again, hence the
     * null that lets startAutoScroll make a new one.
     */
    public final void stopAutoScroll() {
        if (autoScrollTimer != null) {
        	autoScrollTimer.cancel();
        	autoScrollTimer = null;
        }
    }

	/**
	 * Dispatches by view id. Each tool case stops the auto-scroll, sets the two touch flags and
	 * editMode, swaps the button images to show the active tool, and toggles the panels.
	 */
	public void onClick(View view) {

		// Read only by the sticker case, for its tutorial flag.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		switch (view.getId()) {
		// Removes the child at the most recently recorded sparkle position and forgets that entry,
		// so presses erase sparkles newest first. An empty list makes the press do nothing.
		case R.id.eraser: {
			int i = sparkleViewIndices.size();
			if(i > 0){
				mainLayout.removeViewAt(sparkleViewIndices.get(i-1));
				sparkleViewIndices.remove(i-1);
				--viewCount;
				mainLayout.invalidate();
			}
			break;
		}
			
		case R.id.undo:
			// Undo is handled by the doodle layer itself.
			this.drawingLayer.undo();
			break;

		case R.id.decorate: 
			stopAutoScroll();
			// Clearing toolActive lets the sparkle touch listener draw again.
			toolActive = false;
			stickerToolActive = false;
			
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(
					RelativeLayout.VISIBLE);
			findViewById(R.id.slider_layout).setVisibility(RelativeLayout.VISIBLE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);

			editMode = EditMode.CANCEL;

			// change button Image
			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);
			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_onclick);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);
			break;

		case R.id.framebtn:
			stopAutoScroll();
			findViewById(R.id.frame_gallery).setVisibility(View.VISIBLE);
			// Setting toolActive stops sparkle drawing while frames are chosen.
			toolActive = true;
			stickerToolActive = false;

			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);
			
			editMode = EditMode.CANCEL;

			// change button Image
			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_on_click);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);
			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);
			break;
		case R.id.paintbtn: // paint clicked

			stopAutoScroll();
			toolActive  = true;
			stickerToolActive = false;
			
			// change button Image
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);

			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);

			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);

			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_onclick);

			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(RelativeLayout.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(
					RelativeLayout.VISIBLE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);
		

			// The doodle canvas is initialised once; later paint presses reuse it.
			if (firstPaint) {
				drawingLayer.ready = true;
				drawingLayer.initCanvas();
				firstPaint = false;
			}

			findViewById(R.id.colorpicker).setVisibility(View.VISIBLE);
			findViewById(R.id.doodleItems).setVisibility(View.VISIBLE);

			editMode = EditMode.DOODLE;
			// Enables drawing on the picker and resets it, each time paint is chosen.
			this.colorPicker.reset();
			this.colorPicker.drawEnabled = true;
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			break;
		case R.id.filter: // effect clicked
			stopAutoScroll();
			toolActive = true;
			stickerToolActive = false;
			// change button Image
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);

			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);
			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_onclick);

			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);

			editMode = EditMode.CANCEL;

			findViewById(R.id.effect_gallery).setVisibility(View.VISIBLE);

			break;
		case R.id.text: // text clicked

			stopAutoScroll();
			toolActive  = true;
			stickerToolActive = false;
			// change button Image
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_onclick);
			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);

			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);

			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);

			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);

			editMode = EditMode.CANCEL;

			// After the first use, the text toolbar is shown and the break skips the editor setup
			// below.
			if (!firstUse) {
				findViewById(R.id.textItem_linarView).setVisibility(
						View.VISIBLE);
				break;
			}

			// first use opens the text editor directly
			findViewById(R.id.done_btn).setBackgroundResource(
					R.drawable.done_b_normal);
			findViewById(R.id.text_smily_inner_layout).setVisibility(
					View.VISIBLE);

			// Shows the edit field styled like the overlay text view: white, 32 sp, same shadow.
			EditText editText = (EditText) findViewById(R.id.edit_text);
			editText.setVisibility(View.VISIBLE);
			editText.setShadowLayer(0.01f, 3, 3,
					Color.argb(100, 0, 0, 0));
			editText.invalidate();
			editText.setTextColor(Color.WHITE);
			editText.setTextSize(32);

			firstUse = false;

			break;
		case R.id.sticker:
			stopAutoScroll();
			toolActive = true;
			// Both flags are set before the tutorial check, so stickers can be dragged even while
			// the tutorial shows.
			stickerToolActive = true;
			// The "first_time" preference defaults to false, so the tutorial appears exactly once.
			// commit writes it synchronously. The early return leaves the panels unchanged until
			// close_btn finishes the switch.
			if (!prefs.getBoolean("first_time", false)) {
				// show the sticker tutorial once
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("first_time", true);
				editor.commit();
				findViewById(R.id.sticker_tutorial).setVisibility(View.VISIBLE);
				return;
			}

			// change button Image
			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_onclick);

			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);

			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(RelativeLayout.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(
					RelativeLayout.VISIBLE);
			findViewById(R.id.sticker_gallery).setVisibility(View.VISIBLE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);

			editMode = EditMode.CANCEL;

			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);

			break;

		case R.id.done: // Done button clicked

			stopAutoScroll();
			stickerToolActive = false;
			// change button Image

			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_onclickl);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_normal);

			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);

			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.GONE);
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(
					RelativeLayout.GONE);
			findViewById(R.id.frame_gallery).setVisibility(View.GONE);

			// Forces a layout with the layout params' width and height as exact pixel sizes, so
			// the drawing below has the real size.
			RelativeLayout saveLayout = (RelativeLayout) findViewById(R.id.main_relativeView);
			saveLayout
					.measure(View.MeasureSpec.makeMeasureSpec(
							saveLayout.getLayoutParams().width,
							View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
							saveLayout.getLayoutParams().height,
							View.MeasureSpec.EXACTLY));

			saveLayout.layout(0, 0, saveLayout.getMeasuredWidth(),
					saveLayout.getMeasuredHeight());

			// A square RGB_565 bitmap whose side is the layout's width; RGB_565 has no alpha
			// channel.
			Bitmap render = Bitmap.createBitmap(saveLayout.getWidth(),
					saveLayout.getWidth(), Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(render);
			// Draws every child, including photo, frame, stickers, sparkles, text and doodles,
			// onto the bitmap.
			saveLayout.draw(canvas);

			resultBitmap = render;
			if (resultBitmap != null) {

				try {
					Intent i = new Intent(EditActivity.this,
							FinalActivity.class);
					startActivity(i);
					// Finishing removes the editor from the back stack once the result is handed
					// on.
					finish();

				} catch (ActivityNotFoundException ex) {
				} catch (Exception e) {
				}
			}
			break;

		// Closes the sticker tutorial and completes the switch to sticker mode that the first
		// sticker press cut short.
		case R.id.close_btn:
			findViewById(R.id.sticker_tutorial).setVisibility(View.GONE);
			((ImageView) findViewById(R.id.done))
					.setImageResource(R.drawable.done_normal);
			((ImageView) findViewById(R.id.sticker))
					.setImageResource(R.drawable.stickers_onclick);

			((ImageView) findViewById(R.id.decorate))
					.setImageResource(R.drawable.decorate_normal);
			((ImageView) findViewById(R.id.filter))
					.setImageResource(R.drawable.effects_normal);
			((ImageView) findViewById(R.id.paintbtn))
					.setImageResource(R.drawable.paint_normal);
			((ImageView) findViewById(R.id.framebtn))
					.setImageResource(R.drawable.frames_normal);
			((ImageView) findViewById(R.id.text))
					.setImageResource(R.drawable.text_normal);

			findViewById(R.id.textItem_linarView).setVisibility(View.GONE);
			findViewById(R.id.sparkle_gallery).setVisibility(View.GONE);
			findViewById(R.id.sticker_gallery).setVisibility(View.VISIBLE);
			findViewById(R.id.effect_gallery).setVisibility(View.GONE);
			findViewById(R.id.paint_slider_layout).setVisibility(View.GONE);
			findViewById(R.id.slider_layout).setVisibility(View.GONE);
			findViewById(R.id.sticker_slider_layout).setVisibility(View.VISIBLE);

			findViewById(R.id.sticker_gallery).setVisibility(View.VISIBLE);
			findViewById(R.id.colorpicker).setVisibility(View.GONE);
			findViewById(R.id.doodleItems).setVisibility(View.GONE);

			editMode = EditMode.CANCEL;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Empties GalleryAdapter's static cachedItems whenever the screen pauses.
		GalleryAdapter.cachedItems.clear();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends the editor, so returning to the app does not resume the edit.
		finish();
	}

	public final void updatePaintColor() {
		// Copies the picker's current colour into the static paintColor and shows it on the
		// swatch.
		paintColor = colorPicker.getPixelColor();
		colorSwatch.setColor(paintColor);
	}

	public enum EditMode {
		CHANGEIMAGE,
		DOODLE,
		CANCEL
	}

	/**
	 * Adds a square sticker of the current stickerSize with a new unique id at the layout's
	 * top-left. It attaches a touch listener that drags it inside the frame and starts the
	 * long-press delete timer.
	 */
	final void addStickerView(int drawable) {
		stickerCount++;
		final ImageView stickerView = new ImageView(EditActivity.this);
		stickerView.setBackgroundResource(drawable);

		stickerView.setId(nextViewId);
		++nextViewId;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				stickerSize, stickerSize);
		lp.addRule(RelativeLayout.ALIGN_LEFT);

		mainLayout.addView(stickerView, lp);
		++viewCount;

		stickerView.setOnTouchListener(new View.OnTouchListener() {
			// Per-sticker drag state: raw screen position at ACTION_DOWN, margins at that moment,
			// and the last computed position.
			float downXValue;
			float downYValue;
			float finalX;
			float finalY;
			int layoutXMargin;
			int layoutYMargin;

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				// Touches are ignored unless the sticker tool is active, but true is still
				// returned, so they are consumed either way.
				if (stickerToolActive) {
					// Marks this sticker as the one the delete dialog would remove.
					selectedView = touchedView;
					deletePending = true;
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN: {
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) touchedView
								.getLayoutParams();
						float x = event.getRawX();
						float y = event.getRawY();

						// Raw screen coordinates keep the drag delta stable while the view itself
						// moves under the finger.
						downXValue = x;
						downYValue = y;

						// Remember some things for the next actionMove
						layoutXMargin = layoutParams.leftMargin;
						layoutYMargin = layoutParams.topMargin;

						// Starts the one-second long press that can offer deletion.
						longPressTimer.start();

						break;
					}

					case MotionEvent.ACTION_MOVE: {
						// Move the sticker

						ImageView imageview = (ImageView) findViewById(touchedView
								.getId());
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								imageview.getLayoutParams());
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();

						float xD = x - downXValue;
						float yD = y - downYValue;
						// cancel the long press once the sticker is dragged
						if (Math.abs(xD) > 10.0F
								|| Math.abs(yD) > 10.0F)
							longPressTimer.cancel();

						// New margin = margin at ACTION_DOWN + finger travel. A margin of 100
						// dragged 50 px right gives 150.
						finalX = xD + layoutXMargin;
						finalY = layoutYMargin + yD;

						// Clamps the right and bottom edges to the frame size, then the left and
						// top edges to 0. With frame 720 and width 140, x is capped at 580. A
						// sticker wider than the frame ends at 0, because the later clamp wins.
						if ((finalX + imageview.getWidth()) > frameMagic.getFrameSize())
							finalX = frameMagic.getFrameSize() - imageview.getWidth();

						if ((finalY + imageview.getHeight()) > frameMagic.getFrameSize())
							finalY = frameMagic.getFrameSize() - imageview.getHeight();

						if (finalX <= 0)
							finalX = 0;

						if (finalY <= 0)
							finalY = 0;

						layoutParams.leftMargin = (int) finalX;
						layoutParams.topMargin = (int) finalY;
						imageview.setLayoutParams(layoutParams);

						break;
					}
					case MotionEvent.ACTION_UP:
						// Lifting the finger before the timer finishes makes onFinish skip the
						// dialog.
						deletePending = false;
						break;
					}

				}
				// Returning true keeps the move and up events coming to this listener.
				return true;
			}

		});

	}

	/**
	 * Replaces mainLayout's touch listener with one that stamps the given sparkle drawable while
	 * toolActive is false. It places a sparkle at touch-down and another each time the finger has
	 * travelled far enough from the last one. Each placed sparkle is recorded in sparkleItems and
	 * sparkleViewIndices.
	 */
	final void enableSparkleDrawing(final int drawable) {
		Log.i("check", "draw spark");
		RelativeLayout.LayoutParams relLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		relLayout.addRule(RelativeLayout.ALIGN_LEFT);

		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			float downXValue;
			float downYValue;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!toolActive) {

					Log.i("check", "draw spark on touch");
					float currentX, currentY;

					currentX = event.getX();
					currentY = event.getY();
					float xD,yD;

					// A new view is made on every event, but only ACTION_DOWN adds it to the
					// layout.
					final ImageView imageView = new ImageView(EditActivity.this);
					imageView.setImageResource(drawable);

					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							brushSize, brushSize);

					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN: {
						// Raw screen coordinates are turned into layout margins by subtracting the
						// top bar's height and half the brush, so the sparkle is centred on the
						// finger.
						float x = event.getRawX();
						float y = event.getRawY();

						// Remember some things for the next actionMove
						downXValue = (int) x - brushSize/2;
						// The spacing anchor is taken before the clamp below, from the unclamped
						// touch point.
						downYValue = (int) y
								- (topView.getHeight() + brushSize/2);

						// Keeps the sparkle inside the frame. With brush 120, top bar 100 and
						// frame 720, a touch at raw x 700 is clamped to 600, giving a left margin
						// of 540. Raw y 300 stays, giving a top margin of 300 - 160 = 140.
						if (x + brushSize > frameMagic.getFrameSize())
							x = frameMagic.getFrameSize() - brushSize;

						if (y - topView.getHeight() + brushSize > frameMagic.getFrameSize())
							y = frameMagic.getFrameSize() + topView.getHeight()
									- brushSize;

						lp.setMargins((int) x - brushSize / 2, (int) y
								- (topView.getHeight() + brushSize / 2), 0, 0);

						SparkleItem sparkleItem = new SparkleItem();
						sparkleItem.setView(imageView);
						sparkleItem.setHeight(brushSize);
						sparkleItem.setWidth(brushSize);
						sparkleItem.setLeft((int) x - brushSize /2);
						sparkleItem.setTop((int) y
										- (topView.getHeight() + brushSize /2 ));
						sparkleItems.add(sparkleItem);
						// The count is raised before being recorded, so the eraser gets the value
						// after this add.
						++viewCount;

						mainLayout.addView(imageView, lp);
						mainLayout.invalidate();

						sparkleViewIndices.add(viewCount);

						break;
					}

					case MotionEvent.ACTION_MOVE: {

						int x = (int) event.getRawX();
						int y = (int) event.getRawY();

						// Same conversion as ACTION_DOWN, giving the would-be margins of a new
						// sparkle.
						int left = x - brushSize / 2;

						int top = y
								- (topView.getHeight() + brushSize / 2);
						// add a new sparkle only when far enough from the last one
						xD = left - downXValue;
						yD = top - downYValue;
						// Both the distance and the threshold are truncated to int. Brush 120
						// gives 120 / 1.4 + 5 = 90.7, so a new sparkle needs the finger at least
						// 91 px from the last one.
						float z = (int) Math.sqrt(Math.pow(xD, 2)
								+ Math.pow(yD, 2));
						double distance = brushSize / 1.4 + 5;
						if ((int) z > (int) distance) {

							Log.d("hp",
									"inside if condition .."
											+ imageView.getHeight());

							final ImageView imageView2 = new ImageView(
									EditActivity.this);

							imageView2.setImageResource(drawable);
							RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
									brushSize, brushSize);

							// Points past the frame's right or bottom edge are skipped without
							// moving the anchor, so drawing resumes once the finger comes back
							// inside.
							if (x + brushSize <= frameMagic.getFrameSize()
									&& y - topView.getHeight() + brushSize <= frameMagic
											.getFrameSize()) {

								lp1.setMargins((int) x - brushSize / 2,
										(int) y
												- (topView.getHeight() + brushSize /2 ), 0,
										0);
								SparkleItem sparkleItem1 = new SparkleItem();
								sparkleItem1.setView(imageView2);
								sparkleItem1.setHeight(brushSize);
								sparkleItem1.setWidth(brushSize);
								sparkleItem1
										.setLeft((int) x - brushSize / 2);

								sparkleItem1.setTop((int) y - (topView.getHeight() + brushSize / 2));
								sparkleItems.add(sparkleItem1);
								++viewCount;

								mainLayout.addView(imageView2, lp1);
								mainLayout.invalidate();

								sparkleViewIndices.add(viewCount);

								// The new sparkle becomes the anchor for the next spacing test.
								downXValue = (int) x - brushSize / 2;
								downYValue = (int) y - (topView.getHeight() + brushSize / 2);
							}
						}
						break;
					}

					case MotionEvent.ACTION_UP:
						deletePending = false;
						break;
					}
				}
				// Always consumes the touch, even while another tool is active.
				return true;
			}

		});

	}

	@Override
	public void onBackPressed() {
		// Back first closes the text editor; only when it is closed does Back ask to quit.
		View v = findViewById(R.id.text_smily_inner_layout);
		// Back first closes the text editor; only otherwise does it ask to quit.
		if (v.getVisibility() == View.VISIBLE)
			findViewById(R.id.text_smily_inner_layout).setVisibility(View.GONE);
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setMessage("Are you sure you want to Quit?")
					.setCancelable(false)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									finish();
								}
							})

					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Receives the text toolbar's buttons by id: edit reopens the editor, colour opens a picker,
	 * font shows the font list and size shows a slider dialog.
	 */
	public void textClick(View view) {
		switch (view.getId()) {

		case R.id.edit_btn:
			findViewById(R.id.done_btn).setBackgroundResource(
					R.drawable.done_b_normal);

			ImageView iv = (ImageView) findViewById(111);
			if (iv != null) {
				iv.setVisibility(ImageView.INVISIBLE);
			}

			findViewById(R.id.text_smily_inner_layout).setVisibility(
					View.VISIBLE);
			findViewById(R.id.edit_text).setVisibility(View.VISIBLE);
			break;
		case R.id.color_btn:
			// color chanage....
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(
					EditActivity.this, defaultColor,
					new TextColorListener(EditActivity.this));
			dialog.show();

			break;
		case R.id.font_btn:

			LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View textEntryView = factory.inflate(R.layout.font_list, null,
					false);
			ListView listView;
			listView = (ListView) textEntryView
					.findViewById(R.id.id_list_view);

			// Shows fontNames, while the click handler below loads the file at the same index in
			// fontFiles.
			FontListAdapter adapter = new FontListAdapter(
					EditActivity.this, fontFiles, fontNames);

			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);
			listView.setCacheColorHint(0);

			listView.requestFocus(0);
			final Dialog mDialog = new Dialog(EditActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.setTitle("Select Font");
			mDialog.setContentView(textEntryView);
			mDialog.setCancelable(true);
			// The gravity is set on the window attributes before show, placing the full-screen
			// translucent dialog at the top left.
			mDialog.getWindow().getAttributes().gravity = Gravity.TOP
					| Gravity.LEFT;
			mDialog.show();

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					final String customFontFileNameInAssets = fontFiles[position];
					// Loads the chosen asset each time a font is picked.
					final Typeface fontFamily = Typeface.createFromAsset(
							EditActivity.this.getAssets(),
							customFontFileNameInAssets);
					int textShadowColor = Color.argb(100, 0, 0, 0);
					textView.setShadowLayer(0.01f, 3, 3, textShadowColor);
					textView.invalidate();

					// Both branches apply the font; the second also reveals the text if it was
					// hidden.
					if (textView.isShown()) {
						textView.setTypeface(fontFamily);
					} else {
						textView.setTypeface(fontFamily);
						textView.setVisibility(View.VISIBLE);
					}
					mDialog.dismiss();

				}
			});
			break;
		case R.id.size_btn:
			// size change OK
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Adjust Text Size");

			SeekBar sb = new SeekBar(EditActivity.this);
			sb.setMax(35);
			// Maps the current size back to the bar: 30 sp starts at progress 10, and the maximum
			// of 35 gives 55 sp.
			sb.setProgress(textSize - 20);
			sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					TextView txtView = (TextView) findViewById(R.id.text_view);
					// The size is applied live as the bar moves, so the button below only closes
					// the dialog.
					textSize = progress + 20;

					txtView.setTextSize(textSize);
					txtView.invalidate();
				}
			});

			builder.setView(sb);

			builder.setNegativeButton("Ok",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.show();

		}
	}

	/**
	 * Handles the text editor's own bar: the text button focuses the field and raises the
	 * keyboard, and done copies the typed text onto the overlay.
	 */
	public void smilyBarClick(View view) {
		switch (view.getId()) {

		case R.id.text_btn:

			findViewById(R.id.done_btn).setBackgroundResource(
					R.drawable.done_b_normal);
			findViewById(R.id.text_btn).setBackgroundResource(
					R.drawable.text_b_selected);

			EditText editText = (EditText) findViewById(R.id.edit_text);
			editText.setCursorVisible(true);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 asks for the keyboard without forcing it.
			imm.showSoftInput(editText, 0);
			break;

		case R.id.done_btn:

			findViewById(R.id.done_btn).setBackgroundResource(
					R.drawable.done_b_selected);
			findViewById(R.id.text_btn).setBackgroundResource(
					R.drawable.text_b_normal);
			// Closes the editor, restores the text toolbar, hides the keyboard through the window
			// token and copies the typed text into the visible overlay.
			findViewById(R.id.text_smily_inner_layout).setVisibility(View.GONE);
			findViewById(R.id.textItem_linarView).setVisibility(View.VISIBLE);
			if (view != null) {
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm1.hideSoftInputFromWindow(view.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			EditText editText1 = (EditText) findViewById(R.id.edit_text);
			CharSequence userText = editText1.getText();
			textView.setText(userText);
			textView.invalidate();
			textView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	
	/**
	 * Side of each sparkle in pixels, set by the sparkle bar to progress + 50, a range of 50 to
	 * 150.
	 */
	private int brushSize = 120;

	/**
	 * One listener serves both size bars, told apart by id. The new size applies only to stickers
	 * and sparkles placed afterwards.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {

		case R.id.sticker_seekBar:
			stickerSize = progress + 70;
			break;
		case R.id.sparkleseekBar:
			brushSize = progress + 50;
			break;
		default:
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onDestroy() {
		// Cancelling both the task and the Timer stops its background thread from posting scroll
		// steps to a destroyed screen.
		if (this.autoScrollTask != null)
            this.autoScrollTask.cancel();
        if (this.autoScrollTimer != null) {
            this.autoScrollTimer.cancel();
        }
        this.autoScrollTask = null;
        this.autoScrollTimer = null;
        
		super.onDestroy();
	}
}
