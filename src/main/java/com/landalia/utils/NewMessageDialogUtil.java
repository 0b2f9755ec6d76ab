package com.landalia.utils;

import android.app.Activity;

import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;

public class NewMessageDialogUtil
{
  /**
   * Dismisses only while the dialog is showing and the activity is still usable.
   */
  public static void hideNewMessageDialog(Activity paramActivity, NormalDialog paramNormalDialog)
  {
    if ((paramNormalDialog != null) && (paramNormalDialog.isShowing()) && (CheckActivityUseableUtil.isUseable(paramActivity)))
      paramNormalDialog.dismiss();
  }

  /**
   * Any dialog already showing is closed first, and the same instance is then refilled and shown
   * again. The dialog must not be null here, because it is used unconditionally after the check.
   */
  public static void showNewMessageDialog(Activity paramActivity, NormalDialog paramNormalDialog, String paramString1, String paramString2, boolean paramBoolean, NormalDialog.OnAlarmClickListner paramOnAlarmClickListner)
  {
    if ((paramNormalDialog != null) && (paramNormalDialog.isShowing()) && (CheckActivityUseableUtil.isUseable(paramActivity)))
      paramNormalDialog.dismiss();
    paramNormalDialog.setContentStr(paramString1);
    paramNormalDialog.setbtnStr1(R.string.view_camera);
    paramNormalDialog.setbtnStr2(R.string.cancel);
    paramNormalDialog.setbtnStr3(R.string.unbind_alarm_title);
    paramNormalDialog.showAlarmDialog(paramBoolean, paramString2);
    // The listener is set after showing, so it covers clicks made after this call.
    paramNormalDialog.setOnAlarmClickListner(paramOnAlarmClickListner);
  }
}
