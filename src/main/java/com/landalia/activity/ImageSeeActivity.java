/*
 * Full-screen viewer that pages through locally saved videos and pictures. The user can play a
 * video, share or delete the current item, or open panorama items in a separate screen. onCreate
 * reads the starting record and an optional filter from the intent. initUI then builds the record
 * list and gives it to a PhotoViewAdapter-backed pager. currentLocalRec is the shared state: page
 * changes, deletion and sharing all read or replace it, and updateText redraws the device name,
 * ID, file size and position counter from it. Each video plays in one of two views chosen per
 * file, and stopPlay hides both and clears the adapter's playing flag.
 */
package com.landalia.activity;

import com.quareza.R;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.landalia.data.Contact;
import com.landalia.entity.FilterOption;
import com.landalia.entity.LocalRec;
import com.landalia.global.FList;
import com.landalia.utils.LocalRecUtils;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.ShareIntentUtils;
import com.landalia.utils.ShareUtils;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.control.MediaController;
import com.lib.scaleimage.PhotoViewAdapter;
import com.lib.scaleimage.PhotoViewPagerImpl;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import modules.activity.api.ActivityInfoProvider;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.landalia.widget.SharePopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The pager adapter calls back into play() when a video page asks to play and into
 * onPhotoClicked() when a page is tapped, so both callbacks act on the shared recList and
 * currentLocalRec.
 */
public class ImageSeeActivity extends BaseActivity implements ActivityInfoProvider, View.OnClickListener, PhotoViewAdapter.PhotoClickedCallback {
    public static final String TAG = "ImageSeeActivity";
    /**
     * Indices in this list are the pager's page indices. The list is replaced as a whole by
     * initRecList/sortRecList and shrunk in place by the delete handler, so it must stay the same
     * object the adapter was built with after initUI.
     */
    public List<LocalRec> recList = new ArrayList();
    public NormalDialog dialog;
    public TextView tvDeviceName, tvDeviceID,
            tvFileSize, tvCurProgress;
    public ImageView ivBg;
    public ImageView iv_back;
    public ImageView iv_delete;
    public ImageView iv_share;
    public RelativeLayout rl_content;
    public PhotoViewAdapter pagerAdapter;
    public PhotoViewPagerImpl mViewPager;
    /**
     * Index of the starting record in recList, or -1 when the record passed in the intent is not
     * in the list.
     */
    public int firstPosition = 0;
    public PLVideoView plVideoView;
    public VideoView videoView;
    public Context mContext;
    public Intent mIntent;
    public ConfirmOrCancelDialog deleteDialog;
    public LocalRec currentLocalRec;
    /**
     * Written by onPageSelected only; nothing in this class reads it back.
     */
    public int lastItem = 0;
    public MediaController mMediaController;
    public FilterOption filterOption;
    /**
     * Snapshot taken in onPause and read in onResume. It defaults to false, so the first onResume
     * after onCreate does nothing.
     */
    public boolean isPlaying;


