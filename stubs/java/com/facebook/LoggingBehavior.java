// Stand-in for the Facebook SDK logging behavior (outside library not available here).
package com.facebook;

public enum LoggingBehavior {
	INCLUDE_ACCESS_TOKENS
}
