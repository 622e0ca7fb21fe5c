/*
 * Drives EditActivity under Robolectric and checks what each tool leaves in the frame layout that
 * holds the photo: frames, sparkles, paint strokes, stickers, effects and text, plus the done,
 * back and tool bar behaviour. open() puts a 280-pixel square of one known colour into
 * PicResizeActivity.sharedBitmap before building the activity. This gives the edit screen a photo
 * to show and gives pixel checks a known start. Expected margins and sizes are worked out from
 * frameSize and the top view's height, because the touch handlers get raw screen coordinates and
 * the frame sits below that view. The helpers fire item clicks and taps and drain the main looper,
 * so each assertion sees the work the app has posted.
 */
package com.melvozo.decorator.designer.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvozo.utills.DoodleView;
import com.melvozo.utills.FrameMagic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The edit screen's tools, with the clamps and bookkeeping they rest on. */
@RunWith(RobolectricTestRunner.class)
public class EditTest {

	EditActivity edit;
	/**
	 * The layout at R.id.main_relativeView. Decorations are appended to it as children, so child
	 * counts and indices track what the tools added.
	 */
	RelativeLayout frame;
	/**
	 * Side of the square frame in pixels, taken from FrameMagic. Clamps and the rendered result
	 * are measured against it.
	 */
	int frameSize;

	@Before
	public void open() {
		// This must be set before buildActivity, because the edit screen shows this bitmap. The
		// colour (100, 150, 200) is what the effect test expects at its sampled pixel.
		PicResizeActivity.sharedBitmap = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
		PicResizeActivity.sharedBitmap.eraseColor(Color.rgb(100, 150, 200));
		// setup() runs create, start and resume, so views are inflated and measured before any
		// lookup.
		edit = Robolectric.buildActivity(EditActivity.class).setup().get();
		frame = (RelativeLayout) edit.findViewById(R.id.main_relativeView);
		frameSize = ((FrameMagic) edit.getApplication()).getFrameSize();
	}

	/**
	 * Fires the strip's item-click listener with a fresh row view from its adapter, passing the
	 * position as both position and id. A choice is made this way without laying out or scrolling
	 * the strip.
	 */
	static void click(AdapterView<?> strip, int position) {
		strip.performItemClick(strip.getAdapter().getView(position, null, strip), position, position);
	}

	/**
	 * performClick alone leaves posted work queued. Idling the main looper runs it, so dialogs and
	 * view changes are in place when the caller asserts.
	 */
	static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Down time, event time and meta state are 0. An event not yet dispatched reports these values
	 * from getRawX and getRawY, and they stay the same while parents offset x and y on the way
	 * down.
	 */
	static MotionEvent at(int action, float rawX, float rawY) {
		return MotionEvent.obtain(0, 0, action, rawX, rawY, 0);
	}

