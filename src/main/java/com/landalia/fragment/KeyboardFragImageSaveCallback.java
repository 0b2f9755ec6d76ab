/*
 * Turns the download listener's three calls into work on the main thread. onStart opens the
 * loading dialog. onComplete and onError both go through onEnd, which closes the dialog and then
 * shows failure, share or saved-place feedback. The done flag is the only state kept between those
 * posted steps.
 */
package com.landalia.fragment;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.landalia.global.AppConfig;
import com.landalia.utils.SaveImageToLocalUtils;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.Utils;
import com.quareza.R;

/**
 * Result of downloading an alarm picture from the cloud list of KeyboardFrag: the loading dialog
 * shows while it runs; a saved picture is added to the gallery and, with showResult (the share
 * button), shown in the share sheet, else its place is toasted (the download button). The download
 * reports on its own thread, and its end twice (SaveImageToLocalUtils.copy and the stream's end):
 * the outcome is shown once, on the main thread.
 */
public class KeyboardFragImageSaveCallback implements SaveImageToLocalUtils.OnSaveListener {
    public KeyboardFrag frag;
    public boolean showResult;
    public String path;
    /**
     * Set by the first end step that runs on the main thread; every later end report then returns
     * at once, so whichever of complete or error is posted first decides what the user sees.
     */
    public boolean done;

    public KeyboardFragImageSaveCallback(KeyboardFrag frag, boolean showResult, String path) {
        this.frag = frag;
        this.showResult = showResult;
        this.path = path;
    }

    @Override
    public void onStart() {
        // Posted because the listener is called from the download thread, and dialogs must be
        // touched on the main thread; the isShowing check keeps a second start from opening the
        // dialog again.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (frag.loadDialog != null && !frag.loadDialog.isShowing()) {
                frag.loadDialog.showLoadingDialog();
            }
        });
    }

    @Override
    public void onComplete() {
        onEnd(true);
    }

    @Override
    public void onError() {
        onEnd(false);
    }

    private void onEnd(boolean saved) {
        // The flag is read and written only inside this runnable. Ends reported from different
        // threads are therefore ordered by the main queue, and no lock is needed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (done) {
                return;
            }
            done = true;
            if (frag.loadDialog != null && frag.loadDialog.isShowing()) {
                frag.loadDialog.dismiss();
            }
            if (!saved) {
                Toast.makeText(frag.mContext, frag.mContext.getResources().getString(R.string.download_failed_tip), Toast.LENGTH_LONG).show();
                return;
            }
            // Asks the media scanner only when the file exists; the returned boolean is not read,
            // so sharing or the toast still follows.
            Utils.saveImgToGallery(path);
            if (showResult) {
                ShareUtils.sharePicToAppInstalled(frag.mContext, path, frag.currentRecord.deviceId, true);
            } else {
                Toast.makeText(frag.mContext, frag.mContext.getResources().getString(R.string.screenshot_saved)
                        + AppConfig.Relese.SCREENSHORT, Toast.LENGTH_LONG).show();
            }
        });
    }
}
