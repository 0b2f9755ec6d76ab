package com.landalia.utils;

public class MonitorCallMatUtil
{
  /**
   * Callers can use this without any effect.
   */
  public static void callMat(int code)
  {
    // intentionally does nothing
  }
}
