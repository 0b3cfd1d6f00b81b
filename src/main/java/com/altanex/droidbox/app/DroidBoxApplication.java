package com.altanex.droidbox.app;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Application class whose static flag is written by LoginActivity on every create.
 */
public class DroidBoxApplication extends Application {

  /** Whether the pro version of the app is installed. */
  public static boolean paid = false;

  /** {@inheritDoc} */
  @Override
  public void onCreate() {
    // Passing false applies the XML defaults only once and leaves values the user has already
    // changed untouched.
    PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
    // Installed before super.onCreate so the handler is in place as early as possible.
    CrashHandlerInstaller.installCrashHandler(getApplicationContext());
    super.onCreate();
  }
}
