package com.GalmeLio.Legions.listeners;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
