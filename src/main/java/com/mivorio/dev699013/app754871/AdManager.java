/*
 * Starts the ad network the first time a screen asks for a banner, storing the application context
 * and audio receiver in InterstitialHelperBase's shared static fields. Screens that ask before the
 * network is ready are parked in a weak-reference list. The ready callback creates and loads the
 * interstitial, then calls onDelayedAdLoad on each parked screen that is still alive. A finished
 * interstitial resets the event count and loads again.
 */
package com.mivorio.dev699013.app754871;

import android.content.Context;
import android.content.IntentFilter;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adnetwork.AdNetwork;

/** Starts the ad network, places banners and keeps the app's interstitial loaded. */
public final class AdManager {
  static InterstitialHelperBase interstitial;
  private static final List<WeakReference<MivorioActivity>> waiting = new ArrayList<>();

  /** Places the banner now, or once the network is ready through the screen's onDelayedAdLoad. */
  public static void loadBannerAd(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
    Context app = activity.getApplicationContext();
    // Comparing with the stored application context runs start once per application; later calls
    // with the same context skip it.
    if (InterstitialHelperBase.appContext != app) {
      start(app);
    }
    if (!AdNetwork.isReady()) {
      // A weak reference keeps a waiting screen from being held in memory; destroyed or collected
      // screens are skipped in onNetworkReady.
      waiting.add(new WeakReference<>(activity));
      return;
    }
    layout.removeAllViews();
    layout.addView(AdNetwork.createBanner(activity, placement.name()));
  }

  /** Once per application: registers the audio receiver and starts the network. */
  private static void start(Context app) {
    InterstitialHelperBase.appContext = app;
    InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
    app.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    waiting.clear();
    AdNetwork.initialize(app, AdManager::onNetworkReady);
  }

  private static void onNetworkReady() {
    interstitial = new NetworkInterstitial();
    interstitial.load();
    // Copying and then clearing before the loop means a screen that calls loadBannerAd again from
    // onDelayedAdLoad does not change the list being iterated.
    List<WeakReference<MivorioActivity>> asked = new ArrayList<>(waiting);
    waiting.clear();
    for (WeakReference<MivorioActivity> ref : asked) {
      MivorioActivity activity = ref.get();
      if (activity != null && !activity.isDestroyed()) {
        activity.onDelayedAdLoad();
      }
    }
  }

  /**
   * Needs onNetworkReady to have run first, since interstitial is null until then.
   */
  static void onInterstitialFinished() {
    InterstitialHelperBase.resetEventCount(InterstitialHelperBase.appContext);
    interstitial.load();
  }
}
