package com.landalia.utils;

import android.text.TextUtils;

import java.util.Locale;

public class LocalUtils
{
  /**
   * True if any non-empty argument matches the default locale's country code, ignoring case. An
   * empty locale country never matches.
   */
  public static boolean isLocalSupport(String... countryCodes)
  {
    String str = Locale.getDefault().getCountry();
    boolean bool = false;
    int i = countryCodes.length;
    for (int j = 0; j < i; j++)
    {
      String strTmp = countryCodes[j];
      if ((!TextUtils.isEmpty(strTmp)) && (!TextUtils.isEmpty(str)) && (strTmp.equalsIgnoreCase(str)))
      {
        bool = true;
        break;
      }
    }
    return bool;
  }
}
