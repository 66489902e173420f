/*
 * Builds one gallery page from its arguments: the title, a caption whose visibility follows the
 * stored flag, and a photo. The photo comes from the shared bitmap cache, or else Glide decodes it
 * from the app's assets and caches it. showCaption writes the new flag back into the arguments
 * before touching the view, so a view built later reads the latest state.
 */
package com.mivorio.dev699013.app754871;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One gallery page: the photo, its title and its caption. The caption state is kept in the
 * arguments, so it survives the pager's saving and restoring of the page.
 */
public class PhotoViewerFragment extends Fragment {
  private static final String ARG_PATH = "assetPath";
  private static final String ARG_TITLE = "title";
  private static final String ARG_CAPTION = "caption";
  private static final String ARG_SHOW_CAPTION = "showCaption";

  private BitmapCache cache;
  private TextView captionView;

  /**
   * The arguments set here are what onCreateView and showCaption read, so a page built without
   * this method has none.
   */
  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean showCaption, BitmapCache cache) {
    Bundle args = new Bundle();
    args.putString(ARG_PATH, assetPath);
    args.putString(ARG_TITLE, title);
    args.putString(ARG_CAPTION, caption);
    args.putBoolean(ARG_SHOW_CAPTION, showCaption);
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    fragment.setArguments(args);
    fragment.cache = cache;
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Bundle args = getArguments();
    View view = inflater.inflate(R.layout.photo_page, container, false);
    ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
    captionView = view.findViewById(R.id.caption);
    captionView.setText(args.getString(ARG_CAPTION));
    captionView.setVisibility(args.getBoolean(ARG_SHOW_CAPTION) ? View.VISIBLE : View.GONE);

    final ImageView photo = view.findViewById(R.id.photo);
    registerForContextMenu(photo);
    // The cache is a plain field set by newInstance, so a fragment the framework recreates has
    // none and falls back to the singleton.
    if (cache == null) {
      cache = BitmapCache.getInstance(getContext());
    }
    final String path = args.getString(ARG_PATH);
    Bitmap bitmap = cache.get(path);
    if (bitmap != null) {
      photo.setImageBitmap(bitmap);
    } else {
      Glide.with(this).load("file:///android_asset/" + path).asBitmap().into(new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
          cache.put(path, resource);
          photo.setImageBitmap(resource);
        }
      });
    }
    return view;
  }

  /** Shows or hides the caption when the state changes, or always when forced. */
  public void showCaption(boolean show, boolean forceIfSame) {
    Bundle args = getArguments();
    // Example: stored flag true and show false stores false and hides the caption; stored false,
    // show false and forceIfSame false does nothing.
    if (forceIfSame || show != args.getBoolean(ARG_SHOW_CAPTION)) {
      args.putBoolean(ARG_SHOW_CAPTION, show);
      // captionView is null until onCreateView has run, so only the argument changes then, and the
      // view reads it when it is created.
      if (captionView != null) {
        captionView.setVisibility(show ? View.VISIBLE : View.GONE);
      }
    }
  }
}
