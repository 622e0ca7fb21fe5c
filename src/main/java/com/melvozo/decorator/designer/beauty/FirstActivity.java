/*
 * Acts as the entry screen. It loads a banner ad, loads an interstitial ad and shows it as soon as
 * it arrives, and offers three View-taking handlers of the form used by layout onClick attributes.
 * One handler opens LaunchActivity, one opens this app's store page, and one opens a developer
 * page on the Play Store website.
 */
package com.melvozo.decorator.designer.beauty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class FirstActivity extends Activity {
	
	InterstitialAd interstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
	    interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

		AdRequest adRequest1 = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest1);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("InterstitialSample", "onAdLoaded");
				// Checks again that the ad is ready before showing it; if it is not, the event is
				// only logged.
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					Log.d("InterstitialSample", "Interstitial ad was not ready to be shown.");
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// An error code outside the four cases leaves the message empty, so the log reads
				// "onAdFailedToLoad ()".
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
	}
	
	public void onTapToStart(View v) 
	{
		Intent launch = new Intent(this,LaunchActivity.class);
		startActivity(launch);
		
	}
	public void onRateApp(View v) 
	{
		// getPackageName makes the link point at whatever package this build is installed as.
		Uri uriUrl = Uri.parse("market://details?id="+getPackageName());
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
		
	}
	public void onMoreApp(View v) 
	{
		Uri uriUrl = Uri.parse("https://play.google.com/store/apps/developer?id=Sample%20Apps");
		Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
		startActivity(launchBrowser);
		
	}
}
