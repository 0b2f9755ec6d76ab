/*
 * Guides the user through a device, app or SD update as a small state machine. setState stores a
 * state and showContent rebuilds the view for it: a version summary, a summary without version
 * info, scrollable release notes, a download progress ring, or a closing tips screen. The first
 * three fill the content area of the inflated layout, while download and tips replace the whole
 * content view. The app's updating-device list manager picks the starting state, is changed on
 * cancel or on "background", and is consulted on dismiss to decide between just closing and
 * cancelling. Callers push progress through setDownLoadprogress and receive events through
 * onUpdateDialogListner.
 */
package com.landalia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.libconfigprogress.ConfigProgress;
import com.example.libconfigprogress.ConfigProgressRing;
import com.dradenia.chinacomponent.R;
import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.fenrevo.iotvideo.utils.LogUtils;

import com.example.libconfigprogress.ProgressListener;
import com.hdl.a.LogUtil;

import java.lang.ref.WeakReference;

public class DeviceUpdataDialog extends BaseDialog {
    public static final String TAG = "DeviceUpdataDialog";

    public Context mContext;
    public TextView title;
    public RelativeLayout rlContent;
    public Button btnUpdateNow;
    public TextView txNextTime;
    public LinearLayout llControl;

    /**
     * Becomes true only when the progress ring reports a finish with id 0; reset whenever the
     * download state is entered.
     */
    public boolean isLoadingFinish = false;

    /**
     * onUpdateSuccess comes from the ring finishing with id 0, onUpdateNow and onNextTime from the
     * control buttons, onCancel from UpadateCancel, and onIGotIt from the tips screen.
     */
    public interface onUpdateDialogListner {
        public void onUpdateSuccess(DeviceUpdataDialog updataDeviceDialog, int progress);

        public void onUpdateNow(DeviceUpdataDialog updataDeviceDialog);

        public void onNextTime(DeviceUpdataDialog updataDeviceDialog);

        public void onCancel(DeviceUpdataDialog updataDeviceDialog);

        void onIGotIt(DeviceUpdataDialog updataDeviceDialog);
    }

    public onUpdateDialogListner listner;

    //Dialog type
    public final static int DialogState_Default = 0;
    /**
     * States are the consecutive values 0 to 4; showContent treats any other value as the default
     * state.
     */
    public final static int DialogState_Default_NoVersionInfo = DialogState_Default + 1;
    public final static int DialogState_Detail = DialogState_Default + 2;
    public final static int DialogState_Download = DialogState_Default + 3;
    public final static int DialogState_SuccessTips = DialogState_Default + 4;

    public int state = DialogState_Default;

    /**
     * Appended after the "new version" label; views are built when a state is shown, so set this
     * before showing.
     */
    public String NewVersion = "0.0.0.0";//Package New Version
    public String VersionInfo = "";//Package Version Info
    /**
     * When empty, the tips screen shows the standard restart message instead.
     */
    public String updateFailed;

    /**
     * Null until the download view is built; getProgress returns 0 while it is null.
     */
    public ConfigProgressRing downLoading = null;//downloading View

    public int fremworkLocation = 0;

    public static final int DEVICE_UPDATE = 0;
    public static final int APP_UPDATE = 1;
    public static final int SD_UPDATE = 2;

    /**
     * Chooses what "update now" does: DEVICE_UPDATE enters the download state, SD_UPDATE shows the
     * tips, and any other value just closes.
     */
    public int update_type = DEVICE_UPDATE;

    /**
     * Read only when the download view is built, so it must be set before the download state is
     * entered to hide the cancel controls.
     */
    public boolean canCancel = true;

    public String deviceId;

    /**
     * Set when a cancel or the tips button has already handled closing, so the dismiss listener
     * does not cancel a second time; the listener clears it after each dismiss.
     */
    private boolean cancelDone = false;

    public DeviceUpdataDialog(Context context, @NonNull String deviceId) {
        this(context, R.style.dialog, deviceId);
    }

    public DeviceUpdataDialog(Context context, int themeResId, String deviceId) {
        super(context, themeResId);
        this.deviceId = deviceId;
        // init already picks a state and builds its content, so later setters such as
        // setNewVersion only show once a state is set again, as showDialog does.
        init(context);
    }


    // View type generation
    // DialogState_Default

    /**
     * Create text view showing the new version
     */
    private TextView CreateTextVersion() {
        LogUtils.d(TAG,"CreateTextVersion");
        TextView tx = new TextView(mContext);
        tx.setText(R.string.new_version_label);
        tx.append(NewVersion);
        tx.setTextSize(14);
        tx.setTextColor(mContext.getResources().getColor(R.color.tip_title_text));
        tx.setGravity(Gravity.CENTER);
        return tx;
    }

