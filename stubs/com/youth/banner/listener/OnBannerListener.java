// Stand-in for youth Banner 1.4 (not served): OnBannerListener, the click on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
