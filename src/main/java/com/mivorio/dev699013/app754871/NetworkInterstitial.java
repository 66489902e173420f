package com.mivorio.dev699013.app754871;

import android.app.Activity;

import adnetwork.AdNetwork;

/** The app's interstitial, over the ad network; AdManager creates and loads it. */
final class NetworkInterstitial extends InterstitialHelperBase implements AdNetwork.InterstitialListener {
  private AdNetwork.Interstitial ad;

  @Override
  protected void load() {
    ad = AdNetwork.loadInterstitial(this);
  }

  @Override
  protected int getActionTiming() {
    return AdConfig.interstitialActionTiming;
  }

  @Override
  protected boolean canShow() {
    return enabled && isLoaded();
  }

  @Override
  protected boolean canShowIn(Activity a) {
    return canShow() && !a.isFinishing();
  }

  /** Shows the loaded ad, when there is one, and answers whether it was shown. */
  @Override
  protected boolean isAvailable() {
    return canShow() && ad.show();
  }

  @Override
  protected boolean isLoaded() {
    return ad != null && ad.isLoaded();
  }

  @Override
  public void onFailedToLoad() {
    onLoadFailed();
  }

  @Override
  public void onDisplayed() {
    onAdDisplayed();
  }
}
