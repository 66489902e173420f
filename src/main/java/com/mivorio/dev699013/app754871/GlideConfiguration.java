package com.mivorio.dev699013.app754871;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

/**
 * ARGB_8888 costs 4 bytes per pixel, e.g. 4 MB for a 1000x1000 image.
 */
public class GlideConfiguration implements a {
  @Override
  public void a(final GlideBuilder builder) {
    // Decode bitmaps in ARGB_8888.
    builder.g = DecodeFormat.PREFER_ARGB_8888;
  }
}
