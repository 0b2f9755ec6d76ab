// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATSplashAdExtraInfo, how a splash ad was dismissed.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
