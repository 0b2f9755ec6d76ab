package com.landalia.fragment;

import android.widget.Toast;

import com.landalia.global.AppConfig;
import com.landalia.utils.SaveImageToLocalUtils;
import com.landalia.utils.Utils;

/**
 * Result of downloading an alarm picture from the cloud list of KeyboardFrag: the loading dialog
 * shows while it runs; a saved picture is added to the gallery, and the outcome is toasted when
 * showResult is set.
 */
public class KeyboardFragImageSaveCallback implements SaveImageToLocalUtils.OnSaveListener {
    public KeyboardFrag frag;
    public boolean showResult;
    public String path;

    public KeyboardFragImageSaveCallback(KeyboardFrag frag, boolean showResult, String path) {
        this.frag = frag;
        this.showResult = showResult;
        this.path = path;
    }

    @Override
    public void onStart() {
        if (frag.loadDialog != null && !frag.loadDialog.isShowing()) {
            frag.loadDialog.showLoadingDialog();
        }
    }

    @Override
    public void onComplete() {
        dismiss();
        Utils.saveImgToGallery(path);
        if (showResult) {
            Toast.makeText(frag.mContext, frag.mContext.getResources().getString(2131822846)
                    + AppConfig.Relese.SCREENSHORT, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError() {
        dismiss();
        if (showResult) {
            Toast.makeText(frag.mContext, frag.mContext.getResources().getString(2131822183), Toast.LENGTH_LONG).show();
        }
    }

    private void dismiss() {
        if (frag.loadDialog != null && frag.loadDialog.isShowing()) {
            frag.loadDialog.dismiss();
        }
    }
}
