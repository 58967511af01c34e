package com.syvodor.push.bean;

import android.content.Context;
import android.os.Bundle;

/**
 * 描述：广播内容 (上下文、数据、action)
 */
public class SendBroastBean {
	private final Context context;
	private final Bundle bundle;
	private final String action;

	public SendBroastBean(Context context, Bundle bundle, String action) {
		this.context = context;
		this.bundle = bundle;
		this.action = action;
	}

	public final Context getContext() {
		return context;
	}

	public final Bundle getBundle() {
		return bundle;
	}

	public final String getAction() {
		return action;
	}
}
