/*
 * Covers the path from the start screen to the edit screen. This includes FirstActivity's buttons,
 * LaunchActivity's first-run help screen and its gallery, camera and album-URL results, and
 * PicResizeActivity's decoding, pinch zoom and hand-off. Photos are real JPEGs written with
 * javax.imageio, some tagged with an EXIF orientation, so sampling and turning run on actual
 * files. Data moves between screens through static fields such as LaunchActivity.photoPath,
 * LaunchActivity.pickedBitmap and PicResizeActivity.sharedBitmap. writeImage and idleUntil are
 * package-visible so the other test classes reuse them.
 */
package com.melvozo.decorator.designer.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.melvozo.utills.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Start screen, help, gallery, camera, URL picks and the resize screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAndPickTest {

	/**
	 * Writes a black JPEG of the given size with javax.imageio, creating parent folders first. It
	 * returns the file so the call can be chained.
	 */
	static File writeImage(File file, int width, int height) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/**
	 * Polls the condition up to 100 times, sleeping 50 ms and draining the main looper between
	 * checks, so it waits about five seconds at most. It returns without failing on timeout, so
	 * callers assert the condition afterwards.
	 */
	static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Pops the next started activity's intent. Each call consumes one, and null means none is
	 * left.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** LaunchActivity with help already seen, as after a first tap. */
	private LaunchActivity launch() {
		// On a first run the gallery tap opens help instead. Building HelpScreen from that intent
		// marks help as seen, so later taps go straight to the picker.
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		launch.findViewById(R.id.gallery).performClick();
		Robolectric.buildActivity(HelpScreen.class, nextStarted(launch)).setup();
		return launch;
	}

	private PicResizeActivity resize(Intent intent) {
		return Robolectric.buildActivity(PicResizeActivity.class, intent).setup().get();
	}

	private static ZoomImageView zoom(PicResizeActivity resize) {
		// The first child of the resize container is the ZoomImageView, and its bitmap field holds
		// the decoded photo.
		return (ZoomImageView) ((ViewGroup) resize.findViewById(R.id.resize_View)).getChildAt(0);
	}

	@Test
	public void startScreenButtonsOpenLaunchRateAndMoreApps() {
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		// The three buttons are the first children of the ad view's parent, in this order: start,
		// rate and more apps.
		ViewGroup root = (ViewGroup) first.findViewById(R.id.adView).getParent();
		root.getChildAt(0).performClick();
		assertEquals(LaunchActivity.class.getName(), nextStarted(first).getComponent().getClassName());
		root.getChildAt(1).performClick();
		// Rate opens a market link for this package.
		assertEquals("market://details?id=" + first.getPackageName(), nextStarted(first).getDataString());
		root.getChildAt(2).performClick();
		Intent more = nextStarted(first);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https", more.getData().getScheme());
	}

	@Test
	public void firstTapOpensHelpWhichClosesOnTheEmptyLastPageThenTapsPick() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// As on Android 7 and later, where world-readable preferences throw.
		launch.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// The first tap on a pick button opens help, whichever button it is.
		launch.findViewById(R.id.camera).performClick();
		Intent help = nextStarted(launch);
		assertEquals(HelpScreen.class.getName(), help.getComponent().getClassName());
		HelpScreen screen = Robolectric.buildActivity(HelpScreen.class, help).setup().get();
		HorizontalScrollView pager = (HorizontalScrollView) ((ViewGroup) screen.findViewById(R.id.layer)).getChildAt(0);
		// One page is the pager's width, so the scroll positions below are in pages.
		int page = pager.getWidth();
		// Lifted 1.4 pages in: settles on page 1 (of 0..3) and stays.
		pager.scrollTo(page * 14 / 10, 0);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(screen.isFinishing());
		// Lifted 2.6 pages in: the nearest page is the empty last one.
		pager.scrollTo(page * 26 / 10, 0);
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(screen.isFinishing());
		// With help closed, the gallery tap now sends ACTION_PICK.
		launch.findViewById(R.id.gallery).performClick();
		assertEquals(Intent.ACTION_PICK, nextStarted(launch).getAction());
	}

	@Test
	public void helpReopenedAloneOnAndroid7MarksItselfSeen() {
		// Reopened by itself after its process was killed, help is the first to open the flag file.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		HelpScreen help = Robolectric.buildActivity(HelpScreen.class).setup().get();
		// The one-time flag icon_created is set in the "one_time" preferences.
		assertTrue(help.getSharedPreferences("one_time", Activity.MODE_PRIVATE).getBoolean("icon_created", false));
	}

	@Test
	public void galleryPickOpensResizeWithThePhotoTurnedUprightAndSampledDown() throws Exception {
		LaunchActivity launch = launch();
		launch.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(launch).getNextStartedActivityForResult().intent;
		// A 1200 x 900 JPEG tagged as turned a quarter.
		File photo = writeImage(new File(launch.getCacheDir(), "photo.jpg"), 1200, 900);
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		// The picked URI is passed on to the resize screen unchanged.
		shadowOf(launch).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent opened = nextStarted(launch);
		assertEquals(Uri.fromFile(photo), opened.getData());
		// Target 320 * 1.5 = 480: sample size round(900 / 480) = 2, then turned a quarter.
		Bitmap shown = zoom(resize(opened)).bitmap;
		// Sampled by 2, the photo decodes as 600 x 450. The quarter turn then swaps it to 450 wide
		// and 600 high.
		assertEquals(450, shown.getWidth());
		assertEquals(600, shown.getHeight());
	}

	@Test
	public void exifMirroredOrTransposedPhotosAreNotTurned() throws Exception {
		// Each photo is 40 x 20. A 270 turn makes it 20 wide, while transpose (a mirrored case)
		// and normal keep it 40 wide.
		int[] orientations = { ExifInterface.ORIENTATION_ROTATE_270, ExifInterface.ORIENTATION_TRANSPOSE,
				ExifInterface.ORIENTATION_NORMAL };
		int[] widths = { 20, 40, 40 };
		launch();
		for (int i = 0; i < orientations.length; i++) {
			File photo = writeImage(new File("target/exif" + i + ".jpg"), 40, 20);
			ExifInterface exif = new ExifInterface(photo.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientations[i]);
			exif.saveAttributes();
			PicResizeActivity resize = resize(new Intent().setData(Uri.fromFile(photo)));
			Bitmap shown = zoom(resize).bitmap;
			assertEquals(widths[i], shown.getWidth());
		}
	}

	@Test
	public void cameraResultOpensResizeOrSaysCancelledOrFailed() throws Exception {
		LaunchActivity launch = launch();
		launch.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(launch).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to LaunchActivity.photoPath, so the file is put there before the
		// result arrives.
		writeImage(new File(LaunchActivity.photoPath), 64, 64);
		// RESULT_OK with no data opens the resize screen on that path.
		shadowOf(launch).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Uri.fromFile(new File(LaunchActivity.photoPath)), nextStarted(launch).getData());
		shadowOf(launch).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		// Any other result code, here 5, reports failure.
		shadowOf(launch).receiveResult(camera, 5, null);
		assertEquals("Failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void albumUrlIsDownloadedIntoResizeOrReportedMissing() throws Exception {
		final LaunchActivity launch = launch();
		File photo = writeImage(new File(launch.getCacheDir(), "album.jpg"), 30, 20);
		// Request 107 with a URL in the "bitmap" extra starts a download. The resize screen opens
		// only after it, so the test polls for the start.
		launch.onActivityResult(107, Activity.RESULT_OK, new Intent().putExtra("bitmap", photo.toURI().toString()));
		final Intent[] opened = new Intent[1];
		idleUntil(() -> (opened[0] = nextStarted(launch)) != null);
		assertEquals(PicResizeActivity.class.getName(), opened[0].getComponent().getClassName());
		PicResizeActivity resize = resize(opened[0]);
		// The downloaded picture is stretched to a 480 square and handed over only once.
		assertEquals(480, zoom(resize).bitmap.getWidth());
		// The resize screen takes the downloaded bitmap and the static is cleared.
		assertNull(LaunchActivity.pickedBitmap);
		// A URL that cannot be read ends in the no-photo toast.
		launch.onActivityResult(107, Activity.RESULT_OK, new Intent().putExtra("bitmap", "file:///no/such/album.jpg"));
		idleUntil(() -> "This Album has no Photo".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("This Album has no Photo", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Builds an event from x, y pairs, one pointer per pair, with ids 0 to n − 1, at the given
	 * event time with a down time of 0. An odd last value is dropped by the integer division.
	 */
	private static MotionEvent touch(int action, long time, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xy[2 * i];
			points[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, time, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchAndPanStayInsideTheMargins() throws Exception {
		launch();
		File photo = writeImage(new File("target/pan.jpg"), 800, 600);
		ZoomImageView view = zoom(resize(new Intent().setData(Uri.fromFile(photo))));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 150, 150));
		// The second pointer, index 1 by the shift, lands 20 px from the first on each axis.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 150, 150, 170, 170));
		// Each step moves the pointers 14 px further apart on each axis. By step 10 they are 300
		// px apart instead of 20, a fifteenfold spread, and the scale ends at maxScale.
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10 + 20 * i, 150 - 14 * i, 150 - 14 * i, 170 + 14 * i, 170 + 14 * i));
		}
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 300, 10, 10));
		assertEquals(Tools.get(view, "maxScale"), Tools.get(view, "scale"));
		// Dragging far right and down pins the picture margin pixels past the top-left edges.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400, 20, 20));
		// Drags right and down, first by 180 px, then out to 900, far past where the clamp holds.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 450, 200, 200));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 500, 900, 900));
		assertEquals((float) -PicResizeActivity.margin, Tools.get(view, "offsetX"));
		// A far move up and to the left pins offsetY at its lower bound, minY.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 550, -2000, -2000));
		assertEquals(Tools.get(view, "minY"), Tools.get(view, "offsetY"));
	}

	@Test
	public void doneHandsTheSnapshotToEditAndCancelCloses() throws Exception {
		launch();
		File photo = writeImage(new File("target/resize.jpg"), 64, 48);
		PicResizeActivity resize = resize(new Intent().setData(Uri.fromFile(photo)));
		// Done starts EditActivity and finishes. The snapshot in sharedBitmap is as wide as the
		// relative_view frame.
		resize.findViewById(R.id.done_).performClick();
		Intent edit = shadowOf(resize).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		RelativeLayout frame = (RelativeLayout) resize.findViewById(R.id.relative_view);
		assertEquals(frame.getLayoutParams().width, PicResizeActivity.sharedBitmap.getWidth());
		assertTrue(resize.isFinishing());
		PicResizeActivity other = resize(new Intent().setData(Uri.fromFile(photo)));
		// Cancel only closes the screen.
		other.findViewById(R.id.cancel).performClick();
		assertTrue(other.isFinishing());
	}
}
