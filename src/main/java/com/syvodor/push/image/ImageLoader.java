/*
 * Single-instance image loader: display records which url each ImageView wants, shows a cached
 * bitmap at once, and otherwise queues an ImageLoadTask on a five-thread pool whose result comes
 * back through an ImageLoadHandler. downloadBitmap fetches, decodes, scales and caches the image.
 * The shared maps are synchronized because display and the pool threads use them at the same time.
 */
package com.syvodor.push.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ImageLoader {

  INSTANCE;

  /**
   * Soft references let the VM drop bitmaps under memory pressure; a cleared entry stays in the
   * map and counts as a miss.
   */
  private final Map<String, SoftReference<Bitmap>> cache = Collections
    .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

  private final ExecutorService executor = Executors.newFixedThreadPool(5);

  // 保存ImageView和图片url映射关系的map
  Map<ImageView, String> viewUrls = Collections
    .synchronizedMap(new WeakHashMap<ImageView, String>());

  // 直接调用此方法来绑定ImageView和图片url
  public void display(final String url, final ImageView view, final int w,
                      final int h) {
    // Recorded before any lookup, so a later display call for the same view overrides an earlier
    // url that is still loading.
    viewUrls.put(view, url);

    Bitmap bitmap = null;

    // The cache is keyed by url alone, so a hit returns the bitmap at whatever size the first
    // download used, not at w by h.
    if (cache.containsKey(url)) {
      bitmap = cache.get(url).get();
    }

    // if bitmap exists in cache, display the bitmap in cache directly
    if (bitmap != null) {
      view.setImageBitmap(bitmap);
      return;
    }

    // can not found bitmap in cache, queue the task
    // only handle url is not null
    if (url != null && !url.equals("")) {

      // 用以在UI Thread中更新ImageView
      final Handler handler = new ImageLoadHandler(this, view, url);

      executor.submit(new ImageLoadTask(this, url, w, h, handler));
    }
  }

  Bitmap downloadBitmap(String url, final int w, final int h) {

    try {
      /* realize space char control */
      final String encodedUrl = url.replaceAll(" ", "%20");
      final InputStream in = (InputStream) new URL(encodedUrl).getContent();

      /* Realize image scale process */
      Bitmap rawImage = BitmapFactory.decodeStream(in);
      in.close();
      if (rawImage == null) {
        return null;
      }
      // The scaled copy is what gets cached, so a later request for another size from the same url
      // still gets this one.
      Bitmap currImage = Bitmap.createScaledBitmap(rawImage, w, h, true);
      cache.put(url, new SoftReference<Bitmap>(currImage));
      return currImage;
      
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }

}