    /**
     * Attached only to the custom controller built in initPLVideoView; each button passes a fixed
     * speed constant straight to plVideoView.
     */
    public MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            plVideoView.setPlaySpeed(0X00010001);
        }

        @Override
        public void onClickFaster() {
            plVideoView.setPlaySpeed(0X00020001);
        }

        @Override
        public void onClickSlower() {
            plVideoView.setPlaySpeed(0X00010002);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceStates) {

        super.onCreate(savedInstanceStates);
        setContentView(R.layout.activity_imgvideo_show);
        mContext = this;

        //Android 6.0处理授权问题
        PermissionUtils.requestExternalStorePermission(this);

        // The intent carries the record to open under "localrec" and an optional FilterOption
        // under "filterOption". Both are read before initUI, because initRecList and the first
        // page depend on them.
        mIntent = getIntent();
        currentLocalRec = (LocalRec) mIntent.getSerializableExtra("localrec");
        filterOption = (FilterOption) mIntent.getSerializableExtra("filterOption");
        initUI();

        // Looked up after initUI has built recList. If the record is missing this is -1:
        // updateText then finds no contact and the counter reads "0/N".
        firstPosition = getCurrentRecPosition();
        updateText(firstPosition);
    }

    public void initUI() {
        ivBg = findViewById(R.id.iv_bg);
        tvDeviceName = findViewById(R.id.tv_time);
        tvDeviceID = findViewById(R.id.tv_calltime);
        tvFileSize = findViewById(R.id.tv_name);
        tvCurProgress = findViewById(R.id.tv_curProgress);
        rl_content = findViewById(R.id.rl_content_newscan);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        iv_share = findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);

        // The list must be built before the adapter is created, since the adapter receives this
        // exact list object.
        initRecList();
        pagerAdapter = new PhotoViewAdapter(mContext, recList, true);
        pagerAdapter.setPhotoClicked(this);
        pagerAdapter.setVideoPlayCallBack(this);
        mViewPager = findViewById(R.id.photo_viewpager);
        // Keeps only the neighbouring page on each side alive, which limits how many image or
        // video pages are held at once.
        mViewPager.setOffscreenPageLimit(1);

        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(getCurrentRecPosition());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The new page owns a different record, so the counter, share button and panorama
                // icon are refreshed. Any video started on the previous page is paused and hidden.
                lastItem = i;

                currentLocalRec = recList.get(i);
                updateText(lastItem);
                showShare();

                stopPlay();
                showPanoIcon(currentLocalRec);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The adapter is refreshed only once a swipe has settled, not on every scroll
                // frame.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

        // The player views are looked up after the pager is set up; stopPlay and onDestroy
        // null-check them before use.
        plVideoView = (PLVideoView) findViewById(R.id.plVideoView);
        videoView = findViewById(R.id.videoView);

        showShare();
        showPanoIcon(currentLocalRec);
    }

    private void initRecList() {
        // Filter results are used only when a filter was passed and it has at least one result.
        // Otherwise every local video and image file is scanned.
        if (filterOption != null && filterOption.getFilterResults().size() != 0) {
            recList = filterOption.getFilterResults();
        } else
            recList = getAllLocalRec();

        // sortRecList replaces recList, so it must run last; the pager shows the order it
        // produces.
        LocalRecUtils.LocalRecReverse(recList);
        sortRecList(recList);
    }

    /**
     * Regroups records by date: newest date string first, and within one date in their incoming
     * order. Example: [x(d2), y(d1), z(d2)] with d2 > d1 yields [x, z, y]. It scans the whole list
     * once per distinct date.
     */
    private void sortRecList(List<LocalRec> data) {
        List<LocalRec> mLocalRecList = new ArrayList<LocalRec>();
        List<String> dateList = getLocalRecDateList(data);

        for (int i = 0; i < dateList.size(); i++) {
            String recDate = dateList.get(i);
            for (int j = 0; j < data.size(); j++) {
                LocalRec mLocalRec = data.get(j);
                if (mLocalRec.recDate.equals(recDate)) {
                    mLocalRecList.add(mLocalRec);
                }
            }
        }
        recList = mLocalRecList;
    }

    /**
     * Linear search using LocalRec.equals; returns -1 when currentLocalRec is null or not in the
     * list.
     */
    public int getCurrentRecPosition() {
        for (int i = 0; i < recList.size(); i++) {
            if (recList.get(i).equals(currentLocalRec)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tracking call after the switch runs for every click, including back.
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_share://分享
                ActionTrackUtil.trackEvent(mContext, "pictureShare", "picture Sharing");
                share();
                break;

            case R.id.iv_delete:
                showDelDialog();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void share() {
        // Images go to the installed-app share with the record's local name. Videos whose path
        // ends in the letters "ts" only show a hint. Records of any other type do nothing.
        if (currentLocalRec.type == LocalRec.Type.TypeImage) {
            Log.e(TAG, "imageFile = " + currentLocalRec.file);
            ShareUtils.sharePicToAppInstalled(mContext, currentLocalRec.file.getAbsolutePath(),
                    currentLocalRec.localName, true);
        } else if (currentLocalRec.type == LocalRec.Type.TypeVideo) {

            if (currentLocalRec.file.getAbsolutePath().endsWith("ts")) {
                T.showShort(mContext, R.string.not_support_hint);
            } else {
                ShareIntentUtils.shareVideo(mContext, currentLocalRec.file, "video");
            }
        }
    }

    /**
     * Opens a share popup for the given path, anchored at the bottom of rl_content.
     */
    private void sharePic(String path) {
        SharePopWindow mShareWindow = new SharePopWindow(mContext);
        mShareWindow.initComponet();
        mShareWindow.setFilePath(path);
        mShareWindow.showAtLocation(rl_content, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the panorama button for panorama images and hides it otherwise.
     */
    private void showPanoIcon(LocalRec rec) {
        // The icon appears only for image records whose subtype passes isSpecialCommand, and only
        // when Utils.isYooseePackge() is true. isPrimaryPanoType picks which of the two drawables
        // is shown.
        if (rec != null && NetUtils2.isSpecialCommand(rec.getSubtype()) && rec.type == LocalRec.Type.TypeImage && Utils.isYooseePackge()) {
            ImageView panoIcon = (ImageView) findViewById(R.id.pano_icon);
            if (NetUtils2.isPrimaryPanoType(rec.getSubtype())) {
                panoIcon.setImageResource(R.drawable.bg_button_pano_local);
            } else {
                panoIcon.setImageResource(R.drawable.bg_button_pano_local_180);
            }
            // The listener captures this record, so a tap opens the record that was current when
            // the icon was set up.
            panoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    toLocalPanoMod(rec);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            panoIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space. Removing the listener stops a hidden icon
            // from opening the previous record.
            View panoIcon = findViewById(R.id.pano_icon);
            panoIcon.setVisibility(View.INVISIBLE);
            panoIcon.setOnClickListener(null);
        }
    }

    public void showDelDialog() {
        // A new dialog is built on every call and kept in the field, so the listeners below can
        // dismiss it.
        deleteDialog = new ConfirmOrCancelDialog(mContext);
        deleteDialog.setTitle(R.string.txt_daleteDialog_imgvideo_show);
        deleteDialog.setOnNoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                deleteDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.setOnYesClickListener(new View.OnClickListener() {
            // Set when the deleted record was the last page, so the viewer wraps to the first page
            // afterwards.
            public boolean needBack = false;

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                deleteDialog.dismiss();
                // Checked before removal, while the index still refers to the record being
                // deleted.
                if (getCurrentRecPosition() == recList.size() - 1)
                    needBack = true;
                if (currentLocalRec.type == LocalRec.Type.TypeImage) {
                    currentLocalRec.file.delete();
                } else if (currentLocalRec.type == LocalRec.Type.TypeVideo) {
                    if (currentLocalRec != null && currentLocalRec.file != null) {
                        currentLocalRec.file.delete();
                    }
                }
                // Broadcasts the refresh action with the deleted record attached, before it is
                // removed from the local list.
                Intent intent = new Intent("com.quareza.PHOTO_NEED_REFRESH");
                intent.putExtra("currentLocalRec", currentLocalRec);
                mContext.sendBroadcast(intent);
                // Captured before removal; afterwards the same index holds the record that
                // followed. Example: deleting index 2 of 5 leaves the old index 3 at index 2, and
                // that becomes current. Deleting index 4 of 5 takes the needBack path and jumps to
                // index 0.
                int currentPosition = getCurrentRecPosition();
                recList.remove(currentLocalRec);
                pagerAdapter.notifyDataSetChanged();
                LogUtils.log("删除之后，当前播放是哪个？" + currentLocalRec);
                // No records left, so the action buttons are hidden and the viewer closes.
                if (recList.size() == 0) {
                    iv_share.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    finish();
                } else {
                    if (needBack) {
                        mViewPager.setCurrentItem(0);
                        currentLocalRec = recList.get(0);
                    } else {
                        // Math.max turns a -1 lookup into index 0.
                        currentLocalRec = recList.get(Math.max(currentPosition, 0));
                    }
                    showShare();
                }

                // Recomputed from the new currentLocalRec; the text is left unchanged when it
                // cannot be found.
                int firstRecPosition = getCurrentRecPosition();
                if (firstRecPosition >= 0) {
                    updateText(firstRecPosition);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        deleteDialog.show();
    }

    /**
     * Videos are added before images, each converted by LocalRecUtils.getInfo. Records whose
     * recDate equals the fixed date literal are skipped. The local list shadows the recList field.
     */
    public List<LocalRec> getAllLocalRec() {
        List<LocalRec> recList = new ArrayList();

        List<File> videoFiles = LocalRecUtils.getLocalRecFile();//录像
        List<File> imgFiles = LocalRecUtils.getLocalImageList();//照片

        for (int i = 0; i < videoFiles.size(); i++) {
            LocalRec mLocalRec = LocalRecUtils.getInfo(videoFiles.get(i), LocalRec.Type.TypeVideo);
            if (mLocalRec.recDate.equals("1970-01-01"))
                continue;
            recList.add(mLocalRec);
        }

        for (int i = 0; i < imgFiles.size(); i++) {
            LocalRec mLocalRec = LocalRecUtils.getInfo(imgFiles.get(i), LocalRec.Type.TypeImage);
            if (mLocalRec.recDate.equals("1970-01-01"))
                continue;
            recList.add(mLocalRec);
        }
        return recList;
    }

    /**
     * Same scan as getAllLocalRec, limited to the files LocalRecUtils returns for one contact id.
     */
    public List<LocalRec> getAllLocalRecByContactId(String contactId) {
        List<LocalRec> recList = new ArrayList();

        List<File> videoFiles = LocalRecUtils.getLocalRecFileById(contactId);//录像
        List<File> imgFiles = LocalRecUtils.getLocalImageListById(contactId);//照片

        for (int i = 0; i < videoFiles.size(); i++) {
            LocalRec mLocalRec = LocalRecUtils.getInfo(videoFiles.get(i), LocalRec.Type.TypeVideo);
            if (mLocalRec.recDate.equals("1970-01-01"))
                continue;
            recList.add(mLocalRec);
        }

        for (int i = 0; i < imgFiles.size(); i++) {
            LocalRec mLocalRec = LocalRecUtils.getInfo(imgFiles.get(i), LocalRec.Type.TypeImage);
            if (mLocalRec.recDate.equals("1970-01-01"))
                continue;
            recList.add(mLocalRec);
        }
        return recList;
    }

    /**
     * Collects each distinct date in first-seen order, then sorts in reverse String.compareTo
     * order. Example: ["b", "a", "c", "b"] becomes ["c", "b", "a"]. The contains check is linear,
     * so the cost grows with the square of the record count.
     */
    public List<String> getLocalRecDateList(List<LocalRec> data) {
        List<String> dateList = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            LocalRec mLocalRec = data.get(i);
            String recDate = mLocalRec.getRecDate();
            if (!dateList.contains(recDate)) {
                dateList.add(recDate);
            }
        }
        // Equivalent to reversed natural ordering. For fixed-width year-first date strings, this
        // puts the most recent date first.
        Collections.sort(dateList, new Comparator<String>() {
            public int compare(String lhs, String rhs) {
                if (lhs.compareTo(rhs) > 0) {
                    return -1;
                } else if (lhs.compareTo(rhs) < 0) {
                    return 1;
                }
                return 0;
            }
        });
        return dateList;
    }

    /**
     * The contact lookup uses curPos, but the file size and the fallback contact id come from
     * currentLocalRec, so callers must pass the index of currentLocalRec. The counter is 1-based:
     * curPos 0 with 7 records shows "1/7".
     */
    private void updateText(int curPos) {
        Contact mContact = getDeviceInfoByCurLocalRec(curPos);
        if (mContact != null) {
            tvDeviceName.setText(mContact.contactName);
            tvDeviceID.setText("ID: " + (mContact.getRealContactID()));
            String path = currentLocalRec.getFile().getAbsolutePath();
            blueBg(path);
        } else {
            String contactId = currentLocalRec.getContactId();
            // With no contact and an empty contact id, the name and ID labels keep their previous
            // text.
            if (!TextUtils.isEmpty(contactId)) {
                tvDeviceName.setText(contactId);
                tvDeviceID.setText("ID: " + contactId);
            }
        }
        tvFileSize.setText(currentLocalRec.getFileSize());
        tvCurProgress.setText(curPos + 1 + "/" + recList.size());
    }

    private void blueBg(String path) {
    }

    /**
     * Index 0 resolves through currentLocalRec, positive indices through recList with a bounds
     * check, and negative indices give null. A contact with an empty contactId is treated as not
     * found.
     */
    private Contact getDeviceInfoByCurLocalRec(int position) {
        Contact contact = null;
        if (position == 0)
            contact = FList.getInstance().isContact(currentLocalRec.getContactId());
        else if (position > 0) {
            if (recList == null || position >= recList.size())
                return null;
            contact = FList.getInstance().isContact(recList.get(position).getContactId());
        }
        if (contact == null || (TextUtils.isEmpty(contact.contactId))) {
            return null;
        }
        return contact;
    }

    /**
     * Pauses rather than stops each player, hides it and restores the delete button. The adapter
     * is told playback ended, but callers that need the pages redrawn call notifyDataSetChanged
     * themselves.
     */
    private void stopPlay() {
        if (plVideoView != null) {
            if (plVideoView.isPlaying()) {
                plVideoView.pause();
            }
            if (plVideoView.getVisibility() == View.VISIBLE) {
                plVideoView.setVisibility(View.GONE);
            }
            iv_delete.setVisibility(View.VISIBLE);
            pagerAdapter.setPlaying(false);
        }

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

    @Override
    public void onPhotoClicked() {
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }


    @Override
    public void play(LocalRec mLocalRec) {
        LogUtils.d(TAG, "play video:" + mLocalRec.toString());

        // 录像直接跳转全景播放页面
        if (mLocalRec.type == LocalRec.Type.TypeVideo && NetUtils2.isSpecialCommand(mLocalRec.getSubtype()) && Utils.isYooseePackge()) {
            toLocalPanoMod(mLocalRec);
            return;
        }

        // 适配 ts 和 h.265？
        if (isH265(mLocalRec)) {
            initPLVideoView(mLocalRec);
            videoView.setVisibility(View.GONE);
            Log.e(TAG, "isH265 videoView" + mLocalRec.toString());
        } else {
            initVideoView(mLocalRec);
            plVideoView.setVisibility(View.GONE);
            Log.e(TAG, "not H265 videoView" + mLocalRec.toString());
        }
    }


    private void initVideoView(LocalRec lr) {
        // The visibility guard means a second play request while the view is already shown does
        // not restart the video.
        if (videoView.getVisibility() != View.VISIBLE) {

            pagerAdapter.setPlaying(true);
            pagerAdapter.notifyDataSetChanged();
            videoView.setVisibility(View.VISIBLE);
            android.widget.MediaController mc = new android.widget.MediaController(this);
            videoView.setMediaController(mc);
            iv_delete.setVisibility(View.GONE);
            // The URI is parsed from the bare file path, without a scheme.
            Uri uri = Uri.parse(lr.getFile().getPath());
            videoView.setVideoURI(uri);
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own. The view is hidden and the page redrawn.
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

                    stopPlay();
                    pagerAdapter.notifyDataSetChanged();
                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopPlay();
                    pagerAdapter.notifyDataSetChanged();
                }
            });
            videoView.start();
        }
    }

    private void initPLVideoView(LocalRec lr) {
        // Same visibility guard as initVideoView. The options, controller and listeners are set up
        // again each time the player is shown.
        if (plVideoView.getVisibility() != View.VISIBLE) {
            pagerAdapter.setPlaying(true);
            pagerAdapter.notifyDataSetChanged();
            plVideoView.setVisibility(View.VISIBLE);
            AVOptions options = new AVOptions();
            options.setInteger("timeout", 10 * 1000);
            options.setInteger("mediacodec", 0);
            options.setInteger("live-streaming", 0);
            options.setInteger("log-level", 0);
            options.setInteger("cache-filename_encode", 0);
            options.setInteger("video-data-callback", 1);
            options.setInteger("audio-data-callback", 1);
            options.setInteger("start-position", 0);

            // The custom controller is wired to the speed listener field so its speed buttons
            // change plVideoView's playback speed.
            plVideoView.setAVOptions(options);
            mMediaController = new MediaController(this);
            mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
            plVideoView.setMediaController(mMediaController);
            iv_delete.setVisibility(View.GONE);
            plVideoView.setVideoPath(lr.getFile().getPath());
            plVideoView.setOnErrorListener(errorCode -> {
                LogUtils.e(TAG, "onError:" + errorCode);
                stopPlay();
                pagerAdapter.notifyDataSetChanged();
                return true;
            });
            plVideoView.setOnCompletionListener(new PLOnCompletionListener() {
                @Override
                public void onCompletion() {
                    // The controller's progress is refreshed after stopPlay so it shows the
                    // finished position.
                    stopPlay();
                    mMediaController.refreshProgress();
                    pagerAdapter.notifyDataSetChanged();
                }
            });
            plVideoView.setOnInfoListener(new PLOnInfoListener() {
                @Override
                public void onInfo(int what, int extra) {

                    LogUtils.d(TAG, "onInfo:" + what + ",extra:" + extra);
                }
            });
            plVideoView.setOnPreparedListener(new PLOnPreparedListener() {
                @Override
                public void onPrepared(int i) {
                    LogUtils.d(TAG, "onPrepared");
                }
            });


            plVideoView.start();
        }
    }

    /**
     * Non-mp4 formats (for example ts) always use the PL player. An mp4 uses it only when a
     * matching file exists with every "mp4" in the path replaced by "jpg". Example: ".../a.mp4" is
     * checked as ".../a.jpg".
     */
    private boolean isH265(LocalRec lr) {

        String fileName;
        boolean isH265 = true;

        if ("mp4".equals(lr.getFileFormat())) {
            fileName = lr.getFile().getPath().replace("mp4", "jpg");
            File file = new File(fileName);
            isH265 = file.exists();
        }

        return isH265;
    }

    /**
     * 跳转至全景播放
     *
     * @param mLocalRec
     */
    private void toLocalPanoMod(LocalRec mLocalRec) {

        // LocalPanoActivity is the default; records in ts format open LocalCloudPanoActivity
        // instead. The record is passed under "LocalRec".
        Intent intent = new Intent(this, LocalPanoActivity.class);

        // ts 跳转新的全景播放页面
        if (mLocalRec != null && "ts".equals(mLocalRec.getFileFormat())) {
            intent = new Intent(this, LocalCloudPanoActivity.class);
        }

        intent.putExtra("LocalRec", mLocalRec);

        mContext.startActivity(intent);
    }

    /**
     * Needs at least two entries. Example: {1920, 1080} gives " (1920x1080)".
     */
    private String getResulateText(int[] resulate) {
        String result = String.format(" (%dx%d)", resulate[0], resulate[1]);
        return result;
    }

    @Override
    public void onPause() {
        // The snapshot must come before stopPlay, because stopPlay pauses both players and would
        // make this read false.
        isPlaying = plVideoView.isPlaying() || videoView.isPlaying();
        super.onPause();
        stopPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a video was playing when the screen was paused, the viewer closes on return instead
        // of resuming.
        if (isPlaying) {
            finish();
        }
    }

    public void hideShare() {
        iv_share.setVisibility(View.GONE);
    }

    public void showShare() {
        iv_share.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses an existing dialog if one is open. A loading dialog that cannot be dismissed by
     * touching outside it.
     */
    public void showThirdPartySharedDialog() {
        if (dialog == null)
            dialog = new NormalDialog(mContext);
        dialog.setTitle(mContext.getResources().getString(R.string.share_wait));
        dialog.showLoadingDialog();
        dialog.setCanceledOnTouchOutside(false);
        LogUtils.log("显示了");
    }

    public void closeThirdPartySharedDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next show builds a fresh dialog.
            dialog = null;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result for request code 14 comes back and either storage permission is still
        // missing, the viewer closes.
        if (14 == requestCode) {
            if (!PermissionUtils.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                finish();
            }
        }
    }

    @Override
    public int getActivityInfo_2() {
        return 54;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only players still playing are stopped; stopPlay has already paused and hidden them on
        // the way through onPause.
        if (plVideoView != null && plVideoView.isPlaying()) {
            plVideoView.stopPlayback();
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (dialog != null && dialog.isShowing()) {
            // The dialog's timer is cancelled before dismissal, so it does not keep running after
            // the activity is gone.
            dialog.cancelTimer();
            dialog.dismiss();
        }
    }

}
