// Stand-in for the TopOn (AnyThink) ad SDK (vendor repository, not served; ad service): CustomNativeAd, one native ad's material (never created: no ad is served).
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public interface CustomNativeAd {
    View getAdMediaView(Object... args);

    View getAdIconView();

    boolean isNativeExpress();

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    String getIconImageUrl();

    String getMainImageUrl();

    String getAdChoiceIconUrl();

    String getAdFrom();
}
