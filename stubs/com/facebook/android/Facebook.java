/*
 * Stand-in for the Facebook SDK's sign-in (com.facebook.android). It keeps the session (token and
 * expiry); authorize asks the phone's Facebook app for a login with an activity result, and
 * authorizeCallback reads that result back to the listener. No Facebook server is reached.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

public class Facebook {

	/** Asks the Facebook app to sign in; it answers with "access_token" and "expires_in". */
	public static final String LOGIN_ACTION = "com.facebook.android.LOGIN";
	public static final int LOGIN_REQUEST_CODE = 0xFACE;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	/** Milliseconds since the epoch; 0 means the token does not expire. */
	private long accessExpires;
	private DialogListener loginListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		loginListener = listener;
		Intent login = new Intent(LOGIN_ACTION);
		login.putExtra("app_id", appId);
		login.putExtra("permissions", permissions);
		try {
			activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onError(new DialogError("No Facebook app to sign in with"));
		}
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (requestCode != LOGIN_REQUEST_CODE || loginListener == null) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			loginListener.onCancel();
			return;
		}
		Bundle values = data == null ? null : data.getExtras();
		if (values == null || values.getString("access_token") == null) {
			String error = values == null ? null : values.getString("error");
			loginListener.onError(new DialogError(error == null ? "No access token" : error));
			return;
		}
		setAccessToken(values.getString("access_token"));
		String expiresIn = values.getString("expires_in");
		setAccessExpires(expiresIn == null || expiresIn.equals("0") ? 0
				: System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		loginListener.onComplete(values);
	}
}
