package com.landalia.fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.landalia.adapter.AlarmRecordAdapter;
import com.landalia.entity.LocalRec;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.MyApp;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.presenter.KeyboardPresenter;
import com.landalia.utils.LocalRecUtils;
import com.landalia.widget.MobileFlowTipView;
import com.landalia.widget.RefreshLoadView;
import com.landalia.widget.ScreenShotDialog;
import com.landalia.widget.ScreenshotView;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.io.File;

@SensorsDataFragmentTitle(title = "智能守护")
public class KeyboardFrag extends BaseHomePageFragment implements
        View.OnClickListener,
        AbsListView.OnScrollListener, KeyboardPresenter.IotEventView {

    public View view;
    public TextView title;
    public Context mContext;

    public ScreenshotView screenshot_view;
    public AlarmRecordAdapter adapter;
    public ImageView pause_iv;
    public boolean showCardDevice;
    public PLVideoView plVideoView;
    public String alarmId;
    public long alarmTime;
    public MobileFlowTipView flowTipView;
    public RefreshLoadView refreshLoadView;
    public RelativeLayout showll;
    public RelativeLayout top_rl;


    private boolean hasShowFuncGuide() {
        return true;
    }



    public void setUrlFromFile(final ImageView imageView, String imagePath) {

        LogUtils.d("KeyboardFrag", "setUrlFromFile imagePath = " + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            // Only the exact ".mp4" and ".MP4" suffixes go to the video loader; mixed case such as
            // ".Mp4" is loaded as a still image.
            if (imagePath.endsWith(".MP4") || imagePath.endsWith(".mp4")) {
                ImageLoaderUtils.getInstance(MyApp.app).loadVideo(imagePath, imageView);
            } else {
                ImageLoaderUtils.getInstance(MyApp.app).loadFromPath(imagePath, imageView, new ImageLoaderUtils.loadBitmapListner() {
                    @Override
                    public void onComplete(String url, ImageView view, Bitmap bitmap) {
                        // The loaded bitmap is not used here; completion only clears the loading
                        // indicator and has the adapter refresh its rows.
                        LogUtils.d("KeyboardFrag", "SetUrlFromFile onComplete");
                        hideLoading();
                        if(adapter != null){
                            adapter.updateData();
                        }
                    }

                    @Override
                    public void onError(String url, ImageView view) {
                        LogUtils.d("KeyboardFrag", "setUrlFromFile onError");
                        view.setImageResource(2131233322);

                        // The player field is dropped only when one exists, so the middle-image
                        // switch to state 3 runs at most once per loaded player; an existing error
                        // image alone does not trigger it.
                        if (plVideoView != null) {
                            plVideoView = null;
                            showMiddleImage(3);
                        }
                        hideLoading();
                        if(adapter != null){
                            adapter.updateData();
                        }
                    }
                });
            }

        } else {
            //显示默认图片
            LogUtils.d("KeyboardFrag", "setUrlFromFile imagePath is null");

            // An empty or null path shows the same fallback resource as a failed load, and the
            // loading indicator is cleared on every branch.
            ImageLoaderUtils.getInstance(MyApp.app).loadResouce(2131233322, imageView);
            hideLoading();
        }

    }

    public  void showCardDevice( String device_id, long beginTime) {
        LogUtils.d("KeyboardFrag", "showCardDevice:"+device_id+",alarmTime:"+beginTime);
        // The id and time are only stored here; later code reads them from these fields.
        alarmId = device_id;
        alarmTime = beginTime;



    }

    @Override
    public void showExpireCloud(boolean isOverdue) {
        // An overdue state shows the tip without its extra option; any other state closes it.
        if (isOverdue) {
            flowTipView.show(false);
        } else {
            flowTipView.close();
        }
    }


    public void showLoadingView() {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Adding a view that already has a parent throws, so a second call while the indicator
            // is shown is caught and logged instead of crashing.
            top_rl.addView(refreshLoadView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Creates the screenshot view once and reuses it; each call replaces the click listener so a
     * tap opens the most recent path.
     */
    public void showScreenShotImageView(final String path,int percent, float duration) {
        boolean hxstDevice = true;
        if(screenshot_view == null){
            screenshot_view = new ScreenshotView(mContext);
            // If the container is missing the view is still created and updated but never
            // attached, so nothing is shown.
            if(null!=showll){
                showll.addView(screenshot_view);
            }
        }
        screenshot_view.setIsHXSTDevice(hxstDevice);
        screenshot_view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                File file = new File(path);
                // A tap on a path whose file has been removed does nothing except record the
                // click.
                if (file.exists()) {
                    if (plVideoView != null) {
                        // Playback is paused before the dialog opens and the pause icon is set to
                        // match, so the player and button agree while the image is viewed.
                        if (plVideoView.isPlaying()) {
                            plVideoView.pause();
                            pause_iv.setImageResource(2131233009);
                        }
                    }
                    LocalRec localRec = LocalRecUtils.getInfo(file, LocalRec.Type.TypeImage);
                    ScreenShotDialog screenShotDialog = new ScreenShotDialog(mContext, localRec);
                    screenShotDialog.showDialog();
                    screenShotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                }
                // The click is tracked whether or not the file existed.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
            
        });
        screenshot_view.loading(path, percent, duration);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }





}