	/**
	 * Robolectric records the resource id a drawable was inflated from, so a shown image can be
	 * matched to an R.drawable id.
	 */
	static int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Takes an ordered snapshot of the frame's children, so a later state can be compared with an
	 * earlier one by list equality.
	 */
	List<View> children() {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			views.add(frame.getChildAt(i));
		}
		return views;
	}

	@Test
	public void frameShowsOverThePhotoAtFrameSizeAndNoFrameHidesIt() {
		// The frame button reveals the frame strip.
		tap(edit.findViewById(R.id.framebtn));
		AdapterView<?> frames = (AdapterView<?>) edit.findViewById(R.id.frame_gallery);
		assertEquals(View.VISIBLE, frames.getVisibility());
		// The strip starts at the left like the others, not in the middle.
		assertEquals(((ViewGroup.MarginLayoutParams) edit.findViewById(R.id.sticker_gallery).getLayoutParams()).leftMargin,
				((ViewGroup.MarginLayoutParams) frames.getLayoutParams()).leftMargin);
		// Position 3 loads frame_3 into the overlay above the photo, sized to frameSize.
		click(frames, 3);
		ImageView overlay = (ImageView) edit.findViewById(R.id.background_imageView);
		assertEquals(R.drawable.frame_3, resId(overlay));
		assertEquals(frameSize, overlay.getLayoutParams().width);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Position 0 is the no-frame entry: it hides the overlay instead of loading a drawable.
		click(frames, 0);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void sparklesFollowTheFingerStayInsideAndTheEraserTakesTheNewest() {
		tap(edit.findViewById(R.id.decorate));
		((SeekBar) edit.findViewById(R.id.sparkleseekBar)).setProgress(0);
		// With the seek bar at 0 a sparkle is 50 px wide, and position 2 paints sparkle_3.
		click((AdapterView<?>) edit.findViewById(R.id.sparkle_gallery), 2);
		// Height of the view above the frame. Raw y minus this gives the frame's own y, so a press
		// at raw y top + 60 lands at frame y 60.
		int top = edit.findViewById(R.id.top_view).getHeight();
		List<View> before = children();
		// The press at frame point (60, 60) centres a 50 px sparkle there, giving margins of 60 −
		// 25 = 35.
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 60, top + 60));
		// 100 px on is past 50 / 1.4 + 5, so a second sparkle; 10 px more is too close.
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 160, top + 60));
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 170, top + 60));
		// Past the right edge a move adds nothing; a press there is pulled back inside.
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, frameSize, top + 60));
		// Centring on this press would give margins of frameSize − 30, but the sparkle is pulled
		// in to frameSize − 75 on both axes.
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, frameSize - 5, top + frameSize - 5));
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_UP, frameSize - 5, top + frameSize - 5));
		// Three are added: one for the first press, one for the move to 160 and one for the corner
		// press.
		assertEquals(before.size() + 3, frame.getChildCount());
		View first = frame.getChildAt(before.size());
		RelativeLayout.LayoutParams firstAt = (RelativeLayout.LayoutParams) first.getLayoutParams();
		assertEquals(35, firstAt.leftMargin);
		assertEquals(35, firstAt.topMargin);
		assertEquals(50, firstAt.width);
		assertEquals(R.drawable.sparkle_3, resId((ImageView) first));
		// The move to x 160 gives a left margin of 160 − 25 = 135.
		assertEquals(135, ((RelativeLayout.LayoutParams) frame.getChildAt(before.size() + 1).getLayoutParams()).leftMargin);
		RelativeLayout.LayoutParams corner = (RelativeLayout.LayoutParams) frame.getChildAt(before.size() + 2).getLayoutParams();
		assertEquals(frameSize - 75, corner.leftMargin);
		assertEquals(frameSize - 75, corner.topMargin);
		// Each eraser tap drops the newest sparkle, and the first one keeps its index throughout.
		for (int i = 0; i < 2; i++) {
			tap(edit.findViewById(R.id.eraser));
			assertEquals(before.size() + 2 - i, frame.getChildCount());
			assertSame(first, frame.getChildAt(before.size()));
		}
		// The third tap takes the first sparkle. The fourth finds none and must leave the photo's
		// own children alone.
		tap(edit.findViewById(R.id.eraser));
		tap(edit.findViewById(R.id.eraser));
		assertEquals(before, children());
	}

	@Test
	public void paintPicksTheColourUnderTheFingerDrawsAndUndoes() throws Exception {
		// The paint button shows the colour picker.
		tap(edit.findViewById(R.id.paintbtn));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.colorpicker).getVisibility());
		View picker = ((android.view.ViewGroup) edit.findViewById(R.id.colorpicker)).getChildAt(0);
		int[] picked = new int[2];
		// With a palette 900 px wide, x is 10 and then 510. The bands are 100 px wide, so 510
		// falls in the band at index 5.
		for (int i = 0; i < 2; i++) {
			// The palette is nine bands across the screen: red first, blue sixth.
			picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10 + i * 5 * picker.getWidth() / 9, 5, 0));
			// The picked colour is read from EditActivity's static paintColor.
			picked[i] = EditActivity.paintColor;
		}
		assertEquals(Color.RED, picked[0]);
		assertEquals(Color.BLUE, picked[1]);
		// The first swatch in the doodle bar takes on the last picked colour.
		View swatch = ((android.view.ViewGroup) edit.findViewById(R.id.doodleItems)).getChildAt(0);
		assertEquals(Color.BLUE, Tools.get(swatch, "color"));
		// The DoodleView sits at index 2 in this frame.
		DoodleView doodle = (DoodleView) frame.getChildAt(2);
		// Draws two strokes, each made of a down, one move and an up, ending at y 10 and y 50.
		for (int i = 0; i < 2; i++) {
			doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 40 * i + 10, 0));
			doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 60, 40 * i + 10, 0));
		}
		// This is the view's own stroke list, held by reference, so the undo below shows up in it.
		List<?> strokes = (List<?>) Tools.get(doodle, "strokes");
		// Index 1 holds the first stroke drawn, because the newest sits at index 0. Undo drops the
		// newest, which moves the older stroke to index 0.
		Object older = strokes.get(1);
		tap(edit.findViewById(R.id.undo));
		assertEquals(1, strokes.size());
		assertSame(older, strokes.get(0));
		// A slow stroke, 2 px a move, still draws.
		doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Ten moves of 2 px each take x from 12 to 30. None of them is large alone, yet the path
		// must grow with them.
		for (int x = 12; x <= 30; x += 2) {
			doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
		}
		doodle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 10, 0));
		// Computes the exact bounds of the new stroke's path. A width over 10 px shows the small
		// moves were not dropped.
		RectF slow = new RectF();
		((Path) Tools.get(strokes.get(0), "path")).computeBounds(slow, true);
		assertTrue(slow.width() > 10);
	}

	@Test
	public void stickersShowTheTutorialOnceDragInsideAndAStillHoldAsksToDelete() {
		// The first sticker tap shows the tutorial, and closing it reveals the sticker strip.
		tap(edit.findViewById(R.id.sticker));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.sticker_tutorial).getVisibility());
		tap(edit.findViewById(R.id.close_btn));
		assertEquals(View.GONE, edit.findViewById(R.id.sticker_tutorial).getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.sticker_gallery).getVisibility());
		((SeekBar) edit.findViewById(R.id.sticker_seekBar)).setProgress(30);
		// Child count before the sticker is added, so the new sticker is found at this index.
		int before = frame.getChildCount();
		// Position 4 places sticker_5 as a background. With the size bar at 30 the sticker is 100
		// px wide.
		click((AdapterView<?>) edit.findViewById(R.id.sticker_gallery), 4);
		// click does not idle, so the looper is drained here before the frame is read.
		shadowOf(Looper.getMainLooper()).idle();
		View sticker = frame.getChildAt(before);
		assertEquals(100, sticker.getLayoutParams().width);
		assertEquals(R.drawable.sticker_5, shadowOf(sticker.getBackground()).getCreatedFromResId());
		// A drag past the bottom right stops at the frame's edge and is no hold.
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 10, 10));
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 900, 900));
		// Two seconds pass after the finger has moved, which must not count as a hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
		// Clamped at frameSize − 100 on both axes, which keeps the sticker's full width inside the
		// far edge.
		assertEquals(frameSize - 100, at.leftMargin);
		assertEquals(frameSize - 100, at.topMargin);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Lifting within the second is no hold either.
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 10, 10));
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_UP, 10, 10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// A press held still for two seconds asks whether to delete the sticker.
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 10, 10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this sticker?", shadowOf(ask).getMessage());
		// Confirming removes the sticker, which restores the child count.
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(before, frame.getChildCount());
		// Tutorial only once.
		tap(edit.findViewById(R.id.sticker));
		assertEquals(View.GONE, edit.findViewById(R.id.sticker_tutorial).getVisibility());
		// Sparkles painted after a sticker are still the eraser's once the sticker is deleted.
		click((AdapterView<?>) edit.findViewById(R.id.sticker_gallery), 4);
		// The new sticker again takes index before.
		sticker = frame.getChildAt(before);
		tap(edit.findViewById(R.id.decorate));
		click((AdapterView<?>) edit.findViewById(R.id.sparkle_gallery), 2);
		int top = edit.findViewById(R.id.top_view).getHeight();
		// A 100 px move adds a second sparkle, so with the sticker the frame gains three children.
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 60, top + 150));
		frame.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 160, top + 150));
		assertEquals(before + 3, frame.getChildCount());
		// Back in sticker mode, a held press deletes the sticker, which lies below both sparkles.
		tap(edit.findViewById(R.id.sticker));
		sticker.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 10, 10));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// Both sparkles have moved down one index since the sticker was removed, yet two eraser
		// taps still remove them.
		tap(edit.findViewById(R.id.eraser));
		tap(edit.findViewById(R.id.eraser));
		assertEquals(before, frame.getChildCount());
	}

	@Test
	public void doneRendersTheFrameIntoResultAndOpensFinal() {
		// Done renders the frame into EditActivity's static resultBitmap as a frameSize square,
		// starts FinalActivity and finishes.
		tap(edit.findViewById(R.id.done));
		assertEquals(frameSize, EditActivity.resultBitmap.getWidth());
		assertEquals(frameSize, EditActivity.resultBitmap.getHeight());
		assertEquals(FinalActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void backClosesTheTextEditorFirstThenAsksToQuit() {
		// The text tool opens its editor panel.
		tap(edit.findViewById(R.id.text));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.text_smily_inner_layout).getVisibility());
		// The first back press only closes the open panel.
		edit.onBackPressed();
		assertEquals(View.GONE, edit.findViewById(R.id.text_smily_inner_layout).getVisibility());
		assertFalse(edit.isFinishing());
		// With nothing open, back asks whether to quit, and confirming finishes the activity.
		edit.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Quit?", shadowOf(ask).getMessage());
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void toolBarScrollsByItselfUntilTouched() throws Exception {
		// Left alone, the tool bar scrolls by itself. idleUntil waits up to about five seconds for
		// it to pass 3 px.
		View bar = edit.findViewById(R.id.bottom_linear);
		StartAndPickTest.idleUntil(() -> bar.getScrollX() > 3);
		assertTrue(bar.getScrollX() > 3);
		// A drag along the bar reaches the bar itself (a tap goes to the tool under it).
		bar.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 200, 5));
		// A first move of 100 px is well past the touch slop, so the scroll view claims the
		// gesture.
		bar.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 100, 5));
		bar.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 90, 5));
		// Lets real time pass and runs posted work before the position is read.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
		int stopped = bar.getScrollX();
		// Waits a further 200 ms and idles again. An auto scroll still running would move the bar,
		// so an equal reading shows it stopped on touch.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stopped, bar.getScrollX());
	}

	/**
	 * Reads pixel (5, 5) of the bitmap shown by the main image view, which is the photo after the
	 * current effect.
	 */
	private int shownPixel() {
		return ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.imageView)).getDrawable()).getBitmap().getPixel(5, 5);
	}

	@Test
	public void effectsApplyToTheOriginalAndSwitchTheirIcons() throws Exception {
		// The filter button shows the effect strip.
		tap(edit.findViewById(R.id.filter));
		AdapterView<?> effects = (AdapterView<?>) edit.findViewById(R.id.effect_gallery);
		assertEquals(View.VISIBLE, effects.getVisibility());
		// Thread count before an effect runs. The same count afterwards shows its worker has
		// ended.
		int threads = Thread.activeCount();
		click(effects, 5);
		// The progress dialog is gone once the effect is shown, and no thread is left behind.
		assertEquals(threads, Thread.activeCount());
		assertFalse(((Dialog) Tools.get(edit, "progressDialog")).isShowing());
		// Effect 5 lowers each channel by 50, so (100, 150, 200) becomes (50, 100, 150).
		assertEquals(Color.rgb(50, 100, 150), shownPixel());
		click(effects, 3);
		// Effect 3 gives 255 minus each channel of the original, which is (155, 105, 55). Starting
		// from the darkened picture it would give (205, 155, 105), so effects work from the
		// original.
		assertEquals(Color.rgb(155, 105, 55), shownPixel());
		// Rows are rebuilt from the adapter so their icons can be read after the choice.
		ImageView five = (ImageView) effects.getAdapter().getView(5, null, effects);
		ImageView three = (ImageView) effects.getAdapter().getView(3, null, effects);
		assertEquals(R.drawable.effect_5, resId(five));
		// The chosen effect shows its selected icon, effect_3s, while effect 5 is back to its
		// plain one.
		assertEquals(R.drawable.effect_3s, resId(three));
		// Effect 0 shows sharedBitmap itself, and its pixel is unchanged, so the effects did not
		// write into it.
		click(effects, 0);
		assertSame(PicResizeActivity.sharedBitmap,
				((BitmapDrawable) ((ImageView) edit.findViewById(R.id.imageView)).getDrawable()).getBitmap());
		assertEquals(Color.rgb(100, 150, 200), PicResizeActivity.sharedBitmap.getPixel(5, 5));
	}

	@Test
	public void textIsTypedColouredSetInAFontSizedAndDragged() {
		// The text tool opens the editor. Done then puts the typed text into text_view and shows
		// the text item bar.
		tap(edit.findViewById(R.id.text));
		((EditText) edit.findViewById(R.id.edit_text)).setText("Hello");
		tap(edit.findViewById(R.id.done_btn));
		TextView text = (TextView) edit.findViewById(R.id.text_view);
		assertEquals("Hello", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(View.VISIBLE, edit.findViewById(R.id.textItem_linarView).getVisibility());
		// The edit button reopens the editor panel.
		tap(edit.findViewById(R.id.edit_btn));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.text_smily_inner_layout).getVisibility());

		// Half way down the hue bar turns red into cyan.
		tap(edit.findViewById(R.id.color_btn));
		// The colour dialog is an AlertDialog holding the ambilwarna hue bar.
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		View hue = colours.findViewById(R.id.ambilwarna_viewHue);
		hue.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f));
		tap(colours.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Color.CYAN, text.getCurrentTextColor());
		// The dialog starts from the last colour chosen, and Cancel hands nothing.
		tap(edit.findViewById(R.id.color_btn));
		// Pressing OK straight away keeps cyan, so the dialog opened on the last colour chosen.
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Color.CYAN, text.getCurrentTextColor());
		tap(edit.findViewById(R.id.color_btn));
		colours = ShadowAlertDialog.getLatestAlertDialog();
		hue = colours.findViewById(R.id.ambilwarna_viewHue);
		// Touching a quarter of the way down would change the hue, but Cancel below discards it.
		hue.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 4f));
		tap(colours.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(Color.CYAN, text.getCurrentTextColor());

		tap(edit.findViewById(R.id.font_btn));
		// The font dialog lists 25 fonts, and row 6 is drawn in its own typeface.
		Dialog fonts = ShadowDialog.getLatestDialog();
		ListView list = (ListView) fonts.findViewById(R.id.id_list_view);
		assertEquals(25, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(6, null, list);
		assertEquals("Joshe Original", row.getText().toString());
		assertNotNull(row.getTypeface());
		// Choosing row 6 sets a typeface other than the default on the text.
		click(list, 6);
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());

		tap(edit.findViewById(R.id.size_btn));
		// The size dialog's view is a SeekBar that opens at progress 10.
		SeekBar size = (SeekBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals(10, size.getProgress());
		// The size is progress + 20: 35 gives 55, 0 gives 20, and the starting 10 stands for 30.
		size.setProgress(35);
		assertEquals(55f, text.getTextSize(), 0.01f);
		size.setProgress(0);
		assertEquals(20f, text.getTextSize(), 0.01f);

		ImageView photo = (ImageView) edit.findViewById(R.id.imageView);
		// The text is centred on the finger, in photo space below the top view.
		int top = edit.findViewById(R.id.top_view).getHeight();
		// A down, then a move at the same spot, centres the text on frame point (150, 100). This
		// gives margins of 150 − width / 2 and 100 − height / 2.
		text.dispatchTouchEvent(at(MotionEvent.ACTION_DOWN, 150, top + 100));
		text.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 150, top + 100));
		ViewGroup.MarginLayoutParams place = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
		assertEquals(150 - text.getWidth() / 2, place.leftMargin);
		assertEquals(100 - text.getHeight() / 2, place.topMargin);
		// A move far to the right and above clamps the text to the photo's right edge minus its
		// width, and to a top margin of 0.
		text.dispatchTouchEvent(at(MotionEvent.ACTION_MOVE, 5000, -5000));
		assertEquals(photo.getWidth() - text.getWidth(), place.leftMargin);
		assertEquals(0, place.topMargin);
	}
}
