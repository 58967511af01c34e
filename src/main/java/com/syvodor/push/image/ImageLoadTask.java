/*
 * Runnable run on ImageLoader's thread pool that downloads and scales one bitmap through
 * loader.downloadBitmap. It posts the result, which may be null, as message.obj to the handler, so
 * the view is updated on that handler's thread.
 */
package com.syvodor.push.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ImageLoadTask implements Runnable {
  final ImageLoader loader;
  
  private final String url;
  
  private final int width;

  private final int height;

  private final Handler handler;

  public ImageLoadTask(final ImageLoader loader, final String url,
                       final int width, final int height, final Handler handler) {
    this.loader = loader;
    this.url = url;
    this.width = width;
    this.height = height;
    this.handler = handler;
  }

  @Override
  public void run() {
    final Bitmap bitmap = loader.downloadBitmap(url, width, height);
    
    Message message = Message.obtain();
    message.obj = bitmap;

    handler.sendMessage(message);

  }
}
