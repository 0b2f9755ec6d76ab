/*
 * Full-screen pager over picture URLs passed in the intent, starting at a given index, with a
 * blurred backdrop and an "n/total" title that follow the current page. The current picture can be
 * downloaded to the screenshot folder, or downloaded and then shared. SimpleDownloadMnager fetches
 * the file and DrawTextImageTask then runs on the saved path. Only the task's handler callback
 * closes the loading dialog and either opens the share popup or confirms the save. curPosition is
 * the shared state: it is set from the intent, moved on each page change and read when a download
 * starts.
 */
package com.landalia.activity.vas.cloudmsg;

import com.quareza.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.landalia.activity.BaseActivity;
import com.landalia.global.AppConfig;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.listener.DrawTextImageTask;
import com.landalia.utils.PermissionUtils;
import com.landalia.utils.SimpleDownloadMnager;
import com.landalia.utils.T;
import com.lib.scaleimage.PhotoViewAdapter;
import com.lib.scaleimage.PhotoViewPagerImpl;

import app.netconfig.ActionTrackUtil;
import com.landalia.widget.SharePopWindow;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CloudMsgImgSeeActivity extends BaseActivity {
    public TextView tvTitle;
    public RelativeLayout rlControl;
    public ImageView ivImgsee;
    public PhotoViewAdapter pagerAdapter;
    public PhotoViewPagerImpl photoViewPager;
    public int curPosition = 0;
    public ArrayList<String> imgs = new ArrayList<>();
    public Context context;
    public String contactId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uiapi_activity_cloud_msg_img_see);
        // The list and start index come from the "datas" and "position" extras sent by
        // CloudMsgDetailActivity; position defaults to 0.
        imgs = getIntent().getStringArrayListExtra("datas");
        curPosition = getIntent().getIntExtra("position", 0);
        context = this;
        contactId = getIntent().getStringExtra("contactId");
        // An empty or missing contactId falls back to "0" so saved file names still have a prefix.
        if (TextUtils.isEmpty(contactId)) {
            contactId = "0";
        }
        // Storage permission is requested on open; onActivityResult closes the screen if it is
        // still not granted.
        PermissionUtils.requestExternalStorePermission(this);
        initView();
    }

    private void initView() {
        rlControl = (RelativeLayout) findViewById(R.id.rl_control);
        ivImgsee = (ImageView) findViewById(R.id.iv_imgsee);
        // Half-transparent backdrop behind the pager, loaded with the current picture.
        ivImgsee.setAlpha(0.5f);
        // Reads imgs at the index taken from the intent, so that index must lie within the list.
        blueBg(imgs.get(curPosition));
        pagerAdapter = new PhotoViewAdapter(this, imgs);
        photoViewPager = (PhotoViewPagerImpl) findViewById(R.id.scale);
        // Keeps one page on each side of the current one alive.
        photoViewPager.setOffscreenPageLimit(1);
        photoViewPager.setAdapter(pagerAdapter);
        photoViewPager.setCurrentItem(curPosition);
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index, backdrop and title move together, so a later download saves the
                // picture on screen.
                curPosition = position;
                blueBg(imgs.get(position));
                updateTitle(curPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pages are refreshed only after a swipe has settled, not while it is still
                // moving.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        updateTitle(curPosition);
    }

    //高斯模糊背景
    private void blueBg(String url) {
        ImageLoaderUtils.getInstance(this).loadCloudMsgHeaderBackground(url, ivImgsee);
    }

    private void updateTitle(int position) {
        // One-based counter: index 0 of three pictures shows "1/3".
        tvTitle.setText((position + 1) + "/" + imgs.size());
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 14 triggers this check; if either storage permission is still missing,
        // the screen closes.
        if (14 == requestCode) {
            if (!PermissionUtils.hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly, and returning true stops further handling of the
            // key.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onShare(View view) {
        // The share is recorded as a tracking event before the download starts.
        ActionTrackUtil.trackEvent(this, "pictureShare", "picture Sharing");
        downloadPic(true);
    }

    //下载图片
    public void onDownload(View view) {
        downloadPic(false);
    }

    private void downloadPic(final boolean isShare) {
        // The time uses underscores instead of colons so the result is usable as a file name. The
        // contactId prefix groups saves per device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss");
        final String fileName = contactId + "_" + sdf.format(new Date(System.currentTimeMillis())) + ".jpg";
        // Downloads the picture at curPosition at the moment of the call into the screenshot
        // folder.
        SimpleDownloadMnager.getInstance().dwonload(imgs.get(curPosition), AppConfig.Relese.SCREENSHORT, fileName, new SimpleDownloadMnager.OnFileDownloadListener() {
            @Override
            public void onStart() {
                CloudMsgImgSeeActivity.this.showLoadingDialog(null, 1);
            }

            @Override
            public void onDownloading(long cur, long total) {
                LogUtils.debug(cur +" --- "+ total);
            }

            @Override
            public void onFinished() {
                LogUtils.debug("下载完成了");
                // The dialog is dismissed and the result shown only when DrawTextImageTask posts
                // to this handler, not directly when the download finishes.
                new DrawTextImageTask(new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        dialog.dismiss();
                        if (isShare) {
                            // The share popup gets the same folder and file name that the download
                            // wrote.
                            share(AppConfig.Relese.SCREENSHORT + "/" + fileName);
                        } else {
                            T.showShort(context, getString(R.string.share_save_success_message) + " ( " + AppConfig.Relese.SCREENSHORT + " )");
                        }
                        return false;
                    }
                }), null, context).execute(new String[]{AppConfig.Relese.SCREENSHORT + "/" + fileName});
            }

            @Override
            public void onError(Throwable t) {
                // A failure closes the dialog opened in onStart and shows an error toast.
                dialog.dismiss();
                LogUtils.debug("" + t);
                T.showShort(context, getString(R.string.share_save_error_message));
            }
        });
    }

    /**
     * 分享到第三方平台
     */
    private void share(String savePath) {
        SharePopWindow popWindow = new SharePopWindow(this);
        popWindow.initComponet();
        popWindow.setFilePath(savePath);
        // The popup is anchored at the bottom of the control bar.
        popWindow.showAtLocation(rlControl, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public int getActivityInfo_2() {
        return 133;
    }
}
