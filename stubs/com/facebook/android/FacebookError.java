/*
 * Stand-in for the Facebook SDK's service error (com.facebook.android), unchecked as callers
 * expect.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
