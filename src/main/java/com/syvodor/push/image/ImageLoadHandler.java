package com.syvodor.push.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * Shows the loaded bitmap if the view is still bound to the same url
 */
final class ImageLoadHandler extends Handler {

  final ImageLoader loader;

  private final String url;

  private final ImageView view;

  public ImageLoadHandler(final ImageLoader loader, final ImageView view,
                          final String url) {
    this.loader = loader;
    this.view = view;
    this.url = url;
  }

  @Override
  public void handleMessage(final Message message) {
    // This handler is created on the thread that called ImageLoader.display, so messages from
    // ImageLoadTask are handled there. It rechecks loader.viewUrls, so a view rebound to another
    // url in the meantime keeps its newer image. A null bitmap from a failed download changes
    // nothing.
    String tag = loader.viewUrls.get(view);
    if (tag != null && tag.equals(url) && message.obj != null) {
      view.setImageBitmap((Bitmap) message.obj);
    }
  }
}
