/*
 * Shows a full-screen pager of local pictures that share an id with the record passed in, opened
 * at that record. initUI collects the matching files, orders them by date, hands them to a
 * PhotoViewAdapter and wires up the pager. Page changes update currentLocalRec, the size label and
 * the share button. The adapter calls back into this dialog for photo taps, which animate the top
 * and bottom bars out or in, and for play, which shows the VideoView over the pager. Delete asks
 * for confirmation, removes the file, sends a broadcast and moves to a remaining record, or closes
 * the dialog when none are left.
 */
package com.landalia.widget;

import com.quareza.R;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.landalia.entity.LocalRec;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.lib.scaleimage.PhotoViewAdapter;
import com.lib.scaleimage.PhotoViewPagerImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.ActionTrackUtil;
import core.widget.listener.OnDialogActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScreenShotDialog extends Dialog implements View.OnClickListener, OnDialogActionListener, PhotoViewAdapter.Callback {
    public Context context;
    public ImageView iv_back;
    public ImageView iv_delete;
    public ImageView iv_share;
    public TextView tvFileSize;
    public PhotoViewPagerImpl mViewPager;
    /**
     * Records shown by the pager. initRecList replaces this list with the date-sorted list before
     * the adapter is built.
     */
    public List<LocalRec> recList = new ArrayList<>();
    public PhotoViewAdapter pagerAdapter;
    public VideoView videoView;
    /**
     * Record on the current page. It starts as the record passed to the constructor and is updated
     * on each page change and each deletion.
     */
    public LocalRec currentLocalRec;
    public int lastItem = 0;
    public ConfirmOrCancelDialog deleteDialog;
    public RelativeLayout rl_top;
    public RelativeLayout rl_bottom;
    public RelativeLayout rl_content;

    public ScreenShotDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ScreenShotDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only this constructor stores the starting record and builds the UI through init. The two
     * constructors above only pass their arguments to Dialog.
     */
    public ScreenShotDialog(@NonNull Context context, LocalRec localRec) {
        super(context, R.style.screenshot_dialog);
        this.context = context;
        currentLocalRec = localRec;
        init();
    }

    private void init() {
        setContentView(R.layout.fullscreen_screenshot_dialog);
        initUI();
    }

    /**
     * sortRecList assigns its own result to recList, so the unsorted list assigned here is
     * replaced right away.
     */
    private void initRecList() {
        List<LocalRec> localRecList = getAllLocalRec();
        recList = localRecList;
        sortRecList(recList);

    }

    /**
     * 分享图片
     */
    private void share() {
        if (currentLocalRec.type == LocalRec.Type.TypeImage) {

            ShareUtils.sharePicToAppInstalled(context, currentLocalRec.file.getAbsolutePath(), currentLocalRec.localName, true);
        } else if (currentLocalRec.type == LocalRec.Type.TypeVideo) {

            T.showShort(context, R.string.share_vedio);
        }
    }

    private void sharePic(String filePath) {
        SharePopWindow sharePopWindow = new SharePopWindow(context);
        sharePopWindow.initComponet();
        sharePopWindow.setFilePath(filePath);
        sharePopWindow.showAtLocation(rl_content, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Groups records by date, newest group first. Each distinct date from getLocalRecDateList is
     * visited in order, and every record with that date is appended, keeping the original order
     * within a group. For input dates B, A, B, where B sorts above A, the result is both B records
     * followed by the A record.
     */
    private void sortRecList(List<LocalRec> list) {
        List<LocalRec> localRecList = new ArrayList<>();
        List<String> dateList = getLocalRecDateList(list);
        for (int i = 0; i < dateList.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                LocalRec localRec = list.get(j);
                String date = dateList.get(i);
                if (localRec.recDate.equals(date)) {
                    localRecList.add(localRec);
                }
            }
        }
        recList = localRecList;

    }

    /**
     * Returns the viewer to picture mode: pauses playback, hides the video view, restores the
     * delete button and tells the adapter that playback stopped. It does nothing while videoView
     * is still null, which lasts until the end of initUI.
     */
    private void stopPlay() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.setVisibility(View.GONE);
            }
            iv_delete.setVisibility(View.VISIBLE);
            pagerAdapter.setPlaying(false);
        }
    }

    public List<LocalRec> getAllLocalRec() {
        List<LocalRec> localRecList = new ArrayList<>();
        // The id is the file name up to its first underscore. A name without an underscore makes
        // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        String fileName = currentLocalRec.getFile().getName();
        String id = fileName.substring(0, fileName.indexOf("_"));
        List<File> files = LocalRecUtils.getLocalImageListById(id);
        for (int i = 0; i < files.size(); i++) {
            // Every file is read as an image record. Records whose recDate equals the fixed string
            // below are left out of the pager.
            LocalRec localRec = LocalRecUtils.getInfo(files.get(i), LocalRec.Type.TypeImage);
            if (!localRec.recDate.equals("1970-01-01")) {
                localRecList.add(localRec);
            }
        }

        return localRecList;
    }

    /**
     * Linear search using LocalRec.equals. Returns -1 when currentLocalRec is not in recList.
     */
    public int getCurrentRecPosition() {
        for (int i = 0; i < recList.size(); i++) {
            LocalRec localRec = recList.get(i);
            if (localRec.equals(currentLocalRec)) {
                return i;
            }
        }
        return -1;
    }

    public List<String> getLocalRecDateList(final List<LocalRec> list) {
        List<String> dateList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LocalRec localRec = list.get(i);
            String date = localRec.getRecDate();
            if (!dateList.contains(date)) {
                dateList.add(date);
            }
        }
        // Sorts the distinct dates in descending string order, because the comparator reverses
        // String.compareTo: "b" comes before "a".
        Collections.sort(dateList, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                if (s.compareTo(t1) > 0) {
                    return -1;
                }
                if (s.compareTo(t1) < 0) {
                    return 1;
                }
                return 0;
            }
        });
        return dateList;
    }

    public void hideShare() {
        iv_share.setVisibility(View.GONE);
    }

    public void initUI() {
        rl_content = findViewById(R.id.rl_content);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        // The share button stays visible only when the Utils package check passes. showShare
        // applies the same check on later page changes.
        if(!Utils.isYooseePackge()){
            iv_share.setVisibility(View.GONE);
        }
        tvFileSize = findViewById(R.id.tv_filesize);
        tvFileSize.setText(currentLocalRec.getFileSize());
        iv_share.setOnClickListener(this);
        rl_top = findViewById(R.id.rl_top);
        rl_bottom = findViewById(R.id.rl_bottom);
        // The record list must be loaded before the adapter is built and before
        // getCurrentRecPosition picks the starting page.
        initRecList();
        pagerAdapter = new PhotoViewAdapter(context, recList, true);
        pagerAdapter.setPhotoClicked(this);
        pagerAdapter.setVideoPlayCallBack(this);
        mViewPager = (PhotoViewPagerImpl) findViewById(R.id.vp_ps);
        // Keeps one page on each side of the current page alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        //图片选择的位置
        mViewPager.setCurrentItem(getCurrentRecPosition());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // State 0 is ViewPager.SCROLL_STATE_IDLE, so the pages are rebound once a
                    // swipe settles.
                    case 0:
                        pagerAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            // Leaving a page stops any video that is playing. The share button follows the new
            // record's type and is hidden for video.
            @Override
            public void onPageSelected(int position) {
                lastItem = position;
                currentLocalRec = recList.get(position);
                tvFileSize.setText(currentLocalRec.getFileSize());
                if (currentLocalRec.type == LocalRec.Type.TypeVideo) {
                    hideShare();
                } else {
                    showShare();
                }
                stopPlay();
            }
        });
        // videoView is looked up last in initUI, so stopPlay does nothing and play cannot run
        // until this line has executed.
        videoView = (VideoView) findViewById(R.id.videoview);
        if (currentLocalRec.type == LocalRec.Type.TypeVideo) {
            hideShare();
        } else {
            showShare();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.iv_delete:
                showDelDialog();
                break;
            case R.id.iv_share:
                // Logs an analytics event before sharing. For a video record, share only shows a
                // toast.
                ActionTrackUtil.trackEvent(context, "pictureShare", "picture Sharing");
                share();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True while the top and bottom bars are visible. It is flipped only when a bar animation
     * finishes.
     */
    public boolean isShow = true;

    public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        // Only the top bar's animation carries this listener, so each hide or show toggles isShow
        // once and then sets both bars' visibility to match.
        @Override
        public void onAnimationEnd(Animation animation) {
            if (isShow) {
                isShow = false;
                rl_top.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.GONE);
            } else {
                isShow = true;
                rl_top.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onPhotoClicked() {
        // A second tap before the animation ends still sees the old isShow value, so it restarts
        // the same animation.
        if (isShow) {
            Animation top_show = AnimationUtils.loadAnimation(context, R.anim.top_hide);
            top_show.setAnimationListener(animationListener);
            Animation bottom_hide = AnimationUtils.loadAnimation(context, R.anim.bottom_hide);
            rl_top.startAnimation(top_show);
            rl_bottom.startAnimation(bottom_hide);
        } else {

            Animation top_show = AnimationUtils.loadAnimation(context, R.anim.top_show);
            top_show.setAnimationListener(animationListener);

            Animation bottom_show = AnimationUtils.loadAnimation(context, R.anim.bottom_show);
            rl_top.startAnimation(top_show);
            rl_bottom.startAnimation(bottom_show);
        }

    }

    @Override
    public void play(LocalRec localRec) {

        // While the video view is visible, further play requests are ignored, so a second tap does
        // not restart the video. The delete button stays hidden until stopPlay restores it.
        if (videoView.getVisibility() != View.VISIBLE) {
            pagerAdapter.setPlaying(true);
            pagerAdapter.notifyDataSetChanged();
            videoView.setVisibility(View.VISIBLE);
            videoView.setMediaController(new MediaController(context));
            iv_delete.setVisibility(View.GONE);

            Uri uri = Uri.parse(localRec.getFile().getPath());
            videoView.setVideoURI(uri);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                // On error or completion the viewer returns to picture mode. Returning false tells
                // MediaPlayer that this listener did not handle the error.
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlay();
                    pagerAdapter.notifyDataSetChanged();
                    return false;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlay();
                    pagerAdapter.notifyDataSetChanged();
                }
            });
            videoView.start();
        }

    }

    public void showDelDialog() {
        deleteDialog = new ConfirmOrCancelDialog(context);
        deleteDialog.setTitle(R.string.is_delete);
        deleteDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                deleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.setOnYesClickListener(new View.OnClickListener() {
            /**
             * 是否需要回到第一张
             */
            public boolean needBack = false;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                deleteDialog.dismiss();
                // needBack is set when the deleted record is the last one in the list, which sends
                // the pager back to the first record. Otherwise the record that slides into the
                // deleted slot becomes current.
                if (getCurrentRecPosition() == recList.size() - 1) {
                    needBack = true;
                }
                if (currentLocalRec.type == LocalRec.Type.TypeImage) {
                    currentLocalRec.file.delete();
                } else if (currentLocalRec.type == LocalRec.Type.TypeVideo) {
                    if (currentLocalRec != null && currentLocalRec.file != null) {
                        currentLocalRec.file.delete();
                    }
                }
                // The broadcast carries the deleted record under the extra key currentLocalRec.
                Intent intent = new Intent("com.quareza.PHOTO_NEED_REFRESH");
                intent.putExtra("currentLocalRec", currentLocalRec);
                context.sendBroadcast(intent);
                // index is read before removal, so afterwards the same index holds the next
                // record. With three records, deleting position 1 makes the old position 2
                // current. Deleting position 2 sets needBack and shows position 0.
                int index = getCurrentRecPosition();
                recList.remove(currentLocalRec);
                pagerAdapter.notifyDataSetChanged();

                // With no records left, both action buttons are hidden and the dialog closes.
                if (recList.size() == 0) {
                    iv_share.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    dismiss();
                } else {
                    if (needBack) {
                        mViewPager.setCurrentItem(0);
                        currentLocalRec = recList.get(0);
                    } else {
                        currentLocalRec = recList.get(Math.max(index, 0));
                    }
                    if (currentLocalRec.type == LocalRec.Type.TypeVideo) {
                        hideShare();
                    } else {
                        showShare();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.show();
    }

    /**
     * Called after show: the decor padding is cleared and both window dimensions are set to
     * MATCH_PARENT, so the viewer covers the whole screen.
     */
    public void showDialog() {
        show();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Shows the share button only when the Utils package check passes; otherwise it stays hidden,
     * even for pictures.
     */
    public void showShare(){
        if (!Utils.isYooseePackge()) {
            iv_share.setVisibility(View.GONE);
        } else {
            iv_share.setVisibility(View.VISIBLE);
        }
    }
}
