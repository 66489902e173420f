/*
 * Launches the activity the manifest marks as launcher, runs it through setup and drains the main
 * looper. It then prints the title, the current page's photo title and caption, and each options
 * menu title. Finally it draws the window's decor view into an ARGB_8888 bitmap and saves it as
 * target/gallery.png. The cast to Gallery155515_Content assumes that screen is the launcher.
 */
package com.mivorio.dev699013.app754871;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the manifest's launcher activity, under Robolectric. Prints
 * what the screen shows and writes a PNG of its window. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // asSubclass throws ClassCastException at once if the launcher class is not an Activity.
    Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("Action bar title: " + activity.getTitle());
    Gallery155515_Content gallery = (Gallery155515_Content) activity;
    // The current item picks which page's weak reference to read, so the printout matches the page
    // on screen.
    View page = gallery.pagerAdapter.fragmentRefs.get(gallery.viewPager.getCurrentItem()).get().getView();
    System.out.println("Photo title: " + ((TextView) page.findViewById(R.id.title)).getText());
    System.out.println("Photo caption: " + ((TextView) page.findViewById(R.id.caption)).getText());
    // RoboMenu is a standalone menu, so onCreateOptionsMenu is called directly to fill it.
    Menu menu = new RoboMenu(activity);
    activity.onCreateOptionsMenu(menu);
    for (int i = 0; i < menu.size(); i++) {
      System.out.println("Menu item: " + menu.getItem(i).getTitle());
    }

    View window = activity.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is zero.
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    File png = new File("target/gallery.png").getAbsoluteFile();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // The quality value 100 has no effect for PNG, which is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen picture: " + png);
  }
}
