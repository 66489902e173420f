/*
 * Robolectric tests of AdManager and the interstitial helper against the test ad network. Each
 * test drives the main looper by hand: idle runs posted work, and answer advances the clock one
 * second so the network replies to a pending load. setFill decides whether loads succeed. The
 * @After method restores fill, action timing and audioPaused, because they are static and would
 * otherwise carry into the next test.
 */
package com.mivorio.dev699013.app754871;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import adnetwork.AdNetwork;

/** Delayed banners, the interstitial's action timing and the audio receiver (jobs 8 to 10). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
  final Application app = RuntimeEnvironment.getApplication();
  /**
   * Counts how often the interstitial's action has fired.
   */
  int runs;
  final Runnable action = () -> runs++;

  @After
  public void reset() {
    AdNetwork.setFill(false);
    AdConfig.interstitialActionTiming = ActionTiming.AFTER_SHOW;
    InterstitialHelperBase.audioPaused = false;
  }

  static void idle() {
    shadowOf(getMainLooper()).idle();
  }

  /** Lets the network answer the pending interstitial load. */
  static void answer() {
    shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  static InterstitialHelperBase started() {
    // Setting up a screen asks for a banner, which starts the network; idling then delivers the
    // ready callback that creates AdManager.interstitial.
    Robolectric.buildActivity(Gallery155515_Content.class).setup();
    idle();
    return AdManager.interstitial;
  }

  @Test
  public void bannerWaitsForTheNetworkAndGoesOnlyToLiveScreens() {
    // Both screens ask for a banner before the network is ready, so both are parked. Destroying
    // one before idling checks that only the live screen receives its banner.
    Gallery155515_Content live = Robolectric.buildActivity(Gallery155515_Content.class).create().get();
    ActivityController<Gallery155515_Content> gone = Robolectric.buildActivity(Gallery155515_Content.class).create();
    LinearLayout liveAds = (LinearLayout) live.findViewById(R.id.contentAdLayout);
    LinearLayout goneAds = (LinearLayout) gone.get().findViewById(R.id.contentAdLayout);
    assertEquals(0, liveAds.getChildCount());
    gone.destroy();
    idle();
    assertEquals(1, liveAds.getChildCount());
    assertEquals(0, goneAds.getChildCount());
  }

  @Test
  public void withoutAnAdTheActionRunsAtOnceAndTheCountIsReset() {
    InterstitialHelperBase interstitial = started();
    // With no fill there is no ad, so for every timing show returns false and the action runs
    // exactly once by the time answer returns.
    for (int timing : new int[] {ActionTiming.IMMEDIATE, ActionTiming.AFTER_SHOW, ActionTiming.ON_FAILURE, ActionTiming.ON_DISPLAY}) {
      AdConfig.interstitialActionTiming = timing;
      runs = 0;
      assertFalse(interstitial.show(action));
      answer();
      assertEquals(1, runs);
    }
    // This preference file and key hold InterstitialHelperBase's event count; the test only bounds
    // it between 2 and 4.
    int count = app.getSharedPreferences("com.mivorio.dev699013.app754871.interstitial", Context.MODE_PRIVATE)
        .getInt("interstitialAdEventCount", 0);
    assertTrue(count >= 2 && count <= 4);
  }

  @Test
  public void withAnAdTheActionWaitsForItsTimingAndRunsOnce() {
    InterstitialHelperBase interstitial = started();
    // With fill on, the reloaded ad is ready, so under the default AFTER_SHOW timing the action
    // has already run when show returns.
    AdNetwork.setFill(true);
    interstitial.load();
    answer();
    assertTrue(interstitial.show(action));
    assertEquals(1, runs);
    idle();
    answer();

    // Under ON_DISPLAY, the action waits until the network reports the ad displayed, which idling
    // delivers.
    AdConfig.interstitialActionTiming = ActionTiming.ON_DISPLAY;
    assertTrue(interstitial.show(action));
    assertEquals(1, runs);
    idle();
    assertEquals(2, runs);
    answer();

    // Under ON_FAILURE with fill off, the action waits for the next load to fail and then runs
    // once; a further answer does not run it again.
    AdConfig.interstitialActionTiming = ActionTiming.ON_FAILURE;
    AdNetwork.setFill(false);
    assertTrue(interstitial.show(action));
    idle();
    assertEquals(2, runs);
    answer();
    assertEquals(3, runs);
    answer();
    assertEquals(3, runs);
  }

  @Test
  public void audioReceiverTakesOnlyAPausedBroadcastWhileAudioIsPaused() {
    started();
    InterstitialHelperBase.audioPaused = true;
    // A Playing state must leave audioPaused set.
    app.sendBroadcast(new Intent("").putExtra("", AudioService.State.Playing.name()));
    idle();
    assertTrue(InterstitialHelperBase.audioPaused);
    // Calling onReceive directly skips the receiver's filter, so this checks that the receiver
    // itself ignores a different action even when it says Paused.
    InterstitialHelperBase.audioReceiver.onReceive(app, new Intent("other").putExtra("", "Paused"));
    assertTrue(InterstitialHelperBase.audioPaused);
    // Only a Paused state on the registered action clears the flag.
    app.sendBroadcast(new Intent("").putExtra("", AudioService.State.Paused.name()));
    idle();
    assertFalse(InterstitialHelperBase.audioPaused);
  }
}
