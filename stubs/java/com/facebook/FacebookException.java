// Stand-in for the Facebook SDK exception (outside library not available here).
package com.facebook;

/**
 * Only the message constructor exists in this stub, while the SDK class also has others, such as
 * one taking a cause.
 */
public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
