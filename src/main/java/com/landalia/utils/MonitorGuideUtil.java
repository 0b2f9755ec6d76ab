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
  public static boolean hasShowGuide(Context paramContext, String paramString)
  {
    return SharedPreferencesManager.getInstance().getShowGuide(paramContext, paramString);
  }

  public static void setShowGuide(Context paramContext, String paramString)
  {
    SharedPreferencesManager.getInstance().putShowGuide(paramContext, paramString, true);
  }

  /**
   * Shows the guide overlay at most once per key. The key is marked as shown only when the user
   * dismisses the guide.
   */
  public static void showGuideLayout(GuideRelayout paramGuideRelayout, final Context paramContext, final Contact paramContact, final RelativeLayout paramRelativeLayout, final String paramString, final boolean paramBoolean)
  {
    if (hasShowGuide(paramContext, paramString))
      return;
    // The passed-in layout is ignored and replaced by a freshly inflated one.
    paramGuideRelayout = (GuideRelayout)LayoutInflater.from(paramContext).inflate(R.layout.layout_monitor_guide, null);
    final TextView localTextView = (TextView)paramGuideRelayout.findViewById(R.id.local_text_view);
    localTextView.setText(R.string.guide_slide_tip);
    final ImageView localImageView = (ImageView)paramGuideRelayout.findViewById(R.id.local_image_view);
    LinearLayout localLinearLayout = (LinearLayout)paramGuideRelayout.findViewById(R.id.local_linear_layout);
    // Wrap-content size, centred in the parent.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.addRule(13);
    localImageView.setImageResource(R.drawable.iot_scale_video);
    localLinearLayout.setLayoutParams(localLayoutParams);
    // When the flag is false, the container is given a plain background colour and made visible to
    // host the overlay. On dismissal it is hidden again.
    if (!paramBoolean)
    {
      paramRelativeLayout.setBackground(null);
      paramRelativeLayout.setBackgroundColor(paramContext.getResources().getColor(R.color.guide_mask_bg));
      paramRelativeLayout.setVisibility(View.VISIBLE);
    }
    paramRelativeLayout.addView(paramGuideRelayout);
    // The overlay fills the container and is centred, so a tap anywhere reaches the click handler.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    localLayoutParams1.addRule(13);
    paramGuideRelayout.setLayoutParams(localLayoutParams1);
    paramGuideRelayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // first tap moves on to the shake-head hint when supported, otherwise the guide is closed
        if ((localTextView.getText().toString().equals(paramContext.getResources().getString(R.string.guide_slide_tip))) && (paramContact.isSupportShakeHead()))
        {
          localTextView.setText(paramContext.getResources().getString(R.string.guide_tap_to_move));
          localImageView.setImageResource(R.drawable.iot_drag_guide);
        }
        else
        {
          paramAnonymousView.setVisibility(View.GONE);
          MonitorGuideUtil.setShowGuide(paramContext, paramString);
          if (!paramBoolean)
          {
            paramRelativeLayout.removeView(paramAnonymousView);
            paramRelativeLayout.setVisibility(View.GONE);
          }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(paramAnonymousView);
      }
    });
  }
}
