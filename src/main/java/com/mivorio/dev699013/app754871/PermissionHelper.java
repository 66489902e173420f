package com.mivorio.dev699013.app754871;

import android.app.Activity;
import android.content.Intent;

/** Which way setAsWallpaper takes, given what the app may do itself. */
final class PermissionHelper {
  /** The photo is offered to other apps through a chooser first, on every API level. */
  static boolean requiresChooser() {
    return true;
  }

  /** The app holds SET_WALLPAPER and streams the photo itself when no app takes it. */
  static boolean canHandleFallback() {
    return false;
  }

  /** Opens the system's wallpaper picker. */
  static void handleFallback(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
