/*
 * Robolectric test that resolves the app's launch intent from the package manager and checks that
 * it targets MainActivity, with the app_name label and the splash theme. It then builds that
 * activity through its lifecycle and checks that the activity ended on AppTheme, whose
 * colorPrimary attribute resolves to the app's colorPrimary color resource.
 */
package com.ixravik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void launcherStartsMainActivityWhichSwitchesToAppTheme() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PackageManager packageManager = app.getPackageManager();
    Intent launch = packageManager.getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    assertEquals(app.getString(R.string.app_name), packageManager.getApplicationLabel(app.getApplicationInfo()));
    // The splash theme is read from the manifest's ActivityInfo rather than from the activity,
    // because onCreate replaces it at runtime.
    assertEquals(R.style.Theme_App_SplashScreen, packageManager.getActivityInfo(launch.getComponent(), 0).theme);

    try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch)) {
      // setup() drives create, start, postCreate, resume and visible, so setTheme in onCreate has
      // already run when get() returns.
      MainActivity activity = controller.setup().get();
      assertEquals(R.style.AppTheme, activity.getThemeResId());
      TypedValue colorPrimary = new TypedValue();
      assertTrue(activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, colorPrimary, true));
      // With resolveRefs set to true the attribute is followed to its final color, so data holds
      // the ARGB int that getColor also returns.
      assertEquals(activity.getColor(R.color.colorPrimary), colorPrimary.data);
    }
  }
}
