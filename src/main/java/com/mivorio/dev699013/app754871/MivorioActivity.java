package com.mivorio.dev699013.app754871;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of the app's screens: applies the detail theme overlay, sets the screen's layout through
 * the setContentView() hook, and shows the action bar and its Up button as the screen asks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (isDetailActivity()) {
      getTheme().applyStyle(getDetailOverridesResId(), true);
    }
    super.onCreate(savedInstanceState);
    setContentView();

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (isToolbarEnabled()) {
        actionBar.show();
        actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
      } else {
        actionBar.hide();
      }
    }
  }

  protected void setToolbarTitle(int titleResId) {
    setTitle(titleResId);
  }

  protected int getDetailOverridesResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  /** Called by AdManager when the ad network becomes ready after this screen asked for a banner. */
  public void onDelayedAdLoad() {
  }

  protected abstract void setContentView();

  protected abstract boolean isToolbarEnabled();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean getHandleCustomWindowColor();

  protected abstract String getActivityTitleForAnalytics();

  public abstract String[] getParentClassNamesArray();

  public static class ParentHelper {
    /**
     * True when one of the activity's parent class names is another activity this app declares.
     * The style name is not used to decide.
     */
    public boolean isReachable(Activity activity, String style) {
      String[] parents = ((MivorioActivity) activity).getParentClassNamesArray();
      try {
        ActivityInfo[] declared = activity.getPackageManager()
            .getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : declared) {
          if (!info.name.equals(activity.getClass().getName()) && Arrays.asList(parents).contains(info.name)) {
            return true;
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // this package is always installed
      }
      return false;
    }
  }
}
