// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): ATAdInfo, details of a shown ad (never created: no ad is served).
package com.anythink.core.api;

public class ATAdInfo {
}
