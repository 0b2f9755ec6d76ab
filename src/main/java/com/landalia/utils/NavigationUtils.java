package com.landalia.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class NavigationUtils
{
  public static void hideBottomNav(Activity activity)
  {
    // Hides the navigation bar and enters fullscreen.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  public static void setNavigationBarVisible(Activity activity, boolean fullScreen)
  {
    if (fullScreen)
    {
      // Sticky immersive mode is added to hiding the navigation bar and fullscreen. The window
      // flags add translucent navigation, no layout limits and fullscreen.
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    else
    {
      // Only the stable-layout flag remains, and the window flags set above are cleared.
      activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public static void showBottomNav(Activity activity)
  {
    // Clearing all flags brings the system bars back.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
  }
}
