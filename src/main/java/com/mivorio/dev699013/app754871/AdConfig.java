package com.mivorio.dev699013.app754871;

public final class AdConfig {
  public enum Placement { CONTENT }

  /** When InterstitialHelperBase.show runs its action: one of ActionTiming's constants. */
  static int interstitialActionTiming = ActionTiming.AFTER_SHOW;
}
