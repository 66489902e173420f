/*
 * Robolectric tests of the gallery screen: which page opens, the page text, the caption toggle,
 * the detail theme, the Up button and image loading. open builds the screen through setup and
 * drains the main looper so posted fragment and ad work is done. page reaches a fragment's view
 * through the adapter's weak references, so it assumes the pager has created that page.
 */
package com.mivorio.dev699013.app754871;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The gallery screen's pages, captions, theme, toolbar and images (jobs 1, 2, 3, 6, 7). */
@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
  static ActivityController<Gallery155515_Content> open(Intent intent) {
    ActivityController<Gallery155515_Content> controller = Robolectric.buildActivity(Gallery155515_Content.class, intent).setup();
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  static View page(Gallery155515_Content activity, int index) {
    // get() on the weak reference gives null once the fragment is gone, so call this only for
    // pages the pager holds.
    return activity.pagerAdapter.fragmentRefs.get(index).get().getView();
  }

  static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  static boolean captionShown(View page) {
    return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
  }

  @Test
  public void opensOnFirstPhotoWithTitleCaptionAndBanner() {
    Gallery155515_Content activity = open(null).get();
    assertEquals("Wallpapers", activity.getSupportActionBar().getTitle().toString());
    // Three photos, so page indexes run from 0 to 2.
    assertEquals(3, activity.pagerAdapter.getCount());
    assertEquals(0, activity.viewPager.getCurrentItem());
    View page = page(activity, 0);
    assertEquals("Sunrise", text(page, R.id.title));
    assertEquals("A red sun on a white sky", text(page, R.id.caption));
    assertTrue(captionShown(page));
    LinearLayout ads = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
    // The banner's first child is the test network's view, whose text is Ad.
    assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
  }

  @Test
  public void indexExtraPicksThePageAndIsClampedToTheLast() {
    Intent intent = new Intent().putExtra("index_position", 2);
    Gallery155515_Content activity = open(intent).get();
    assertEquals(2, activity.viewPager.getCurrentItem());
    assertEquals("Ocean", text(page(activity, 2), R.id.title));

    // An index of 99 is clamped to the last page, 2, and -1 falls back to page 0.
    assertEquals(2, open(new Intent().putExtra("index_position", 99)).get().viewPager.getCurrentItem());
    assertEquals(0, open(new Intent().putExtra("index_position", -1)).get().viewPager.getCurrentItem());
  }

  @Test
  public void captionsToggleOnLivePagesNewPagesAndAcrossRecreation() {
    ActivityController<Gallery155515_Content> controller = open(null);
    Gallery155515_Content activity = controller.get();
    View secondPage = page(activity, 1);
    assertTrue(captionShown(secondPage));

    // One toggle reaches every page that exists, including the off-screen second page.
    shadowOf(activity).clickMenuItem(R.id.captions);
    assertFalse(captionShown(page(activity, 0)));
    assertFalse(captionShown(secondPage));

    // Starting from page 0, page 2 has not been built yet, so it must read the hidden state when
    // it is created.
    activity.viewPager.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Ocean", text(page(activity, 2), R.id.title));
    assertFalse(captionShown(page(activity, 2)));

    // The hidden state survives recreation; the check uses whichever page the pager restores as
    // current.
    activity = controller.recreate().get();
    shadowOf(Looper.getMainLooper()).idle();
    int current = activity.viewPager.getCurrentItem();
    assertFalse(captionShown(page(activity, current)));

    // A second toggle shows the captions again.
    shadowOf(activity).clickMenuItem(R.id.captions);
    assertTrue(captionShown(page(activity, current)));
  }

  @Test
  public void detailThemeIsPinnedAndUpNeedsADeclaredParent() {
    Gallery155515_Content activity = open(null).get();
    // The screen uses the pinned overlay instead of the default unpinned one, and
    // windowActionBarOverlay resolves to 0 (false) under it.
    assertEquals(R.style.DetailOverrides_PinnedNoImage, activity.getDetailOverridesResId());
    TypedValue overlay = new TypedValue();
    activity.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
    assertEquals(0, overlay.data);

    ActionBar actionBar = activity.getSupportActionBar();
    assertTrue(actionBar.isShowing());
    // With no declared parent, the Up button stays off.
    assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

    String parent = activity.getParentClassNamesArray()[0];
    // Once the parent is declared in the package manager, isParentReachable is true, and a freshly
    // opened screen turns Up on in onCreate.
    shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(activity, parent));
    assertTrue(activity.isParentReachable());
    activity = open(null).get();
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
  }

  @Test
  public void photoIsDecodedByGlideInArgb8888IntoTheCache() throws InterruptedException {
    // forest.jpg is the second photo, so it is opened with index_position 1.
    String path = "Gallery155515/gallery_754871_699013_155515/forest.jpg";
    BitmapCache cache = BitmapCache.getInstance(RuntimeEnvironment.getApplication());
    // Evicting first forces Glide to decode the photo instead of the page finding a bitmap left by
    // an earlier test.
    cache.evictAll();
    Gallery155515_Content activity = open(new Intent().putExtra("index_position", 1)).get();
    // Glide decodes off the main thread, so the loop polls up to 200 times at 10 ms, idling the
    // looper each time so onResourceReady can run.
    for (int i = 0; i < 200 && cache.get(path) == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    Bitmap bitmap = cache.get(path);
    // Checks the decoded format and that the page's ImageView received the bitmap.
    assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    ImageView photo = (ImageView) page(activity, 1).findViewById(R.id.photo);
    assertTrue(photo.getDrawable() != null);
  }
}
