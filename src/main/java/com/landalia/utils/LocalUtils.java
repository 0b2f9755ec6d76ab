/*
 * Checks whether the default locale's country matches any of the given codes, ignoring case; empty
 * codes, or an empty locale country, never match.
 */
package com.landalia.utils;

import android.text.TextUtils;

import java.util.Locale;

public class LocalUtils
{
  public static boolean isLocalSupport(String... countryCodes)
  {
    String country = Locale.getDefault().getCountry();
    boolean supported = false;
    int count = countryCodes.length;
    for (int i = 0; i < count; i++)
    {
      String code = countryCodes[i];
      if ((!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(country)) && (code.equalsIgnoreCase(country)))
      {
        supported = true;
        break;
      }
    }
    return supported;
  }
}