    /**
     * Create image view for the setting icon
     */
    private ImageView CreateBitmap() {
        LogUtils.d(TAG,"CreateBitmap");
        ImageView back = new ImageView(mContext);
        back.setImageResource(R.drawable.back_image_resource);
        back.setPadding(0, Utils.dip2px(mContext, 28), 0, Utils.dip2px(mContext, 15));
        return back;
    }

    /**
     * Create text view for the version check prompt
     */
    private TextView CreateVersionClick() {
        LogUtils.d(TAG,"CreateVersionClick");
        TextView tx = new TextView(mContext);
        tx.setText(R.string.device_update_details);
        tx.append(">>");
        tx.setTextSize(12);
        tx.setTextColor(mContext.getResources().getColor(R.color.tip_content_text));
        tx.setGravity(Gravity.CENTER);
        return tx;
    }

    /**
     * Create Default Dialog View
     */
    private View CreateDefaultView() {
        LogUtils.d(TAG,"CreateDefaultView");
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(CreateTextVersion());
        ll.addView(CreateBitmap());
        ll.addView(CreateVersionClick());
        return ll;
    }

    private View CreateDetailView(String VersionInfo) {
        LogUtils.d(TAG,"CreateDetailView:" + VersionInfo);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView tx = CreateTextVersion();
        tx.setPadding(0, 0, 0, Utils.dip2px(mContext, 19));
        ll.addView(tx);
        ll.addView(CreateVersionInfoView(VersionInfo));
        return ll;
    }

    /**
     * create Version info, "|" separates lines
     *
     * @param result
     * @return
     */
    private View CreateVersionInfoView(String result) {
        LogUtils.d(TAG,"CreateVersionInfoView:" + result);
        MyScrollView scroll = new MyScrollView(mContext);
        scroll.setVerticalScrollBarEnabled(false);
        TextView txresult = new TextView(mContext);
        txresult.setGravity(Gravity.LEFT);
        txresult.setTextSize(12);
        txresult.setText(R.string.device_update_whats_new);
        txresult.setTextColor(mContext.getResources().getColor(R.color.black));
        // The blank line separates the heading from the notes; "|" marks a line break, so "Fix
        // A|Fix B" shows as two lines, and empty notes show the literal text "null".
        txresult.append("\n\n");
        if (!TextUtils.isEmpty(result))
            txresult.append(result.replace("|", "\n"));
        else
            txresult.append("null");
        scroll.addView(txresult);
        return scroll;
    }

    /**
     * scroll view for version info, height limited to 200dp
     *
     */
    public class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // AT_MOST caps the height at 200dp: shorter notes shrink the view and longer ones
            // scroll inside it.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Utils.dip2px(getContext(), 200), MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private View CreateDownLoadView() {
        LogUtils.d(TAG,"CreateDownLoadView");
        View DownLoadView = View.inflate(mContext, R.layout.layout_device_update_downloading, null);
        TextView tx_cancle = (TextView) DownLoadView.findViewById(R.id.downlodingcancel);
        ImageView img_left = (ImageView) DownLoadView.findViewById(R.id.img_left);


        // With canCancel false only the background action remains, so a running update cannot be
        // cancelled from here.
        img_left.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        tx_cancle.setVisibility(canCancel ? View.VISIBLE : View.GONE);

