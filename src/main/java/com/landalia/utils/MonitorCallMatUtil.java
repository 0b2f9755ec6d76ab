package com.landalia.utils;

public class MonitorCallMatUtil
{
  /**
   * Callers can use this without any effect.
   */
  public static void callMat(int paramInt)
  {
    // intentionally does nothing
  }
}
