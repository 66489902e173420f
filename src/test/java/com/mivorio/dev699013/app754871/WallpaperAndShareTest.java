/*
 * Robolectric tests of the gallery's wallpaper and share actions. Exporting needs write-storage
 * permission, requested with code 2. A denial does nothing; a grant copies the current asset byte
 * for byte into a pictures folder, offers it through an ATTACH_DATA chooser, and numbers later
 * exports. Other tests cover the rationale dialog, the long-press path that sets the wallpaper
 * directly when no app takes the photo, and sharing through FileAssetProvider.
 */
package com.mivorio.dev699013.app754871;

import static com.mivorio.dev699013.app754871.GalleryScreenTest.open;
import static com.mivorio.dev699013.app754871.GalleryScreenTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** Setting a photo as wallpaper and sharing it (jobs 4 and 5). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperAndShareTest {
  static final String SUNRISE = "Gallery155515/gallery_754871_699013_155515/sunrise.jpg";
  static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
  final Application app = RuntimeEnvironment.getApplication();

  /**
   * Reads the whole stream and closes the stream it is given.
   */
  byte[] read(InputStream in) throws IOException {
    try (InputStream stream = in) {
      return stream.readAllBytes();
    }
  }

  /**
   * Builds the path of an exported file under the public Pictures directory.
   */
  File exported(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Mobile Legend Hero's Wallpaper/" + name);
  }

  @Test
  public void grantedPermissionExportsNumberedFilesAndOffersThem() throws IOException {
    Gallery155515_Content activity = open(null).get();
    shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
    // Without the permission, choosing the action only requests it, with request code 2.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    assertArrayEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    // Drains any activity started so far, so the next check sees only what follows the denial.
    shadowOf(app).getNextStartedActivity();
    activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
    assertNull(shadowOf(app).getNextStartedActivity());
    assertFalse(exported("wallpaper.jpg").exists());

    shadowOf(app).grantPermissions(STORAGE);
    activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
    // The exported file must equal the asset byte for byte.
    assertArrayEquals(read(app.getAssets().open(SUNRISE)), Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    Intent chooser = shadowOf(app).getNextStartedActivity();
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The chooser's attach intent carries a content URI, not a file path.
    assertEquals("content", attach.getData().getScheme());

    // The permission is granted now, so a second export runs at once, and because wallpaper.jpg
    // exists it is named wallpaper1.jpg.
    shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
    assertTrue(exported("wallpaper1.jpg").exists());
    assertNotNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void rationaleDialogCancelDoesNothingAndOkAsksAgain() {
    Gallery155515_Content activity = open(null).get();
    // When a rationale is due, the menu action shows a dialog before requesting anything.
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
    shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Cancel closes the dialog without a permission request.
    assertNull(shadowOf(activity).getLastRequestedPermission());

    shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
    dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    // OK requests the permission with the same code, 2.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withNoAppToAttachTheStreamSetsItAndOnlyThatChangeIsToasted() {
    shadowOf(app).grantPermissions(STORAGE);
    // checkActivities makes startActivity fail when no activity matches, which sends the action
    // down the no-app path.
    shadowOf(app).checkActivities(true);
    Gallery155515_Content activity = open(null).get();
    assertTrue(page(activity, 0).findViewById(R.id.photo).performLongClick());
    android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
    // The long-press menu has two entries: index 0 sets the wallpaper and index 1 shares.
    assertEquals(2, menu.getListView().getCount());
    menu.getListView().performItemClick(null, 0, 0);
    // With no app to take the photo, the wallpaper is set directly, so the shadow manager holds a
    // system bitmap.
    assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    // A second change broadcast must not toast again; only the change the app made is announced.
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
  }

  @Test
  public void shareFromMenuOrLongPressStreamsTheAssetThroughTheProvider() throws IOException {
    Gallery155515_Content activity = open(null).get();
    shadowOf(activity).clickMenuItem(R.id.share);
    Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider's authority followed by the asset path, which the provider opens
    // after dropping the leading slash.
    assertEquals("content://com.mivorio.dev699013.app754871.provider.FileAssetProvider/" + SUNRISE, stream.toString());
    // Reading through the content resolver must return the asset's exact bytes.
    assertArrayEquals(read(app.getAssets().open(SUNRISE)), read(app.getContentResolver().openInputStream(stream)));

    // Item 1 of the long-press menu shares, and must give the same stream URI as the menu action.
    page(activity, 0).findViewById(R.id.photo).performLongClick();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
    send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
  }
}