        final TextView tx_background = (TextView) DownLoadView.findViewById(R.id.downlodingbackground);
        tx_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpadateCancel();
            }
        });
        tx_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateBackground();
            }
        });
        downLoading = (ConfigProgressRing) DownLoadView.findViewById(R.id.pr_click);
        downLoading.setProgrssType(1);
        downLoading.setProgressListner(new ProgressListener() {

            @Override
            public void onFinish(ConfigProgress config, int id) {
                // Only id 0 counts as a successful finish; any other id leaves isLoadingFinish
                // false and notifies nobody.
                isLoadingFinish = (id == 0);
                if (null != listner && isLoadingFinish) {
                    listner.onUpdateSuccess(DeviceUpdataDialog.this, id);
                }
            }
        });
        return DownLoadView;
    }

    private View CreateTipsView() {
        LogUtils.d(TAG,"CreateTipsView");
        View TipsView = View.inflate(mContext, R.layout.layout_device_update_tips, null);
        TextView tips = (TextView) TipsView.findViewById(R.id.tv_tips);
        String str = TextUtils.isEmpty(updateFailed) ? mContext.getResources().getString(R.string.device_updated_restarts) : updateFailed;
        tips.setText(str);
        TextView igot = (TextView) TipsView.findViewById(R.id.downlodingcancel);
        igot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    listner.onIGotIt(DeviceUpdataDialog.this);
                }
                // The tips end an update, so the dismiss that follows only releases the dialog.
                cancelDone = isShowing();
                ReleaseDialog();
            }
        });
        return TipsView;
    }

    private boolean canShow() {
        // The only check is for a context; the show methods also cast it to Activity, so the
        // dialog needs an Activity context.
        if (mContext == null)
            return false;
        return true;
    }

    private void init(Context context) {
        LogUtils.d(TAG,"init");
        WeakReference<Context> context_weak = new WeakReference<Context>(context);
        // The referent is read at once into a strong field, so mContext keeps the context for the
        // dialog's lifetime.
        mContext = context_weak.get();
        // Must come before initUI, which looks up the title, content and control views in this
        // layout.
        this.setContentView(R.layout.dialog_device_updata);
        initW();
        initUI();
        // A device already updating in the background reopens straight onto the progress ring.
        if (MyApp.app.getUpdatingDeviceListManager().isUpdating(deviceId)) {
            LogUtils.d(TAG,"init DialogState_Download");
            setState(DialogState_Download);
        } else {
            LogUtils.d(TAG,"init DialogState_Default");
            setState(DialogState_Default);
        }
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    private void initW() {
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        // The dialog is 80% of the app's recorded screen width.
        p.width = (int) (MyApp.SCREENWIGHT * 0.8);
        this.getWindow().setAttributes(p);
    }

    private void initUI() {
        title = findViewById(R.id.device_updata_title);
        rlContent = findViewById(R.id.device_updatadialog_rl_content);
        llControl = findViewById(R.id.device_updatadialog_ll_control);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A backgrounded update only closes the dialog; otherwise, unless a cancel already
                // ran, any dismissal such as back or an outside touch counts as a cancel and
                // removes the device from the updating list.
                if (MyApp.app.getUpdatingDeviceListManager().isUpdating(deviceId)) {
                    ReleaseDialog();
                } else if (!cancelDone) {
                    UpadateCancel();
                }
                cancelDone = false;
            }
        });
    }

    private void initUpdateControl() {
        LogUtils.d(TAG,"initUpdateControl");
        // Looked up on every content change and null-checked, since the download and tips views
        // replace the layout that holds these buttons.
        txNextTime = (TextView) this.findViewById(R.id.device_updatadialog_tx_nexttime);
        btnUpdateNow = (Button) this.findViewById(R.id.btn_updatenow);

        if (null != txNextTime) {
            txNextTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listner)
                        listner.onNextTime(DeviceUpdataDialog.this);
                    UpadateCancel();
                }
            });
        }
        if (null != btnUpdateNow) {
            btnUpdateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listner)
                        listner.onUpdateNow(DeviceUpdataDialog.this);
                    // Notification comes first, then the next step by update_type, as described on
                    // that field.
                    if (update_type == DEVICE_UPDATE) {
                        setState(DeviceUpdataDialog.DialogState_Download);
                    } else if (update_type == SD_UPDATE) {
                        showSuccessTipsDialog();
                    } else {
                        ReleaseDialog();
                    }
                }
            });
        }
    }

    private void initCancelControl() {
        TextView tx = new TextView(mContext);
        llControl.removeAllViews();
        llControl.addView(tx);
    }

    //	show/release  Dialog
    public void showDialog() {
        LogUtils.d(TAG,"showDialog");
        if (!canShow())
            return;
        // A download in progress keeps its state; any other state is reset to the default summary,
        // rebuilding it with the current version text.
        if (state != DialogState_Download)
            setState(DialogState_Default);
        // Showing is skipped for a finishing Activity and only an error is logged.
        if (!((Activity) mContext).isFinishing())
            this.show();
        else
            LogUtil.e("showDialog " + " error");
    }

    public void showDialogNoversionInfo() {
        LogUtils.d(TAG,"showDialogNoversionInfo");
        if (!canShow())
            return;
        // Unlike showDialog, this always switches state, even away from a running download.
        setState(DialogState_Default_NoVersionInfo);
        if (!((Activity) mContext).isFinishing())
            this.show();
        else
            LogUtil.e("showDialog " + " error");
    }

    public void showDetail() {
        if (!canShow())
            return;
        setState(DialogState_Detail);
        this.show();
    }

    public void showDownloadDialog() {
        LogUtils.d(TAG,"showDownloadDialog");
        if (!canShow())
            return;
        // Entering this state builds a new progress ring and discards the old one.
        setState(DialogState_Download);
        if (!((Activity) mContext).isFinishing()) {
            this.show();
        } else {
            LogUtil.e("showDialog " + " error");
        }
    }

    public void showSuccessTipsDialog() {
        LogUtils.d(TAG,"showSuccessTipsDialog");
        if (!canShow())
            return;
        setState(DialogState_SuccessTips);
        if (!((Activity) mContext).isFinishing())
            this.show();
        else
            LogUtil.e("showDialog " + " error");
    }

    public void ReleaseDialog() {
        this.dismiss();
    }

    public void UpadateCancel() {
        LogUtils.d(TAG,"UpadateCancel");
        // Removes the device from the updating list before notifying, so a dialog opened later
        // starts in the default state.
        MyApp.app.getUpdatingDeviceListManager().deleteUpdatedDevice(deviceId);
        if (null != listner)
            listner.onCancel(this);
        // Same guard as on the tips screen: the dismiss listener must not run this cancel again.
        cancelDone = isShowing();
        ReleaseDialog();
    }

    private void UpdateBackground(){
        // Marks the device as updating, so the dismiss listener only closes and the next dialog
        // for it opens on the progress ring.
        MyApp.app.getUpdatingDeviceListManager().addUpdatingDevice(deviceId);
        ReleaseDialog();
    }

    //show Content

    private void showDefaultContent() {
        LogUtils.d(TAG,"showDefaultContent");
        View v = CreateDefaultView();
        rlContent.removeAllViews();
        rlContent.setGravity(Gravity.CENTER);
        rlContent.addView(v);
        rlContent.setPadding(0, Utils.dip2px(mContext, 14), 0, Utils.dip2px(mContext, 22));
        // Tapping the summary switches to the release notes.
        rlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(DialogState_Detail);
            }
        });
        initUpdateControl();
    }

    /**
     * Default Box Layout, no version information
     */
    private void showDefaultNoVersionContent() {
        LogUtils.d(TAG,"showDefaultNoVersionContent");
        rlContent.removeAllViews();
        rlContent.setGravity(Gravity.CENTER);
        // Clears the tap-to-details action left from the default summary, since this variant has
        // no notes to show.
        rlContent.setOnClickListener(null);
        initUpdateControl();
    }

    private void showDetailContent() {
        LogUtils.d(TAG,"showDetailContent");
        View v = CreateDetailView(VersionInfo);
        // The top padding is set before the views are swapped; the notes are left-aligned at full
        // width rather than centred like the summary.
        rlContent.setPadding(0, Utils.dip2px(mContext, 14), 0, 0);
        rlContent.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlContent.addView(v, lp);
        initUpdateControl();
    }

    private void showDownLoadingContent() {
        LogUtils.d(TAG,"showDownLoadingContent");
        View views = CreateDownLoadView();
        // Replacing the whole content view drops the title and control buttons; outside touches
        // are turned off so a tap cannot dismiss, and with it cancel, the download.
        this.setContentView(views);
        this.setCanceledOnTouchOutside(false);

    }

    private void showTips() {
        setContentView(CreateTipsView());
    }

    public void showContent(int state) {
        LogUtils.d(TAG,"showContent state:" + state);
        if (!canShow())
            return;
        switch (state) {
            case DialogState_Default:
                showDefaultContent();
                break;
            case DialogState_Default_NoVersionInfo:
                showDefaultNoVersionContent();
                break;
            case DialogState_Detail:
                showDetailContent();
                break;
            case DialogState_Download:
                // Reset before building the new ring so an earlier finish is not reported as this
                // download's result.
                isLoadingFinish = false;
                showDownLoadingContent();
                break;
            case DialogState_SuccessTips:
                showTips();
                break;
            default:
                showDefaultContent();
                break;
        }
    }


    // Dialog The basic operation methods
    public int getState() {
        return state;
    }

    /**
     * current download progress, 0 when there is no download view
     */
    public int getProgress() {
        int count = 0;
        if (null != downLoading)
            count = downLoading.getProgress();
        return count;
    }

    public void setDownLoadprogress(int TotalCount, int progress) {
        LogUtils.d(TAG,"setDownLoadprogress：" + TotalCount + "," + progress);
        // Progress is ignored outside the download state, for example while the summary or tips
        // are shown.
        if (state != DialogState_Download)
            return;
        if (downLoading != null)
            downLoading.setProgress(TotalCount, progress);
    }

    public String getNewVersion() {
        return NewVersion;
    }

    public void setNewVersion(String newver) {
        NewVersion = newver;
    }

    public String getVersionInfo() {
        return VersionInfo;
    }

    public void setVersionInfo(String s) {
        VersionInfo = s;
    }

    /**
     * set title
     *
     * @param update_title
     */
    public void setUpdateTitle(String update_title) {
        if (title != null) {
            title.setText(update_title);
        }
    }

    /**
     * set dialog state
     *
     * @param state
     */
    public void setState(int state) {
        LogUtils.d(TAG,"setState：" + state);
        // The state is stored before the content is built, so handlers in the new views see the
        // current state.
        this.state = state;
        showContent(state);
    }

    public void setOnUpdateDialogListner(onUpdateDialogListner listner) {
        this.listner = listner;
    }

    public boolean hasDialog() {
        // True while the window is showing, whatever state it is in.
        return this.isShowing();
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public void setUpdateFailStr(String updateFailed) {
        this.updateFailed = updateFailed;
    }
}
