package com.landalia.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.widget.GuideRelayout;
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
    paramGuideRelayout = (GuideRelayout)LayoutInflater.from(paramContext).inflate(2131493493, null);
    final TextView localTextView = (TextView)paramGuideRelayout.findViewById(2131300238);
    localTextView.setText(2131821823);
    final ImageView localImageView = (ImageView)paramGuideRelayout.findViewById(2131297711);
    LinearLayout localLinearLayout = (LinearLayout)paramGuideRelayout.findViewById(2131298306);
    // Wrap-content size, centred in the parent.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
    localLayoutParams.addRule(13);
    localImageView.setImageResource(2131232063);
    localLinearLayout.setLayoutParams(localLayoutParams);
    // When the flag is false, the container is given a plain background colour and made visible to
    // host the overlay. On dismissal it is hidden again.
    if (!paramBoolean)
    {
      paramRelativeLayout.setBackground(null);
      paramRelativeLayout.setBackgroundColor(paramContext.getResources().getColor(2131100003));
      paramRelativeLayout.setVisibility(0);
    }
    paramRelativeLayout.addView(paramGuideRelayout);
    // The overlay fills the container and is centred, so a tap anywhere reaches the click handler.
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, -1);
    localLayoutParams1.addRule(13);
    paramGuideRelayout.setLayoutParams(localLayoutParams1);
    paramGuideRelayout.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        // first tap moves on to the shake-head hint when supported, otherwise the guide is closed
        if ((localTextView.getText().toString().equals(paramContext.getResources().getString(2131821823))) && (paramContact.isSupportShakeHead()))
        {
          localTextView.setText(paramContext.getResources().getString(2131821395));
          localImageView.setImageResource(2131232049);
        }
        else
        {
          paramAnonymousView.setVisibility(8);
          MonitorGuideUtil.setShowGuide(paramContext, paramString);
          if (!paramBoolean)
          {
            paramRelativeLayout.removeView(paramAnonymousView);
            paramRelativeLayout.setVisibility(8);
          }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(paramAnonymousView);
      }
    });
  }
}
