package com.GalmeLio.Legions.listeners;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class DemoUtils {

	/**
	 * 获取系统版本SDK
	 */
	public static int getPlatFormSDK(Context mContext) {
		// Fallback kept when the property is missing or not a number; for example "" makes
		// parseInt throw, so 3 is returned.
		int sdk = 3;
		String version = getSystemProperties("ro.build.version.sdk");
		if (version != null) {
			try {
				sdk = Integer.parseInt(version);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sdk;
	}
	
	/**
	 * 使用反射获取系统属性
	 */
	public static String getSystemProperties(String property) {
		// Returned unchanged if the reflective lookup fails, so errors give an empty string rather
		// than an exception.
		String ret = "";
		try {
			@SuppressWarnings("rawtypes")
			Class SystemProperties = Class.forName("android.os.SystemProperties");
			// 参数类型
			@SuppressWarnings("unchecked")
			Class[] typeArgs = new Class[1];
			typeArgs[0] = String.class;
			Method get = SystemProperties.getMethod("get", typeArgs);
			// 参数
			Object[] valueArgs = new Object[1];
			valueArgs[0] = property;
			// SystemProperties.get is static, so the receiver passed to invoke is ignored.
			ret = (String) get.invoke(SystemProperties, valueArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * only available for MIUI 4
	 */
	public static boolean isMiui4(Context mContext) {
		/**
		 * Only available for MIUI 4
		 */
		boolean isMiui4 = false;
		AuthenticatorDescription[] list = AccountManager.get(mContext)
				.getAuthenticatorTypes();
		boolean hasMiuiAccount = false;
		for (AuthenticatorDescription description : list) {
			if (TextUtils.equals(description.type, "com.xiaomi")) {
				hasMiuiAccount = true;
				break;
			}
		}
		// True only when that authenticator type is registered, the reported SDK is above 14 and
		// the lowercased brand matches.
		if (hasMiuiAccount) {
			int SDK = DemoUtils.getPlatFormSDK(mContext);
			String brand = DemoUtils.getSystemProperties("ro.product.brand");
			if (!TextUtils.isEmpty(brand)) {
				brand = brand.toLowerCase();
				if (SDK > 14 && "xiaomi".equals(brand)) {
					isMiui4 = true;
				}
			}
		}
		return isMiui4;
	}
}
