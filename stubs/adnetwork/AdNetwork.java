/*
 * Stand-in for the ad network's SDK, which is not rebuilt here. It becomes ready on the main
 * looper, hands out a banner that shows the word "Ad", and answers an interstitial load a second
 * later with no fill, unless a test's own call to setFill(true) makes it fill. A filled
 * interstitial reports its display on the main looper when shown.
 */
package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public final class AdNetwork {
  public interface InterstitialListener {
    void onFailedToLoad();

    void onDisplayed();
  }

  private static boolean ready;
  private static boolean fill;

  public static void initialize(Context context, Runnable onReady) {
    ready = false;
    new Handler(Looper.getMainLooper()).post(() -> {
      ready = true;
      onReady.run();
    });
  }

  public static boolean isReady() {
    return ready;
  }

  public static View createBanner(Context context, String placement) {
    TextView banner = new TextView(context);
    banner.setText("Ad");
    banner.setContentDescription(placement);
    return banner;
  }

  public static void setFill(boolean filled) {
    fill = filled;
  }

  public static Interstitial loadInterstitial(InterstitialListener listener) {
    Interstitial ad = new Interstitial(listener);
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (fill) {
        ad.loaded = true;
      } else {
        listener.onFailedToLoad();
      }
    }, 1000);
    return ad;
  }

  public static final class Interstitial {
    private final InterstitialListener listener;
    private boolean loaded;

    Interstitial(InterstitialListener listener) {
      this.listener = listener;
    }

    public boolean isLoaded() {
      return loaded;
    }

    public boolean show() {
      if (!loaded) {
        return false;
      }
      loaded = false;
      new Handler(Looper.getMainLooper()).post(listener::onDisplayed);
      return true;
    }
  }
}
