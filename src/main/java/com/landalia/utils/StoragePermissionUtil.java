/*
 * Asks for storage permission through an explanatory dialog unless the permission is already
 * granted or the user chose not to be asked again. showStorageDialog checks those two conditions,
 * builds a GuardPlanDialog and, when its right button is pressed, calls requestStoragePermission.
 * That requests read and write storage access together. Ticking the dialog's checkbox stores a
 * preference that makes later calls return at once.
 */
package com.landalia.utils;

import android.Manifest;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.widget.GuardPlanDialog;
import com.quareza.R;

public class StoragePermissionUtil {

    /**
     * 申请储存权限
     *
     * @param activity
     */
    public static void requestStoragePermission(FragmentActivity activity) {
        // The result callback is empty, so the outcome is neither handled nor stored here.
        PermissionUtils.getPermissionCombined(activity, new PermissionUtils.OnPermissionCombinedResult() {
            @Override
            public void onResult(int requestCode, PermissionUtils.PermissionResultType resultType) {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void showStorageDialog(FragmentActivity activity, Context context) {
        //判断权限是否允许
        if (PermissionUtils.hasPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        // This flag is written only by the checkbox below, and once it is set the dialog never
        // returns.
        if (SharedPreferencesManager.getInstance().getBooleanData(context, "key_storage_permission_show")) {
            return;
        }
        GuardPlanDialog dialog = new GuardPlanDialog(context);
        dialog.setLeftVisiable();
        dialog.setRight_btn(context.getResources().getString(R.string.storage_permission_go));
        dialog.setLeft_btn(context.getResources().getString(R.string.storage_permission_cancel));
        dialog.setTitleText(context.getResources().getString(R.string.record_not_started));
        dialog.setOnBtnClickListener(new GuardPlanDialog.OnBtnClickListener() {
            @Override
            public void onRightClick(boolean notLongHint) {
                // The notLongHint argument is ignored, and every press starts a new request.
                requestStoragePermission(activity);
            }

            @Override
            public void onCancelClick() {

            }

            @Override
            public void onNOtifyClick(boolean bChecked) {
                // Unchecking does not clear a flag stored earlier, because only true is ever
                // written.
                if (bChecked) {
                    SharedPreferencesManager.getInstance().putBooleanData(context, "key_storage_permission_show", true);
                }
            }
        });
        if (!dialog.isShowing())
            dialog.show();
    }
}
