/*
 * Lets the user pick a photo with the camera or from the gallery and passes it to
 * PicResizeActivity. Both buttons first check the "one_time" flag and open HelpScreen instead
 * until that screen has been seen. A camera shot is written to the fixed photoPath and its file
 * Uri is passed as the Intent data, and a gallery pick passes the returned Uri the same way. A
 * result for bitmapRequestCode downloads a bitmap from a URL in ImageLoadTask instead; on success
 * it goes into the static pickedBitmap before PicResizeActivity starts without data. The activity
 * also shows banner and interstitial ads and records the screen width in the FrameMagic
 * application object.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvozo.utills.FrameMagic;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class LaunchActivity extends Activity implements View.OnClickListener  
{

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct.
	 */
	final int cameraRequestCode = 101;
	final int galleryRequestCode = 102;
	final int bitmapRequestCode = 107;
	/**
	 * Computed once when the class loads; the camera request and its result both build their Uri
	 * from this same path.
	 */
	static final String photoPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/PictureDecorator/picture_decorator.png";
	/**
	 * Static, so the bitmap outlives this activity while PicResizeActivity is started.
	 */
	static Bitmap pickedBitmap;
	private String appName = "Picture Decorator";
	boolean busy = false;
	private FrameMagic frameMagic;
	InterstitialAd interstitialAd;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("InterstitialSample", "onAdLoaded");
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("InterstitialSample", "Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				String message = "";
				switch (errorCode) {
				    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				        message = "Internal error";
				        break;
				    case AdRequest.ERROR_CODE_INVALID_REQUEST:
				        message = "Invalid request";
				        break;
				    case AdRequest.ERROR_CODE_NETWORK_ERROR:
				        message = "Network Error";
				        break;
				    case AdRequest.ERROR_CODE_NO_FILL:
				        message = "No fill";
				        break;
				}
				Log.d("InterstitialSample", String.format("onAdFailedToLoad (%s)", message));
			}
		});
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.gallery).setOnClickListener(this);
		
		int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The application object must be a FrameMagic, or this cast throws ClassCastException.
		frameMagic = (FrameMagic) getApplication();
		frameMagic.setScreenWidth(deviceWidth);
	}
	
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		SharedPreferences saved = getSharedPreferences("one_time",MODE_PRIVATE);
		switch (v.getId()) 
		{
		case R.id.gallery:
			// A missing flag reads as false, so on first use this opens the help screen instead of
			// the gallery.
			if(saved.getBoolean("icon_created", false) == false)
			{
				intent = new Intent(this, HelpScreen.class);
				startActivity(intent);
				break;
			}
			else 
			{
				intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, galleryRequestCode);
				break;
			}
		case R.id.camera: 
		{
			if (saved.getBoolean("icon_created", false) == false) {
				intent = new Intent(this, HelpScreen.class);
				startActivity(intent);
			}
			else
			{
				// Recycles the bitmap left from an earlier pick to free its memory before a new
				// photo is taken.
				if (PicResizeActivity.sharedBitmap != null) 
				{
					PicResizeActivity.sharedBitmap.recycle();
					PicResizeActivity.sharedBitmap = null;
				}
				String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PictureDecorator/";
				// The folder is created only when external storage is mounted, and mkdir creates
				// just the last folder level.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File dirFile = new File(path);
					if (!dirFile.exists()) {
						dirFile.mkdir();
					}
				}
				final Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					Uri fileUri = Uri.fromFile(new File(photoPath));
					// The camera app writes the full-size image to this file, so the result
					// Intent's data is not read; onActivityResult rebuilds the Uri from photoPath.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(cameraIntent, cameraRequestCode);
					Log.d("check", "fileUri : " + fileUri);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LaunchActivity.this, "Unable to open camera", Toast.LENGTH_LONG).show();
				}
			}
		}
		// The camera case has no break of its own and reaches this one, which just leaves the
		// switch.
		default: break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == cameraRequestCode)
		{
			if (resultCode == RESULT_OK) 
			{
				File file  = new File(photoPath);
				Uri fileUri = Uri.fromFile(file);				
				openResizer(fileUri);	
			} 
			else if (resultCode == RESULT_CANCELED) 
			{
				Toast.makeText(LaunchActivity.this, "Cancelled", Toast.LENGTH_LONG).show();
			}
			else 
			{
				Toast.makeText(LaunchActivity.this, "Failed", Toast.LENGTH_LONG).show();
			}
		} 
		else if (requestCode == galleryRequestCode) 
		{
			// Only a successful pick continues; a cancelled gallery pick returns without a
			// message.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				openResizer(uri);
			}
		} 
		else if (requestCode == bitmapRequestCode) 
		{
			if (resultCode == RESULT_OK && data != null) 
			{
				Bundle bundle = data.getExtras();
				URL imageUrl = null;
				try 
				{
					// The "bitmap" extra is a URL string. If it is malformed, imageUrl stays
					// null, the download then fails, and the "no Photo" toast is shown.
					imageUrl = new URL((String) bundle.get("bitmap"));
				} 
				catch (MalformedURLException e) 
				{
					e.printStackTrace();
				}
				new ImageLoadTask(imageUrl).execute();
			}
		}
	}

	private void openResizer(Uri uri) 
	{
		// The picture is passed as the Intent data, not as an extra.
		Intent resize = new Intent(this,PicResizeActivity.class);
		resize.setData(uri);
		startActivity(resize);
	}	
	
	/*
	 * @Class for image fetching with threading.
	 */
	final class ImageLoadTask extends AsyncTask <Object, Object, Object>
	{
		URL url;
		ProgressDialog pDialog;
		Bitmap bitmap;
		ImageLoadTask(URL url) 
		{
			this.url = url;
		}
		@Override
		protected  void onPreExecute()
		{
			super.onPreExecute();
			// The dialog stays over the screen until onPostExecute dismisses it.
			pDialog = ProgressDialog.show(LaunchActivity.this, "", "Please Wait...");
		}
				
		@Override
		protected Object doInBackground(Object... params) 
	    {
			// onPostExecute does not use this return value; it reads the bitmap field that
			// loadBitmap sets.
			return loadBitmap();
		}
		
		@Override
		protected void onPostExecute(Object result) 
		{
			if (pDialog != null) 
			{
				if (pDialog.isShowing()) 
				{
					pDialog.dismiss();
				}
			}
			// bitmap is set by loadBitmap on the background thread. Null means the download or
			// decode failed.
			if (bitmap != null) 
			{
				pickedBitmap = bitmap;
				Intent launch = new Intent(LaunchActivity.this,PicResizeActivity.class);
				startActivity(launch);
			} 
			else 
			{
				Toast.makeText(LaunchActivity.this, "This Album has no Photo", Toast.LENGTH_SHORT).show();
			}
		}
		
		private Bitmap loadBitmap() 
		{
			try 
			{
				// Any exception leaves bitmap null.
				bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
			} 
			catch (Exception e) 
			{
			}
			return bitmap;
		}
	}
}
