package com.mivorio.dev699013.app754871;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The gallery's pager, as the photo_main layout names it. */
public class PhotoViewPager extends ViewPager {
  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
