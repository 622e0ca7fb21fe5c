/*
 * Stand-in for the Facebook SDK's request runner (com.facebook.android). No Facebook server is
 * reached: a request is checked and answered on a background thread, with a short response made
 * from what was sent.
 */
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(final String graphPath, final Bundle parameters, final String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				if (parameters.getString("access_token") == null) {
					listener.onFacebookError(new FacebookError("An access token is required"), state);
					return;
				}
				byte[] picture = parameters.getByteArray("picture");
				listener.onComplete(httpMethod + " " + parameters.getString("method") + ": "
						+ (picture == null ? 0 : picture.length) + " bytes", state);
			}
		}.start();
	}
}
