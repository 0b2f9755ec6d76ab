/*
 * Renders a native ad into one inflated layout that is reused across calls. createView inflates
 * the layout on first use, detaches it from any earlier parent and returns it. renderAdView must
 * then be called with that view: it clears the previous ad's text, images and child views and
 * fills them from the ad material. Express ads get only their media view. Other ads get an icon,
 * media or main image, title, description, call-to-action and source, and the tappable views among
 * them are collected in a list that is rebuilt on each render and returned by getClickView.
 */
package com.raltara.GWAdSDK.topon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeImageView;
import com.raltara.GWAdSDK.R;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeGwRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * Context used to build the ATNativeImageView instances in renderAdView, not the context
     * passed to createView.
     */
    public Context mContext;
    /**
     * The same list object is cleared and refilled on every renderAdView, so a caller holding the
     * reference from getClickView sees only the most recent ad's views.
     */
    public List<View> mClickView = new ArrayList<>();
    /**
     * Single layout shared by all renders; it is inflated with a null root, so it only gets layout
     * params when a caller adds it to a container.
     */
    public View mDevelopView;
    public int mNetworkType;

    public NativeGwRender(Context context) {
        mContext = context;
    }

    @Override // ATNativeAdRenderer
    public View createView(Context context, int networkType) {
        // Inflate only on the first call; later calls hand back the same view.
        if (mDevelopView == null) {
            mDevelopView = LayoutInflater.from(context).inflate(R.layout.native_ad_item, null);
        }
        mNetworkType = networkType;
        // A view that still has a parent throws IllegalStateException when added to another
        // ViewGroup, so it is detached before being returned for reuse.
        if (mDevelopView.getParent() != null) {
            ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
        }
        return mDevelopView;
    }

    public List<View> getClickView() {
        return mClickView;
    }

    @Override // ATNativeAdRenderer
    public void renderAdView(View view, CustomNativeAd adMaterial) {
        mClickView.clear();
        TextView titleView = (TextView) view.findViewById(R.id.native_ad_title);
        TextView descView = (TextView) view.findViewById(R.id.native_ad_desc);
        TextView installButton = (TextView) view.findViewById(R.id.native_ad_install_btn);
        TextView fromView = (TextView) view.findViewById(R.id.native_ad_from);
        FrameLayout contentArea = (FrameLayout) view.findViewById(R.id.native_ad_content_image_area);
        FrameLayout iconArea = (FrameLayout) view.findViewById(R.id.native_ad_image);
        ATNativeImageView logoView = (ATNativeImageView) view.findViewById(R.id.native_ad_logo);
        // The layout is reused, so text left over from the previous ad is blanked before the new
        // material is applied.
        titleView.setText("");
        descView.setText("");
        installButton.setText("");
        fromView.setText("");
        titleView.setText("");
        // Drops the previous ad's icon and media or main image views so they do not stack up
        // across renders.
        contentArea.removeAllViews();
        iconArea.removeAllViews();
        logoView.setImageDrawable(null);
        // The media view is requested before the express check because both branches use it;
        // getWidth is 0 if the content area has not been laid out yet.
        View adMediaView = adMaterial.getAdMediaView(contentArea, contentArea.getWidth());
        // The source label is not hidden in this branch; it keeps its earlier visibility but was
        // emptied above.
        if (adMaterial.isNativeExpress()) {
            // Express ads render everything inside the media view
            titleView.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
            installButton.setVisibility(View.GONE);
            logoView.setVisibility(View.GONE);
            iconArea.setVisibility(View.GONE);
            // The media view may still be attached from an earlier render, and adding it while it
            // has a parent would throw.
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            contentArea.addView(adMediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        // Restores the views that an earlier express render may have hidden, since the layout is
        // shared.
        titleView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.VISIBLE);
        installButton.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);
        iconArea.setVisibility(View.VISIBLE);
        View adIconView = adMaterial.getAdIconView();
        ATNativeImageView iconImageView = new ATNativeImageView(mContext);
        // Without a network-supplied icon view, the icon URL is loaded into a new image view,
        // which is made tappable; a supplied icon view is added but not put in the click list.
        if (adIconView == null) {
            iconArea.addView(iconImageView);
            iconImageView.setImage(adMaterial.getIconImageUrl());
            mClickView.add(iconImageView);
        } else {
            iconArea.addView(adIconView);
        }
        // With an empty choice-icon URL the logo stays cleared from the reset above.
        if (!TextUtils.isEmpty(adMaterial.getAdChoiceIconUrl())) {
            logoView.setImage(adMaterial.getAdChoiceIconUrl());
        }
        // A media view takes the content area in preference to the main image, and it is not added
        // to the click list.
        if (adMediaView != null) {
            if (adMediaView.getParent() != null) {
                ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
            }
            contentArea.addView(adMediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Fallback when there is no media view: the main image URL is loaded into a full-size
            // image view that is made tappable.
            ATNativeImageView mainImageView = new ATNativeImageView(mContext);
            mainImageView.setImage(adMaterial.getMainImageUrl());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainImageView.setLayoutParams(layoutParams);
            contentArea.addView(mainImageView, layoutParams);
            mClickView.add(mainImageView);
        }
        titleView.setText(adMaterial.getTitle());
        descView.setText(adMaterial.getDescriptionText());
        // The call-to-action button is shown and made tappable only when there is text for it.
        if (!TextUtils.isEmpty(adMaterial.getCallToActionText())) {
            installButton.setVisibility(View.VISIBLE);
            installButton.setText(adMaterial.getCallToActionText());
            mClickView.add(installButton);
        } else {
            installButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adMaterial.getAdFrom())) {
            fromView.setText(adMaterial.getAdFrom() != null ? adMaterial.getAdFrom() : "");
            fromView.setVisibility(View.VISIBLE);
        } else {
            fromView.setVisibility(View.GONE);
        }
        // Title and description are always tappable, so the list ends with them after any icon,
        // main image and button entries.
        mClickView.add(titleView);
        mClickView.add(descView);
    }
}
