package com.landalia.utils;

import android.app.Activity;

public class NavigationUtils
{
  public static void hideBottomNav(Activity paramActivity)
  {
    // Flags 2 and 4 hide the navigation bar and enter fullscreen.
    paramActivity.getWindow().getDecorView().setSystemUiVisibility(6);
  }

  public static void setNavigationBarVisible(Activity paramActivity, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // 4102 adds sticky immersive mode (4096) to hiding the navigation bar and fullscreen. The
      // window flags add translucent navigation and fullscreen.
      paramActivity.getWindow().getDecorView().setSystemUiVisibility(4102);
      paramActivity.getWindow().addFlags(134219264);
    }
    else
    {
      // Only the stable-layout flag remains, and the window flags set above are cleared.
      paramActivity.getWindow().getDecorView().setSystemUiVisibility(256);
      paramActivity.getWindow().clearFlags(134219264);
    }
  }

  public static void showBottomNav(Activity paramActivity)
  {
    // Clearing all flags brings the system bars back.
    paramActivity.getWindow().getDecorView().setSystemUiVisibility(0);
  }
}
