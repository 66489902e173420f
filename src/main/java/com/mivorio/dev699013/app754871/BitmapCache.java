package com.mivorio.dev699013.app754871;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The app's one in-memory cache of decoded photos, keyed by asset path. */
public class BitmapCache extends LruCache<String, Bitmap> {
  private static BitmapCache instance;

  private BitmapCache(int maxBytes) {
    super(maxBytes);
  }

  public static synchronized BitmapCache getInstance(Context context) {
    if (instance == null) {
      // An eighth of the memory the app may use.
      int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
      instance = new BitmapCache(memoryClassMb * 1024 * 1024 / 8);
    }
    return instance;
  }

  @Override
  protected int sizeOf(String key, Bitmap bitmap) {
    return bitmap.getByteCount();
  }
}
