/*
 * Activity that applies AppTheme before calling super.onCreate, so the window it builds uses that
 * theme.
 */
package com.ixravik.app;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The launch theme Theme.App.SplashScreen gives way to the app's own theme.
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);
  }
}
