/*
 * Glide module that sets a global decode format, so bitmaps prefer ARGB_8888 (four bytes per pixel
 * with alpha), and registers no extra components.
 */
package com.mivorio.dev699013.app754871;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements GlideModule {
  @Override
  public void applyOptions(Context context, final GlideBuilder builder) {
    // Decode bitmaps in ARGB_8888.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
  }
}
