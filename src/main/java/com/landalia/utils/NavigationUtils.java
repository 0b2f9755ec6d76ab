package com.landalia.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class NavigationUtils
{
  public static void hideBottomNav(Activity paramActivity)
  {
    // Hides the navigation bar and enters fullscreen.
    paramActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
  }

  public static void setNavigationBarVisible(Activity paramActivity, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Sticky immersive mode is added to hiding the navigation bar and fullscreen. The window
      // flags add translucent navigation, no layout limits and fullscreen.
      paramActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
      paramActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    else
    {
      // Only the stable-layout flag remains, and the window flags set above are cleared.
      paramActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      paramActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }

  public static void showBottomNav(Activity paramActivity)
  {
    // Clearing all flags brings the system bars back.
    paramActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
  }
}
