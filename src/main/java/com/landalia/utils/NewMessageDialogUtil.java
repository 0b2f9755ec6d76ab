/*
 * Dismisses or shows a caller-owned alarm dialog; dismissal happens only when the dialog is
 * showing and the activity is still usable.
 */
package com.landalia.utils;

import android.app.Activity;

import com.landalia.widget.NormalDialog;
import com.jwsd.libzxing.R;

public class NewMessageDialogUtil
{
  public static void hideNewMessageDialog(Activity activity, NormalDialog dialog)
  {
    if ((dialog != null) && (dialog.isShowing()) && (CheckActivityUseableUtil.isUseable(activity)))
      dialog.dismiss();
  }

  public static void showNewMessageDialog(Activity activity, NormalDialog dialog, String content, String alarmId, boolean supportDelete, NormalDialog.OnAlarmClickListner listener)
  {
    if ((dialog != null) && (dialog.isShowing()) && (CheckActivityUseableUtil.isUseable(activity)))
      dialog.dismiss();
    // The dialog is reused, and the null check above guards only the dismiss, so dialog must not
    // be null here; it is refilled with content, three button labels and the alarm id, then shown.
    dialog.setContentStr(content);
    dialog.setbtnStr1(R.string.view_camera);
    dialog.setbtnStr2(R.string.cancel);
    dialog.setbtnStr3(R.string.unbind_alarm_title);
    dialog.showAlarmDialog(supportDelete, alarmId);
    dialog.setOnAlarmClickListner(listener);
  }
}
