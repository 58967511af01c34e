/*
 * Click handler shared by a download row's action and install buttons. It takes the row's
 * DownloadBean from the adapter's items by its stored position, then branches on the clicked
 * view's id. For the action button it also branches on the label that DownloadAdapter.getView set:
 * start a new download into the ZYDownLoad folder, pause a running one, or resume a paused one.
 * The install button builds the title.apk path, passes it to installApk and broadcasts disShow.
 */
package com.syvodor.push.download;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvodor.push.bean.DownloadBean;
import com.syvodor.push.providers.DownloadRequest;

import java.io.File;

final class DownloadButtonListener implements View.OnClickListener {
  final DownloadAdapter adapter;
  
  /**
   * An index into adapter.items fixed when the row is built; a click acts on whatever bean is at
   * that index at click time.
   */
  int position;

  public DownloadButtonListener(final DownloadAdapter adapter,
                                final int pos) {
    this.adapter = adapter;
    this.position = pos;

  }

  @Override
  public final void onClick(final View v) {
    int id = v.getId();
    Button btn = (Button) v;
    DownloadBean downloadBean = (DownloadBean) adapter.items.get(position);
    if (downloadBean != null) {
      switch (id) {
        // 6 and 8 are the ids DownloadAdapter gives the action button and the install button.
        case 6:
          Log.e("Log", "--------------171-------->"
          + btn.getText().toString() + "----" + position + "--------"
          + downloadBean.getDownloadId());
          // The labels tested here must stay identical to the ones getView sets, because the
          // choice of action rests on the label text alone.
          if (btn.getText().toString().equals("下载")) { // 下载

            File downloadedFile = null;
            boolean sdCardExist = Environment.getExternalStorageState()
              .equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
              downloadedFile = new File(DownloadAdapter.getDownloadDir(),
                downloadBean.getTitle() + ".apk");
              // Any existing file with the same name is deleted first, so the new download writes
              // to a fresh path.
              if (downloadedFile.exists() && downloadedFile.isFile()) {
                if (downloadedFile.exists()) {
                  downloadedFile.delete();
                }
              }

              // The request saves to title.apk in the download folder and shows a system
              // notification; getView deletes this same name on failure, and case 8 installs it.
              DownloadRequest download = new DownloadRequest(
                Uri.parse(downloadBean.getUrl()));

              download.setDestination(DownloadAdapter.getDownloadDir(),
                downloadBean.getTitle() + ".apk");
              download.setShowNotification(true);
              download.setTitle(downloadBean.getTitle());

              adapter.downloadController.enqueue(download);

              Toast.makeText(adapter.context,
                "正在下载:" + downloadBean.getTitle(), Toast.LENGTH_LONG).show();
            } else {
              Toast.makeText(adapter.context, "SD卡不存在，不能下载", Toast.LENGTH_SHORT)
                .show();
              // Without mounted storage nothing is queued, and the toast is the only feedback.
              return;
            }

          } else if (btn.getText().toString().equals("暂停")) { // 2
            // Pausing also requires the bean to still report running, so the label alone does not
            // trigger it.
            if (downloadBean.getStatus() == DownloadManager.STATUS_RUNNING) {
              // 暂停下载
              Log.e("Log", "--------------203-------->"
              + downloadBean.getDownloadId());
              adapter.downloadController.pauseDownload(downloadBean.getDownloadId());
            }
          } else if (btn.getText().toString().equals("继续")) { // 4
            // Resuming likewise requires the bean to still report paused.
            if (downloadBean.getStatus() == DownloadManager.STATUS_PAUSED) {
              // 继续下载
              Log.e("Log",
                "--------------209-------->" + downloadBean.getDownloadId());
              adapter.downloadController.resumeDownload(downloadBean.getDownloadId());
            }
          }
          break;
        case 8:// 安装
          // installApk launches the installer only if this absolute path exactly equals a bean's
          // getFileName.
          File installFile = new File(DownloadAdapter.getDownloadDir(),
            downloadBean.getTitle() + ".apk");
          adapter.installApk(adapter.context, installFile.getAbsolutePath());
          // disShow is broadcast whether or not installation actually started.
          Intent intentS = new Intent("disShow");
          adapter.context.sendBroadcast(intentS);
          break;
        default:
          break;
      }
    }
  }
}
