/*
 * Shows an image named by the "ImagePath" Intent extra and, when the share button is pressed,
 * posts it to Facebook with the text typed in the box plus the optional "Caption" extra. The click
 * handler restores a saved access token and its expiry from this activity's private preferences.
 * It runs the Facebook login flow only when the session is not valid, stores the new token when
 * login completes, and then calls uploadImage. uploadImage re-encodes the image as JPEG, sends it
 * through an asynchronous request and finishes the activity at once, so FacebookPostListener is
 * the only place that reports the outcome. onActivityResult must forward login results to the
 * Facebook object for the login listener to fire.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.BaseKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class FBShareActivity extends Activity
{
	
	private Button shareButton;
	private ImageView imageView;
	private String imagePath;
	private EditText textBox;
	/**
	 * Static, so one value is shared by every instance and is replaced each time onCreate reads
	 * the extra.
	 */
	private static String fbAppId;
	private String caption;
	private Uri imageUri;
	private Facebook facebook;
	private final String tag = "FBShareActivity";
	/**
	 * Permission requested in the login dialog; the token saved after login carries it.
	 */
	private final String publishPermission = "publish_stream";
	/**
	 * Preference keys under which the token and its expiry time are kept between sessions.
	 */
	private final String accessTokenKey = "fb_access_token";
	private final String accessExpiresKey = "fb_access_expires";
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fb_share);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		shareButton = (Button)findViewById(R.id.share_btn);
		imageView = (ImageView)findViewById(R.id.share_image_view);
		textBox = (EditText)findViewById(R.id.share_textBox);
		imagePath = getIntent().getStringExtra("ImagePath");
		caption =  getIntent().getStringExtra("Caption");
		imageUri =  Uri.parse(imagePath);
		fbAppId =  getIntent().getStringExtra("FBAppId");
		// Without an app id no Facebook object is made and the button gets no listener, so
		// pressing it does nothing; only the toast below tells the user why.
		if(fbAppId != null)
		{
			facebook = new Facebook(fbAppId);
			imageView.setImageURI(imageUri);
			
			shareButton.setOnClickListener(new View.OnClickListener() 
			{		
				// Kept in a field so the login listener's onComplete writes to the same
				// preferences this click read from.
				private SharedPreferences preferences;
				@Override
				public void onClick(View v) 
				{
					preferences = getPreferences(MODE_PRIVATE);
					String accessToken = preferences.getString(accessTokenKey, null);
					// 0 is the default for a missing entry and is treated as no saved expiry,
					// which leaves the Facebook object's own value in place.
					long expires = preferences.getLong(accessExpiresKey, 0);
					
					if (accessToken != null) 
					{
						facebook.setAccessToken(accessToken);					
					}
					if (expires != 0) 
					{
						facebook.setAccessExpires(expires);
					}
					// A restored token that has expired, or no token at all, sends the user
					// through login; otherwise the upload starts directly.
					if (!facebook.isSessionValid()) 
					{
						facebook.authorize(FBShareActivity.this, new String[] {publishPermission},
								new Facebook.DialogListener() {
	
							// Cancelling login saves no token and uploads nothing, so the user can
							// press the button again.
							@Override
							public void onCancel() 
							{
							}
	
							@Override
							public void onComplete(Bundle values) 
							{
								// Saving before uploading lets the next click skip login while the
								// token is still valid.
								SharedPreferences.Editor editor = preferences.edit();
								editor.putString(accessTokenKey, facebook.getAccessToken());
								editor.putLong(accessExpiresKey, facebook.getAccessExpires());
								editor.commit();
								uploadImage(imageUri);
							}
	
							@Override
							public void onError(DialogError error) 
							{
								error.printStackTrace();
							}
	
							@Override
							public void onFacebookError(FacebookError fberror) 
							{
								fberror.printStackTrace();
							}
						});
	
					} 
					else 
					{
						uploadImage(imageUri);
					}
				}
			});
		}
		else
		{
			Toast.makeText(this, "Please set FB App id for Sharing on Facebook!", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result of the login screen opened by authorize back to the Facebook object,
		// which then calls the DialogListener set in onClick.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}
	
	public void uploadImage(Uri imageUri) 
	{
		byte[] data = null;
		// The typed text comes first and the caption is appended on a new line; for example, "Hi"
		// and "Made with frames" give "Hi\nMade with frames".
		String message = textBox.getText().toString();
		if(caption != null)
		{
			message += "\n"+caption;
		}
		ContentResolver content = getContentResolver();
		try (InputStream inputStream = content.openInputStream(imageUri)) 
		{
			BitmapFactory.Options options=new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full resolution.
			options.inSampleSize = 1;
			// If the stream cannot be decoded, pic is null and compress throws, which the general
			// catch below turns into the same toast.
			Bitmap pic = BitmapFactory.decodeStream(inputStream, null, options);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Quality 100 keeps the JPEG as close to the decoded bitmap as the format allows;
			// these bytes become the "picture" parameter.
			pic.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			data = byteArrayOutputStream.toByteArray();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			Toast.makeText(this,"Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		} 
		catch (Exception e) 
		{
			Toast.makeText(this,"Unable to upload image", Toast.LENGTH_LONG).show();
			return;
		}

		// If reading the image failed, the method has returned above and nothing is sent.
		Bundle bundle = new Bundle();
		bundle.putString("access_token", facebook.getAccessToken());
		bundle.putString("method", "photos.upload");
		bundle.putString("caption", message);
		bundle.putByteArray("picture", data);

		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		Toast.makeText(this, "Uploading image.",Toast.LENGTH_SHORT).show();
		// A null graph path with a "method" parameter sends this as an old-style REST call, and
		// the listener's callbacks run on a background thread.
		mAsyncRunner.request(null, bundle, "POST",new FacebookPostListener(), null);
		// The activity closes right after the request is queued, so the result is reported only
		// through FacebookPostListener.
		this.finish();	
	}

	/*
	 * ------------------------------------------------------------------------
	 * For implementing facebook asyncronous posting request
	 * ------------------------------------------------------------------------
	 */
	public final class FacebookPostListener extends BaseKeyListener implements AsyncFacebookRunner.RequestListener 
	{
		/**
		 * The failure callbacks only log the message at debug level, so a failed upload gives the
		 * user no feedback after the activity has closed.
		 */
		@Override
		public void onFacebookError(FacebookError e, final Object state) 
		{
			Log.d(tag, "Response: FacebookError" + e.getMessage());
  	  	}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,final Object state) 
		{
			Log.d(tag, "Response: FileNotFoundException" + e.getMessage());
		}

		@Override
		public void onIOException(IOException e, final Object state) 
		{
			Log.d(tag, "Response: IOException" + e.getMessage());
		}

		@Override
		public void onComplete(String response, final Object state) 
		{
			try 
			{
				// Request callbacks run off the UI thread, so the toast is posted to it; the
				// application context is used because the activity has already finished.
				runOnUiThread(new Runnable() {

					@Override
					public void run() 
					{
						Toast.makeText(getApplicationContext(),"Successfully Posted on Facebook.",Toast.LENGTH_LONG).show();
					}
				});
				
			} 
			catch (FacebookError e) 
			{
				Log.w(tag, "Facebook Error: " + e.getMessage());
			}
		}

		@Override
		public void onMalformedURLException(MalformedURLException e,final Object state) 
		{
			Log.d(tag, "Response: MalformedURLException" + e.getMessage());
		}

		@Override
		public int getInputType() 
		{
			// Needed because the class extends the abstract BaseKeyListener; TYPE_NULL declares no
			// text input.
			return InputType.TYPE_NULL;
		}
	}
}
