/*
 * Downloads the file named by the owner's WindowViewBean on a thread launched by start and writes
 * it under JBPush on external storage. Each chunk is reported to the owner's handler as message 1
 * with its byte count, and any failure as message 2. apkPath and totalLength are written into the
 * owner for the handler to use.
 */
package com.syvodor.push.tool;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class DownloadTask
  implements Runnable
{
  final DownloadWindow owner;

  DownloadTask(DownloadWindow window)
  {
	  owner = window;
  }

  private FileOutputStream openApkStream()
  {
    FileOutputStream os = null;
    try {
      String fileName = owner.viewBean.getFileName();
      // A name with no dot gets ".apk" appended, so "game" becomes "game.apk" while "game.v2" is
      // kept as it is.
      if (fileName.indexOf(".") == -1)
        fileName = fileName + ".apk";
      File dir = new File(Environment.getExternalStorageDirectory() + "/JBPush/");
      if (!dir.exists())
        dir.mkdir();
      File file = new File(dir, fileName);
      // Rejects names whose canonical path falls outside the JBPush directory, such as ones
      // containing "../". The null return then makes run fail with message 2.
      if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
        return null;
      if (!file.exists()) {
        file.createNewFile();
      }
      owner.apkPath  = file.getAbsolutePath();
      os = new FileOutputStream(file);
    }catch (Exception e) {
    }
    return os;
  }

  public final void start()
  {
    new Thread(this).start();
  }

  public final void run()
  {
    HttpClient client = new DefaultHttpClient();
    FileOutputStream os = null;
    try
    {
      HttpParams params = client.getParams();
      HttpConnectionParams.setConnectionTimeout(params, 30000);
      HttpConnectionParams.setSoTimeout(params, 30000);
      HttpGet get = new HttpGet();
      try {
        get.setURI(new URI(owner.viewBean.getDownloadUrl()));
      }
      catch (Exception e) {
      }
      HttpResponse response = client.execute(get);
      if (response.getStatusLine().getStatusCode() != 200)
        throw new IOException(response.getStatusLine().toString());
      InputStream in = response.getEntity().getContent();
      owner.totalLength = response.getEntity().getContentLength();
      // A missing (-1) or zero Content-Length skips the copy loop, so this download sends no
      // progress message.
      if (owner.totalLength <= 0L) in = null;
      os = openApkStream();
      if (os == null)
        throw new IOException("无法创建文件");
      if ((in != null) && (os != null))
      {
        byte[] buf = new byte[1024 * 5];
        while (true) {
          int len;
          if ((len = in.read(buf)) == -1) {
            break;
          }
          os.write(buf, 0, len);
          Message msg = new Message();
          msg.what = 1;
          msg.obj = len;
          owner.handler.sendMessage(msg);
          try {
            // The 40 ms pause after each read of up to 5120 bytes caps throughput near 5120 × 25 =
            // 128000 bytes per second. It also limits how fast messages reach the handler.
            Thread.sleep(40L);
          }
          catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        os.flush();
        os.close();
        in.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      owner.handler.sendEmptyMessage(2);
    }
    finally {
      // 关闭连接和文件
      client.getConnectionManager().shutdown();
      try {
        if (os != null) os.close();
      } catch (IOException e) {
      }
    }
  }
}
