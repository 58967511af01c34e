package com.syvodor.push.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：包名 -> appkey
 */
public class PackageNanmeBean {
	private final Map<String, String> packageMap = new HashMap<String, String>();

	public final Map<String, String> getPackageMap() {
		return packageMap;
	}
}
