/*
 * Shows a one-time guide overlay on the monitor screen, remembering in shared preferences, under a
 * key chosen by the caller, that it has been dismissed. showGuideLayout returns at once if that
 * key is already set. Otherwise it inflates the overlay into the container, and each tap either
 * switches from the slide hint to the tap-to-move hint, when the contact supports shake head, or
 * hides the overlay and stores the key.
 */
package com.landalia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.widget.GuideRelayout;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MonitorGuideUtil
{
  public static boolean hasShowGuide(Context context, String guideKey)
  {
    return SharedPreferencesManager.getInstance().getShowGuide(context, guideKey);
  }

  public static void setShowGuide(Context context, String guideKey)
  {
    SharedPreferencesManager.getInstance().putShowGuide(context, guideKey, true);
  }

  public static void showGuideLayout(GuideRelayout guideLayout, final Context context, final Contact contact, final RelativeLayout container, final String guideKey, final boolean keepContainer)
  {
    if (hasShowGuide(context, guideKey))
      return;
    // The guideLayout argument is reassigned to a freshly inflated view; the caller's own variable
    // is not changed by this.
    guideLayout = (GuideRelayout)LayoutInflater.from(context).inflate(R.layout.layout_monitor_guide, null);
    final TextView tipText = (TextView)guideLayout.findViewById(R.id.local_text_view);
    tipText.setText(R.string.guide_slide_tip);
    final ImageView tipImage = (ImageView)guideLayout.findViewById(R.id.local_image_view);
    LinearLayout tipLayout = (LinearLayout)guideLayout.findViewById(R.id.local_linear_layout);
    RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    tipImage.setImageResource(R.drawable.iot_scale_video);
    tipLayout.setLayoutParams(tipParams);
    // With keepContainer false, the container is given the mask colour and shown, then removed
    // from view again when the guide closes; with true, the container is left as the caller set
    // it.
    if (!keepContainer)
    {
      container.setBackground(null);
      container.setBackgroundColor(context.getResources().getColor(R.color.guide_mask_bg));
      container.setVisibility(View.VISIBLE);
    }
    container.addView(guideLayout);
    RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    guideLayout.setLayoutParams(overlayParams);
    guideLayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // first tap moves on to the shake-head hint when supported, otherwise the guide is closed
        if ((tipText.getText().toString().equals(context.getResources().getString(R.string.guide_slide_tip))) && (contact.isSupportShakeHead()))
        {
          // The tip text itself records the step: once it shows the tap-to-move hint, the next tap
          // falls to the closing branch.
          tipText.setText(context.getResources().getString(R.string.guide_tap_to_move));
          tipImage.setImageResource(R.drawable.iot_drag_guide);
        }
        else
        {
          v.setVisibility(View.GONE);
          // Storing the key here is what stops the guide from appearing on later calls.
          MonitorGuideUtil.setShowGuide(context, guideKey);
          if (!keepContainer)
          {
            container.removeView(v);
            container.setVisibility(View.GONE);
          }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }
}
