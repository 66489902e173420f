/*
 * Base for interstitial ad helpers: subclasses supply loading, availability and an ActionTiming,
 * and this class decides when the caller's follow-up action runs relative to the ad and tells
 * AdManager when the interstitial is finished. show stores the action, and whichever of show,
 * onLoadFailed or onAdDisplayed matches the timing runs it once and then clears it. Static helpers
 * keep a randomized event count in SharedPreferences, and static fields hold audio state that a
 * nested receiver updates.
 */
package com.mivorio.dev699013.app754871;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

public abstract class InterstitialHelperBase {
  static AudioServiceReceiver audioReceiver;
  static AudioItem pendingAudioItem;
  static boolean audioPaused;
  boolean enabled = true;
  static Context appContext;
  private Runnable pendingAction;

  abstract protected void load();
  abstract protected int getActionTiming();
  abstract protected boolean canShow();
  abstract protected boolean canShowIn(Activity a);
  abstract protected boolean isAvailable();
  abstract protected boolean isLoaded();
  protected void onAdClosed() { }

  /**
   * With IMMEDIATE the action runs before availability is checked. If no ad is available, or with
   * AFTER_SHOW, it runs here as well, which has no effect if it already ran. The return value only
   * reports availability.
   */
  public final boolean show(Runnable onAdClosedAction) {
    pendingAction = onAdClosedAction;

    if (getActionTiming() == ActionTiming.IMMEDIATE) {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }
    boolean canShow = isAvailable();
    if (!canShow || getActionTiming() == ActionTiming.AFTER_SHOW) {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }

    return canShow;
  }

  /**
   * Clearing after running makes repeated calls from different callbacks harmless.
   */
  private void runPendingAction() {
  if (pendingAction != null) {
    pendingAction.run();
    pendingAction = null;
  }
  }


  protected final void onLoadFailed() {
  // ON_DISPLAY also runs the action on failure, because a failed load will never be displayed.
  if (getActionTiming() == ActionTiming.ON_FAILURE || getActionTiming() == ActionTiming.ON_DISPLAY) {
    runPendingAction();
  }
  AdManager.onInterstitialFinished();
}

  protected final void onAdDisplayed() {
    if (getActionTiming() == ActionTiming.ON_DISPLAY) {
      runPendingAction();
    }
    AdManager.onInterstitialFinished();
  }

  static int resetEventCount(Context context) {
    Random rand = new Random();
    // Picks a random count from 2 to 4 inclusive and persists it.
    int eventCount = 2 + rand.nextInt(3);
    saveEventCount(context, eventCount);

    return eventCount;
  }

  static void saveEventCount(Context context, int eventCount) {
    SharedPreferences sharedPrefs = context.getSharedPreferences("com.mivorio.dev699013.app754871.interstitial", Context.MODE_PRIVATE);
    SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
    sharedPrefsEditor.putInt("interstitialAdEventCount", eventCount);
    // apply() writes asynchronously, so the value is in memory at once while the disk write may
    // finish later.
    sharedPrefsEditor.apply();
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || !"".equals(intent.getAction())) {
        return;
      }

      String stateName = intent.getStringExtra("");
      // The state extra must be the exact name of an AudioService.State constant.
      AudioService.State state = Enum.valueOf(AudioService.State.class, stateName);
      switch (state) {
        case Paused:
          // Only a pause that this code was waiting for, marked by audioPaused, records the item
          // and resets the flag.
          if (audioPaused) {
            pendingAudioItem = intent.getParcelableExtra("");
            audioPaused = false;
          }
          break;

        case Playing:
        case Preparing:
        case Stopped:
        default:
          break;
      }
    }
  }
}
