/*
 * Handles main-client broadcasts that carry a package name, an alias or tags, and forwards them to
 * the shared PushService.instance. For the two package codes it maps the sender's package name to
 * a remote package. That mapping comes from the map in Consts.PNBean or, when that is null, from
 * AppUtil.findPackage. It then binds to that package and passes the name to
 * PushService.handlePackage, and the exit code also connects to it.
 */
package com.syvodor.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvodor.push.tool.AppUtil;
import com.syvodor.push.tool.Consts;

final class MainClientReceiver extends BroadcastReceiver {
	final PushService pushService;

	MainClientReceiver(PushService service) {
		pushService = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Consts.MAIN_RECEIVER_SERVICE_INFO.equals(action)) {
			Bundle bundle = intent.getExtras();
			int value = bundle.getInt("value");
			switch (value) {
			case Consts.REMOVE_FLAG:
				String packageName = bundle.getString("packageName");
				String remote = null;
				if (Consts.PNBean != null) {
					remote = Consts.PNBean.getPackageMap().get(packageName);
					PushService.instance.bindPackage(remote);
					// Only the remove code deletes the entry from the shared map, so the mapping
					// is used once; the exit code leaves it in place.
					Consts.PNBean.getPackageMap().remove(packageName);
					PushService.handlePackage(pushService, context, packageName);
				} else {
					// Without the map, handlePackage still runs even when no remote package is
					// found; only the bind is skipped.
					remote = AppUtil.findPackage(context, packageName);
					if (remote != null) {
						PushService.instance.bindPackage(remote);
					}
					PushService.handlePackage(pushService, context, packageName);
				}
				break;
			case Consts.EXIT_FLAG:
				// Any exception from lookup, bind or connect is printed here and never leaves
				// onReceive.
				try {
					String packageName1 = bundle.getString("packageName");
					String remote1 = null;
					if (Consts.PNBean != null) {
						remote1 = Consts.PNBean.getPackageMap().get(packageName1);
						PushService.instance.bindPackage(remote1);
						pushService.connectTo(remote1);
						PushService.handlePackage(pushService, context, packageName1);

					} else {
						// Unlike the remove code, nothing at all runs here when no remote package
						// is found, not even handlePackage.
						remote1 = AppUtil.findPackage(context, packageName1);
						if (remote1 != null) {
							PushService.instance.bindPackage(remote1);
							pushService.connectTo(remote1);
							PushService.handlePackage(pushService, context, packageName1);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case Consts.SETALIAS_FLAG:
				String alias = bundle.getString("alias");
				PushService.instance.setAlias(alias);
				break;
			case Consts.CLEARALIAS_FLAG:
				String clearAlias = bundle.getString("alias");
				break;
			case Consts.SET_TAGS:
				String setTags = bundle.getString("tags");
				PushService.instance.setTags(setTags);
				break;
			case Consts.REMOVE_TAGS:
				String removeTags = bundle.getString("tags");
				PushService.instance.removeTags(removeTags);
				break;

			default:
				break;
			}
		}
	}

}
