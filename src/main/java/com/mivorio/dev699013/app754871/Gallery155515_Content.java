/*
 * Shows a fixed set of photos bundled as app assets in a swipeable pager, with caption toggling,
 * sharing and setting a photo as wallpaper. The file list, titles and captions come from parallel
 * string arrays, and the adapter builds one PhotoViewerFragment per entry while keeping weak
 * references so that a caption toggle can reach every live page. Setting a wallpaper goes through
 * requestStoragePermission, then setAsWallpaper, which copies the asset into the public Pictures
 * folder with exportPhoto, finds or inserts its MediaStore row and opens an "attach data" chooser.
 * When no activity handles that chooser, or on very old platforms, the asset is streamed straight
 * into WallpaperManager instead. The wallpaperPending flag is shared with a broadcast receiver
 * that shows one success toast after such a direct write.
 */
package com.mivorio.dev699013.app754871;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery155515_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

  /**
   * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
   * exists.
   */
  private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();

  /**
   * Static, so one helper is shared by every instance of this activity.
   */
  private static MivorioActivity.ParentHelper
      parentHelper = new MivorioActivity.ParentHelper();
  PhotoPagerAdapter pagerAdapter;
  PhotoViewPager viewPager;
  int pendingIndex = -1;
  private BitmapCache bitmapCache;
  /**
   * When true, onCreate opens the pager at the page index passed in the launching intent.
   */
  private boolean useIntentIndex = true;
  /**
   * Set just before a direct WallpaperManager write and cleared either by the receiver when the
   * system reports the change or on an IOException, so the success toast appears at most once per
   * write.
   */
  private boolean wallpaperPending = false;
  /**
   * Evaluated when the activity is constructed; it gates the options menu item, the context menu
   * item and setAsWallpaper itself.
   */
  private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

  private boolean shareEnabled = true;
  private boolean captionsDefault = true;
  /**
   * Current caption visibility; new fragments receive it in getItem, and live ones are updated
   * when it is toggled.
   */
  private boolean captionState = captionsDefault;

  /**
   * Set to 2 before each request so the result arrives in case 2 of onRequestPermissionsResult.
   */
  private int  permissionRequestCode;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setToolbarTitle(R.string.Gallery155515_activity_title);

    // A saved value takes precedence over the default, so a rotation keeps the visibility the user
    // last chose.
    captionState = captionsDefault;
    if (savedInstanceState != null) {
      captionState = savedInstanceState.getBoolean("CaptionState", captionState);
    }

    bitmapCache = BitmapCache.getInstance(this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperChangeReceiver, filter);

    pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

    viewPager = findViewById(R.id.pager);

    // 16 dp are converted to pixels for the gap between pages; on a density of 2.0 this gives 32
    // px.
    int marginDp = 16;
    int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
    viewPager.setPageMargin(marginPx);

    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(this);

    if (useIntentIndex) {
      Bundle extras = getIntent().getExtras();
      int index = -1;
      if (extras != null) {
        // With no extra, the default of -1 leaves the pager on page 0; otherwise it jumps there
        // without animating.
        index = extras.getInt("index_position", index);
      }

      if(index != -1) {
        viewPager.setCurrentItem(index, false);
      }
    }

    // Loads the banner into the layout's ad container; onDelayedAdLoad repeats this call later.
    AdManager.loadBannerAd(Gallery155515_Content.this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    unregisterReceiver(wallpaperChangeReceiver);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.photo_viewer_options_menu, menu);

    if (menu != null) {
      // The captions toggle only appears when captions start visible.
      if (!captionsDefault) {
        menu.removeItem(R.id.captions);
      }
      if (!wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    // Sharing is added in code rather than inflated, and it is always shown as a toolbar icon.
    if (shareEnabled) {
      MenuItem buttonItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (buttonItem != null) {
        buttonItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        buttonItem.setIcon(R.drawable.ic_share_black_24dp);
      }

    }

        return super.onCreateOptionsMenu(menu);

  }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page is updated first with forceIfSame, and then every other page
                // that still has a live fragment is updated without forcing.
                captionState = !captionState;
                int currentIndex = viewPager.getCurrentItem();
                updatePageFragment(currentIndex, captionState, true);

                for (int counter = 0; counter < pagerAdapter.getCount(); ++counter) {
                    Fragment fragment = null;
                    // Destroyed pages have their reference cleared by destroyItem, so get()
                    // returns null and the page is skipped; it picks up captionState when it is
                    // rebuilt.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(counter);
                    if (ref != null) {
                      fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;

        if (counter != currentIndex && frag != null) {
          frag.showCaption(captionState, false);
        }
        }
        return true;

      case R.id.set_as_wallpaper:
        // Only reaches setAsWallpaper at once if storage permission is already granted; otherwise
        // it continues in onRequestPermissionsResult.
        requestStoragePermission();
      return true;

      case R.id.share:
        // Builds a share chooser for the page that is currently shown.
        startActivity(createShareIntent(viewPager.getCurrentItem()));
        return true;

      default:
              return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    if (wallpaperEnabled) {
      // Every item has id 0, so onContextItemSelected tells them apart by group id: 1 for
      // wallpaper and 3 for share.
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int index = viewPager.getCurrentItem();
    if (index == -1) {
      return super.onContextItemSelected(item);
    }

    // Each action re-checks its enable flag, because the menu was built from the flags as they
    // were then.
    switch (item.getGroupId()) {
      case 1:
        if (wallpaperEnabled) {
          requestStoragePermission();
        }
        break;
      case 2:
        // not used
        break;
      case 3:
        if (shareEnabled) {
          Intent intent = createShareIntent(index);
          if (intent != null) {
            startActivity(intent);
          }
        }
        break;

      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected boolean isDetailActivity() {
    return true;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  protected void onRestoreInstanceState(Bundle state) {
    if (state != null) {
      // Falls back to true when the key is absent, matching captionsDefault.
      captionState = state.getBoolean("CaptionState", true);
    }
    super.onRestoreInstanceState(state);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    if (outState != null) {
      outState.putBoolean("CaptionState", captionState);
    }
  }

  @Override
  protected boolean isParentReachable() {
    return parentHelper.isReachable(Gallery155515_Content.this, "material");
  }

  @Override
  public String[] getParentClassNamesArray() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.photo_main);
  }

  protected String getActivityTypeForAnalytics() {
    return "Photo";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery155515_activity_title);
  }

  @Override
  protected int getDetailOverridesResId() {
  // Unpinned theme variants are mapped to their pinned counterparts so this detail screen always
  // gets a pinned toolbar; any other style is returned unchanged.
  int detailsTheme = super.getDetailOverridesResId();

  if (detailsTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
    detailsTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
  }
  else if (detailsTheme == R.style.DetailOverrides_UnpinnedNoImage) {
    detailsTheme = R.style.DetailOverrides_PinnedNoImage;
  }

  return detailsTheme;
  }

  private Uri exportPhoto(int index, final boolean setAsWallpaper) {
  Uri destUri = null;
  File destFile = null;
  String filePath = getPhotoPath(index);
  if (filePath != "") {
    Uri sourceUri = Uri.parse(filePath);
    if (sourceUri != null) {
      // The extension keeps its dot; for an asset named sunset.png, fileName is sunset.png and
      // extension is .png.
      String fileName = sourceUri.getLastPathSegment(), extension = fileName.substring(fileName.lastIndexOf("."));

      // For a wallpaper the copy is renamed, so sunset.png becomes wallpaper.png before
      // uniqueFilePath picks a free name.
      if (setAsWallpaper) {
        if (fileName != null && !"".equals(fileName)) {
          fileName = "wallpaper";
          extension = sourceUri.getLastPathSegment();
                  extension = extension.substring(extension.lastIndexOf("."));
        } else {
          fileName = "wallpaper";
          extension = ".jpg";
        }
      } else
              if (fileName != null && !"".equals(fileName)) {

              } else {
                fileName = "image";
                extension = ".jpg";
              }
      String
              folder;


        File photoDirectory;
      // Newer platforms use the standard public Pictures directory; older ones build the same path
      // from the external storage root.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
      {
        File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        photoDirectory= new File(picturesDirectory, File.separator + "Mobile Legend Hero's Wallpaper");
        if (!photoDirectory.exists()) {
          photoDirectory.mkdirs();
        }
      }
      else {
        photoDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mobile Legend Hero's Wallpaper");
        photoDirectory.mkdirs();
      }
      folder = photoDirectory.getAbsolutePath();

      if (folder != null) {
        String destPath = uniqueFilePath(folder, fileName, extension);
        if (destPath != null) {
          destUri = Uri.parse(destPath);
          if (destUri != null) {
            destFile = new File(destUri.getPath());
          }
        }
      }

      if(destFile != null) {
        try {
          // openFd works only for assets stored uncompressed in the APK. A compressed asset, like
          // any failed copy, throws an IOException: the partial file is deleted and null returned.
          copyStream(getResources().getAssets().openFd(filePath), destFile);
          // Asks the media scanner to index the new file so gallery apps can see it.
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
          sendBroadcast(mediaScanIntent);
        }
        catch (IOException e) {
          e.printStackTrace();
          destFile.delete();
          destUri = null;
        }
      }
    }
  }

    return destUri;
  }

  private static String uniqueFilePath(String folder, String name, String extension) {
    File directory = new File( folder );
    String fileName = name + extension;
    File newFile = new File( directory, fileName );
    for( int i = 1; newFile.exists(); ++i ) {
      fileName = name + i + extension;
      newFile = new File( directory, fileName );
    }

    return "file://" + folder + File.separator + fileName;
  }

  /**
   * Goes straight to setAsWallpaper on the current page when permission is already held, shows an
   * explanation dialog first when the platform asks for a rationale, and otherwise requests the
   * permission directly.
   */
  private void requestStoragePermission() {
    permissionRequestCode = 2;

    int permissionCheck = ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    if(permissionCheck != PackageManager.PERMISSION_GRANTED)
    {

      if (ActivityCompat.shouldShowRequestPermissionRationale(this,
              Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        String message = getString(R.string.file_save_permission_request);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            switch (i) {
              case DialogInterface.BUTTON_POSITIVE:
                // The request is made only from OK; Cancel leaves things as they are, and no
                // wallpaper is set.
                ActivityCompat.requestPermissions(Gallery155515_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
                break;
              case DialogInterface.BUTTON_NEGATIVE:
                // Can't do much here...
                break;
            }
          }
        };

        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
                .create().show();
      }
      else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
      }
    }
    else {
      setAsWallpaper(viewPager.getCurrentItem());
    }
  }

  /**
   * Updates the caption of the fragment at index, which instantiateItem returns if it already
   * exists and creates otherwise. The bounds check stops a call for position + 1 on the last page
   * from reaching the adapter.
   */
  private void updatePageFragment(int index, boolean captionState, boolean forceIfSame) {
  if (index >= 0 && index < pagerAdapter.getCount()) {
    Object pageObject = pagerAdapter.instantiateItem(viewPager, index);

    if (pageObject != null) {
      PhotoViewerFragment frag = (PhotoViewerFragment) pageObject;

      frag.showCaption(captionState, forceIfSame);
    }
  }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // During a swipe, both the outgoing page and the incoming page to its right get the current
    // caption state.
    updatePageFragment(position, captionState, false);
    updatePageFragment(position + 1, captionState, false);
  }

  @Override
  public final void onPageSelected(int position) {
    viewPager.setOnPageChangeListener(null);

    updatePageFragment(position, captionState, false);
  }

  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Maps each page position to its live fragment; an entry stays after destroyItem but then
     * yields null.
     */
    Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

  public PhotoPagerAdapter(FragmentManager fm) {
  super(fm);
}

  @Override
  public int getCount() {
  // Reads the resource array on every call, so the page count is always the number of file
  // entries.
  Resources res = getResources();
  return res.getStringArray(R.array.Gallery155515_photo_files).length;
}

  @Override
  public Fragment getItem(int position) {
  Fragment frag = null;

  Resources res = getResources();
  if (res != null) {
    // The three arrays are indexed in parallel, so titles and captions must be at least as long as
    // files.
    String[] files = res.getStringArray(R.array.Gallery155515_photo_files);
    String[] titles = res.getStringArray(R.array.Gallery155515_photo_titles);
    String[] captions = res.getStringArray(R.array.Gallery155515_photo_captions);

    if (files != null && titles != null && captions != null) {
      // The fragment receives captionState as it is when created and shares the activity's bitmap
      // cache.
      frag = PhotoViewerFragment.newInstance("Gallery155515/gallery_754871_699013_155515/" + files[position], titles[position], captions[position], captionState, bitmapCache);
    }
  }

  return frag;
}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // keep a weak reference to the fragment instantiated at this position
      Object obj = super.instantiateItem(container, position);

      if (obj != null) {
        PhotoViewerFragment frag = (PhotoViewerFragment) obj;

        // Clears any earlier reference for this position before replacing it, so the map holds at
        // most one per page.
        WeakReference<Fragment> ref = fragmentRefs.get(position);
        if (ref != null) {
          ref.clear();
        }
        ref = new WeakReference<Fragment>(frag);
        fragmentRefs.put(position, ref);
      }

      return obj;

  }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // clear the weak reference held for this position

      super.destroyItem(container, position, object);

      WeakReference<Fragment> ref = fragmentRefs.get(position);
      if (ref != null) {
        ref.clear();
      }
    }
  }

  private final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Only reacts when this activity started a direct WallpaperManager write; other wallpaper
      // changes, including those made through the chooser, show nothing.
      if (wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        wallpaperPending = false;
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // Only the first result is checked, because a single permission was requested; a denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          setAsWallpaper(viewPager.getCurrentItem());
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Sets the wallpaper for the page at index, either by streaming the asset into WallpaperManager
   * or by exporting a copy and handing it to a "set as" chooser.
   */
  private void setAsWallpaper(int index) {
    if (!wallpaperEnabled) {
      return;
    }
    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !PermissionHelper.requiresChooser()) {
      // Direct path, used below Gingerbread when PermissionHelper.requiresChooser() is false: the
      // asset is streamed to WallpaperManager, and the stream is closed in finally even if
      // setStream fails.
      String photoPath = getPhotoPath(index);
      if (photoPath != "") {
        try {
          wallpaperPending = true;

          InputStream imageStream = getResources().getAssets().open(photoPath);
          WallpaperManager wm = WallpaperManager.getInstance(this);
          try {
            wm.setStream(imageStream);
          } finally {
            imageStream.close();
          }

          getActivityTitleForAnalytics();

        } catch (IOException e) {
          wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
      }

      return;
    }
    else if (!wallpaperEnabled) {
      return;
    }

    String photoPath = getPhotoPath(index);
    if (photoPath != "") {
      // wallpaperEnabled is true past the guard above, so the copy is named wallpaper with the
      // asset's extension.
      Uri fileUri = exportPhoto(index, wallpaperEnabled);
      if (fileUri == null) {
        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        return;
      }
      File file = new File(fileUri.getPath());
      final String path = file.getAbsolutePath();
      Uri imageUri = null;

      // Looks up the MediaStore row whose DATA column equals the copy's absolute path, to get a
      // content URI that other apps can read.
      Cursor cursor = getContentResolver().query(
              MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.Media._ID},
              MediaStore.Images.Media.DATA + "=? ",
              new String[] { path }, null);
      if (cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        // The row id is appended to the images collection URI, so an id of 42 gives the collection
        // URI plus /42.
        imageUri = Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Integer.toString(id));
      } else {
        // Not in the media store yet; insert the file directly.
        if (file.exists()) {
          ContentValues values = new ContentValues();
          values.put(MediaStore.Images.Media.DATA, path);

          imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
      }
      // The cursor is closed on both branches, after the insert has been made.
      if (cursor != null) {
        cursor.close();
      }

      if (imageUri != null) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("mimeType", "image/*");
        // Lets the chosen app read and write the image through its content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
        // Needed for the chooser to start as a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getActivityTitleForAnalytics();

        try {
          startActivity(chooser);
        } catch (ActivityNotFoundException activityExc) {
          // Used only when no activity handles the chooser: either the PermissionHelper fallback
          // runs, or the asset is written directly with WallpaperManager as above.
          if (PermissionHelper.canHandleFallback()) {
            PermissionHelper.handleFallback(this);
          } else {
            try {
          if (photoPath != "") {
            try {
              wallpaperPending = true;

              InputStream imageStream = getResources().getAssets().open(photoPath);
              WallpaperManager wm = WallpaperManager.getInstance(this);
              try {
                wm.setStream(imageStream);
              } finally {
                imageStream.close();
              }
              getActivityTitleForAnalytics();

            } catch (IOException e) {
              wallpaperPending = false;
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
          }
          catch ( NullPointerException e ) {

          }
        }
        }
      }
    }
  }

  /**
   * Returns a chooser that shares the asset at index through a content URI on the app's provider,
   * or null when sharing is disabled or the index has no photo. No copy is made on storage.
   */
  private Intent createShareIntent(int index) {
    Intent shareIntent = null;
    if (!shareEnabled) {
      return shareIntent;
    }

    if (shareEnabled) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      // The MIME type is fixed to JPEG whatever the file's extension.
      intent.setType("image/jpeg");
      String photoPath = getPhotoPath( index );
      if (photoPath != "") {
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev699013.app754871.provider.FileAssetProvider/" + photoPath));
        shareIntent = intent;
      }
    }


    if (shareIntent != null) {
      String chooserTitle = getString(R.string.share_using);
      return Intent.createChooser(shareIntent, chooserTitle);
    } else {
      return null;
    }
  }



  /**
   * Builds the asset-relative path for index, or returns an empty string when the index is out of
   * range; every caller checks for that before going on.
   */
  private String getPhotoPath(int index) {
    String path = "";

    String[] files = getResources().getStringArray(R.array.Gallery155515_photo_files);

    if (index >= 0 && index < files.length && files[index] != "") {
      path = "Gallery155515/gallery_754871_699013_155515/" + files[index];
    }

    return path;
  }
  /**
   * Copies the asset in 8 KB chunks. Errors from reading, writing or closing are logged and
   * rethrown, so exportPhoto deletes the partial file.
   */
  private static void copyStream(AssetFileDescriptor assetFd, File destFile) throws IOException {
    InputStream input = null;
    OutputStream output = null;
    try{
      byte[] buf = new byte[8192];
      input = new BufferedInputStream(assetFd.createInputStream());
      output = new BufferedOutputStream((new FileOutputStream(destFile)));

      int len = 0;
      while ((len = input.read(buf)) != -1) {
        output.write(buf, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally{
      try{
        if (input != null) input.close();
        // Closing the buffered output flushes its last chunk, so a failure here also counts as a
        // failed copy.
        if (output != null) output.close();
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }
    }
  }

  @Override
  public void onDelayedAdLoad() {
    super.onDelayedAdLoad();

    // Loads the banner again once the base class signals a delayed ad load.
    AdManager.loadBannerAd(Gallery155515_Content.this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }
}
