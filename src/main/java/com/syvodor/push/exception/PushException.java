package com.syvodor.push.exception;

/**
 * 推送SDK的异常
 */
public class PushException extends Exception {

	public PushException(String message) {
		super(message);
	}
}
