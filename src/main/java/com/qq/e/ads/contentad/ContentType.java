/*
 * Content ad kinds, with a lookup from their lowercase text names.
 */
package com.qq.e.ads.contentad;

/**
 * 内容广告类型
 */
public enum ContentType {
  /**
   * 图文
   */
  ARTICLE,
  /**
   * 视频
   */
  VIDEO;

  public static ContentType fromString(String s) {
    if ("article".equals(s)) {
      return ARTICLE;
    }
    if ("video".equals(s)) {
      return VIDEO;
    }
    // Any other text, including null or different letter case, gives null.
    return null;
  }
}
