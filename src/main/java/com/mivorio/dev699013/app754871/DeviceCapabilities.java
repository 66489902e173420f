package com.mivorio.dev699013.app754871;

import android.os.Build;

public final class DeviceCapabilities {
  /** WallpaperManager exists from API 5 on. */
  public static boolean isWallpaperUnsupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
  }
}
