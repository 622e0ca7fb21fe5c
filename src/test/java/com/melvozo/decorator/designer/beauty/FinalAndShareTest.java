/*
 * Checks the last two screens of the app. FinalActivity shows EditActivity.resultBitmap, saves it
 * where its toast says, and passes the saved file to FBShareActivity. FBShareActivity then either
 * posts with a stored token, stores a login result before posting, or asks for an app id when none
 * is given. Posting ends with a toast, so those tests poll for it with StartAndPickTest.idleUntil.
 * The shadow registered for the class lets the share screen load its preview from a file URI.
 */
package com.melvozo.decorator.designer.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

/** The finished picture, saving it and posting it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FinalAndShareTest.FileImageDecoder.class)
public class FinalAndShareTest {

	/**
	 * Robolectric's ImageDecoder reads no file descriptor on SDK 35, so ImageView.setImageURI
	 * of a file fails under it alone; this reads the file as a stream instead.
	 */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false)
	public static class FileImageDecoder extends ShadowImageDecoder {
		/**
		 * Replaces the descriptor-based native create: it wraps the descriptor in a stream and
		 * calls the stream overload, whose 4096-byte array serves as the read buffer.
		 */
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source source) {
			return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
		}
	}

	/**
	 * Toast text that marks a finished post.
	 */
	private static final String POSTED = "Successfully Posted on Facebook.";

	@Test
	public void finalShowsThePictureSavesItAsPngAndSharesTheFile() {
		// The static result is set before the activity is built, because FinalActivity shows it as
		// it is.
		EditActivity.resultBitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.RGB_565);
		FinalActivity done = Robolectric.buildActivity(FinalActivity.class).setup().get();
		assertSame(EditActivity.resultBitmap,
				((BitmapDrawable) ((ImageView) done.findViewById(R.id.final_image)).getDrawable()).getBitmap());
		done.findViewById(R.id.save).performClick();
		// The toast's text after the "Saved to " prefix is the saved file's path.
		String path = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
		assertTrue(path.contains("/PictureDecorator/"));
		// Decoding the saved file back at width 90 shows the whole picture was written.
		assertEquals(90, BitmapFactory.decodeFile(path).getWidth());
		// Share starts FBShareActivity with the saved file as a URI string, an app id and a
		// caption.
		done.findViewById(R.id.share).performClick();
		Intent share = shadowOf(done).getNextStartedActivity();
		assertEquals(FBShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(new File(Uri.parse(share.getStringExtra("ImagePath")).getPath()).isFile());
		assertEquals("YOUR_FB_APP_ID", share.getStringExtra("FBAppId"));
		assertEquals("Picture Decorator", share.getStringExtra("Caption"));
	}

	/**
	 * Writes a 40 x 30 JPEG and opens FBShareActivity on its URI with a caption. It adds the app
	 * id extra only when asked, and types a message into the share box.
	 */
	private FBShareActivity share(boolean withAppId) throws Exception {
		File photo = StartAndPickTest.writeImage(new File("target/share.jpg"), 40, 30);
		Intent intent = new Intent().putExtra("ImagePath", Uri.fromFile(photo).toString())
				.putExtra("Caption", "Picture Decorator");
		if (withAppId) {
			intent.putExtra("FBAppId", "YOUR_FB_APP_ID");
		}
		FBShareActivity share = Robolectric.buildActivity(FBShareActivity.class, intent).setup().get();
		((EditText) share.findViewById(R.id.share_textBox)).setText("Nice");
		return share;
	}

	@Test
	public void aStoredTokenPostsAtOnce() throws Exception {
		FBShareActivity share = share(true);
		assertTrue(((ImageView) share.findViewById(R.id.share_image_view)).getDrawable() != null);
		// The token goes into the activity's own preferences under the key it reads. commit writes
		// it before the click.
		share.getPreferences(Activity.MODE_PRIVATE).edit().putString("fb_access_token", "token").commit();
		// With a token, the click finishes the screen at once and the post completes later.
		share.findViewById(R.id.share_btn).performClick();
		assertTrue(share.isFinishing());
		StartAndPickTest.idleUntil(() -> POSTED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(POSTED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutATokenTheLoginResultIsStoredThenPosted() throws Exception {
		FBShareActivity share = share(true);
		share.findViewById(R.id.share_btn).performClick();
		// Without a token, the click starts a login for a result.
		Intent login = shadowOf(share).getNextStartedActivityForResult().intent;
		// The login hands back a token and a lifetime of 3600 seconds.
		shadowOf(share).receiveResult(login, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "fresh").putExtra("expires_in", "3600"));
		assertEquals("fresh", share.getPreferences(Activity.MODE_PRIVATE).getString("fb_access_token", null));
		// The stored expiry is a time in milliseconds later than now, so the lifetime was turned
		// into an absolute time.
		assertTrue(share.getPreferences(Activity.MODE_PRIVATE).getLong("fb_access_expires", 0) > System.currentTimeMillis());
		StartAndPickTest.idleUntil(() -> POSTED.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(POSTED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAnAppIdItAsksForOne() throws Exception {
		// Setup alone, without the app id extra, shows the warning.
		share(false);
		assertEquals("Please set FB App id for Sharing on Facebook!", ShadowToast.getTextOfLatestToast());
	}
}
