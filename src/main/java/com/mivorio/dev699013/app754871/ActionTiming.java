package com.mivorio.dev699013.app754871;

/** When an interstitial's action runs, relative to the ad. */
public final class ActionTiming {
  public static final int IMMEDIATE = 0;
  public static final int AFTER_SHOW = 1;
  public static final int ON_FAILURE = 2;
  public static final int ON_DISPLAY = 3;
}
