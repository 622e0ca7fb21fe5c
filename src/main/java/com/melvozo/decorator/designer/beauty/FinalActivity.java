package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture EditActivity rendered. Save writes it as a PNG into the PictureDecorator
 * folder; Share saves it the same way and hands the file to FBShareActivity.
 */
public class FinalActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);
		((ImageView) findViewById(R.id.final_image)).setImageBitmap(EditActivity.resultBitmap);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		File file = saveImage();
		if (file == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.save:
			Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
			break;
		case R.id.share:
			Intent share = new Intent(this, FBShareActivity.class);
			share.putExtra("ImagePath", Uri.fromFile(file).toString());
			share.putExtra("FBAppId", getString(R.string.fb_app_id));
			share.putExtra("Caption", getString(R.string.app_name));
			startActivity(share);
			break;
		}
	}

	/**
	 * Writes the picture into the same folder LaunchActivity uses for the camera. Returns null,
	 * after telling the user, when it cannot be written.
	 */
	private File saveImage() {
		File dir = new File(Environment.getExternalStorageDirectory(), "PictureDecorator");
		dir.mkdirs();
		File file = new File(dir, "decorator_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			EditActivity.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException e) {
			Toast.makeText(this, "Unable to save the picture", Toast.LENGTH_LONG).show();
			return null;
		}
	}
}
