/*
 * Turns progress and failure messages from DownloadTask into user feedback on the thread that
 * created this handler. Message 1 adds a chunk's byte count to the owning DownloadWindow's
 * downloadedLength and shows it, at most once a second, in notification 17. At the full length it
 * either opens the package installer or posts notification 18, which leads to PushService. Message
 * 2 deletes the partial file and reports the failure.
 */
package com.syvodor.push.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syvodor.push.exception.PushException;
import com.syvodor.push.service.PushService;

import java.io.File;

final class DownloadHandler extends Handler
{
	
	final DownloadWindow owner;
	DownloadHandler(DownloadWindow window)
	{
		owner=window;
	}
	
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			case 2:
				//下载失败：删除不完整的文件
				if (owner.apkPath != null) {
					new File(owner.apkPath).delete();
				}
				// notificationManager is only created once a progress update has been shown, so a
				// download that fails before its first update has no notification to cancel.
				if (owner.notificationManager != null) {
					owner.notificationManager.cancel(17);
				}
				Toast.makeText(owner.viewBean.getContext(), "["+ owner.viewBean.getTitle()+ "]下载失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// obj is the Integer chunk length posted by DownloadTask, read back through its
				// string form.
				int downloadLength = Integer
						.parseInt(message.obj.toString());
				owner.downloadedLength += downloadLength;
				String lastUpdate = AppUtil.getPreference(owner.viewBean.getContext(),"DownUpdateTime");
				// The last update time is kept in a shared preference. An empty value means none
				// yet and is read as 0, so the first update always passes the one-second test.
				long lastUpdateTime = Long.parseLong(lastUpdate.equals("") ? "0" : lastUpdate);
				long now = System.currentTimeMillis();
				int percent = 0;
				// For example, 2500 of 10000 bytes gives 100 * 2500 / 10000 = 25. Reaching or
				// passing the total clamps to 100, and that selects the completion branch below.
				if (owner.downloadedLength >= owner.totalLength) {
					percent = 100;
				} else {
					long scaled = 100L * owner.downloadedLength;
					percent = (int) (scaled / owner.totalLength);
				}
				boolean finished = false;
				if (percent == 100) {
					finished = true;
				}
				boolean intervalPassed = (now - lastUpdateTime) > 1000L;
				
				if (percent < 100) {
					// 至多每秒更新一次进度通知
					if (intervalPassed || finished) {
						AppUtil.savePreference( owner.viewBean.getContext(), "DownUpdateTime", "" + System.currentTimeMillis());
						// The timestamp is stored even when the percent is unchanged, so the next
						// attempt still waits another second.
						if (percent != owner.lastPercent) {
							owner.lastPercent = percent;
							// The notification and its RemoteViews are built once, on the first
							// visible update, and reused afterwards; only the percent text and the
							// progress bar change on each update.
							if (owner.notificationManager == null) {
								owner.notificationManager = (NotificationManager) owner.viewBean.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
								owner.notification = new Notification(
										android.R.drawable.ic_dialog_info,
										"下载任务开始运行...", System.currentTimeMillis());
								String layoutClass = owner.viewBean.getContext().getPackageName()+ ".R$layout";
								int layoutId = AppUtil.getResourceId(
										layoutClass, "push_download");
								// Layout and view ids are looked up by name in the host app's R
								// classes. An id of 0 means the resource is missing and aborts the
								// update with a PushException, which the catch at the end of this
								// method absorbs.
								if(layoutId==0)
								{
									throw new PushException("请确认您的layout文件夹里面有加入push_download.xml文件？");
								}
								owner.remoteViews = new RemoteViews(owner.viewBean.getContext().getPackageName(), layoutId);
								int titleId = AppUtil.getResourceId(
										owner.viewBean.getContext().getPackageName() + ".R$id", "notificationTitle");
								if(titleId==0)
								{
									throw new PushException("layout/push_download.xml文件已损坏");
								}
								owner.remoteViews.setTextViewText(
										titleId, "下载:" +  owner.viewBean.getFileName());
								owner.notification.contentIntent = PendingIntent
										.getActivity( owner.viewBean.getContext(), 0,
												new Intent( owner.viewBean.getContext(), DownloadWindow.class), 0);
								owner.notification.flags |= Notification.FLAG_AUTO_CANCEL;
							}
							int percentId = AppUtil.getResourceId(
									owner.viewBean.getContext().getPackageName() + ".R$id", "notificationPercent");
							if(percentId==0)
							{
								throw new PushException("layout/push_download.xml文件已损坏");
							}
							owner.remoteViews.setTextViewText(
									percentId, percent + "%");
							int progressId = AppUtil.getResourceId(
									owner.viewBean.getContext().getPackageName() + ".R$id", "notificationProgress");
							if(progressId==0)
							{
								throw new PushException("layout/push_download.xml文件已损坏");
							}
							owner.remoteViews.setProgressBar(progressId,
									(int)  owner.totalLength,(int)  owner.downloadedLength, false);
							owner.notification.contentView = 
									owner.remoteViews;
							// Reusing id 17 replaces the previous progress notification instead of
							// stacking new ones.
							owner.notificationManager.notify(17,owner.notification);
							Logger.info("通知", "WindowView---------296---后续动作，安装----->");
						}
					}
					break;
				}  else {
					//下载完成 
					Toast.makeText(owner.viewBean.getContext(), "["+ owner.viewBean.getTitle()+ "]下载完毕", Toast.LENGTH_LONG).show();
					if (owner.notificationManager == null) {
						owner.notificationManager = (NotificationManager) owner.viewBean.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
					}
					owner.notificationManager.cancel(17);
					// With auto install, the installer opens straight from the file at apkPath.
					// Otherwise the user taps notification 18, which starts PushService with
					// action ACTION_ONSTALL and the same path.
					if( owner.viewBean.isAutoInstall()) {
						final Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						String type = "application/vnd.android.package-archive";
						intent.setDataAndType(Uri.fromFile(new File(owner.apkPath)),type);
						owner.viewBean.getContext().startActivity(intent);
					}else{
						try {  
							//在状态栏通知apk下载完毕
							Notification notification = new Notification(android.R.drawable.ic_dialog_info, "[" + owner.viewBean.getFileName() + "]已经下载完毕", System.currentTimeMillis());
							Intent push_intent = new Intent(owner.viewBean.getContext(), PushService.class);  
							Bundle mbundle = new Bundle();
							mbundle.putString("action", "ACTION_ONSTALL");
							mbundle.putString("path", owner.apkPath);
							push_intent.putExtras(mbundle);
							PendingIntent contentIntent = PendingIntent.getService(owner.viewBean.getContext(), 1, push_intent, PendingIntent.FLAG_UPDATE_CURRENT);
							notification.setLatestEventInfo(owner.viewBean.getContext().getApplicationContext(), "apk安装", "[" + owner.viewBean.getFileName() + "]已经下载完毕,点击进入安装界面", contentIntent);
							notification.defaults |= Notification.DEFAULT_SOUND;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							owner.notificationManager.notify(18, notification);
						} catch (Exception e) {
							e.printStackTrace();
						} 
					}
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.handleMessage(message);
	}
}
