/*
 * Builds the live-view surface of one IoT device in code, as a black FrameLayout whose children
 * stack in the order they are added: video, last picture, state text, alarm mark, cloud tip,
 * full-screen button, definition text, and the guide on top. setMonitorOwner ties it to a player
 * owner, whose status, error and snapshot callbacks drive the picture, the state text and the
 * snapshot toasts. The timed overlays use the view's own message queue, and each cancels its
 * pending hide before posting a new one. Actions the view can't complete itself go out through the
 * listener interfaces and the definition control.
 */
package com.landalia.iotvideo.monitor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.iotvideo.monitor.IoTMonitorControl;
import com.landalia.iotvideo.monitor.MonitorPlayerOwner;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.quareza.R;
import com.fenrevo.iotvideo.iotvideoplayer.IoTVideoView;

import java.io.File;
import java.util.Arrays;

/**
 * The live picture of an IoT device with its overlays: the device's last picture until the live
 * picture plays, the play state (loading, failed), an alarm mark, the cloud expiry tip, the
 * first-use guide, a full-screen switch, the picture definition (chosen from a list and handed to
 * the definition control) and the outcome of a snapshot.
 */
public class IoTMonitorView extends FrameLayout {
    /** How long the alarm mark and the cloud tip stay up. */
    public static final long ALARM_SHOW_TIME = 15_000;
    /**
     * 10000 ms; after that, mTipTimeOut hides the cloud tip and reports timeOut.
     */
    public static final long TIP_SHOW_TIME = 10_000;

    public IoTVideoView mVideoView;
    public ImageView mHeadView;
    public TextView mStateView;
    public TextView mAlarmView;
    public LinearLayout mTipView;
    public View mGuideView;
    public ImageView mFullScreenView;
    public TextView mDefinitionView;
    public IoTMonitorControl mDefinitionControl;
    public String mContactId;
    public String mDeviceName;
    /**
     * Set through setIsBack. While it is true, player errors don't replace the state text.
     */
    public boolean isBack;
    public IoTMonitorControl.Definition mDefinition;
    public MonitorPlayerOwner mOwner;
    public OnRequestChangeOrientationListener mOrientationListener;
    public OnModeClickedListener mModeClickedListener;
    public OnStatusListener mStatusListener;
    public OnWindowListener mWindowListener;
    public OnVideoViewClickListener mVideoViewClickListener;
    public OnMobileTipListener mMobileTipListener;

    public interface OnRequestChangeOrientationListener {
        /** 0 portrait, 1 landscape. */
        void onRequestChangeOrientation(int orientation);
    }

    public interface OnModeClickedListener {
        void modeClicked(IoTMonitorControl.Mode mode);
    }

    public interface OnStatusListener {
        void onStatusChanged(int status);

        void onReleasePlayer();
    }

    public interface OnWindowListener {
        void onWindowChanged();
    }

    public interface OnVideoViewClickListener {
        void clickVideoView();
    }

    public interface OnMobileTipListener {
        void close(String contactId);

        void go2BuyCloud();

        void timeOut();
    }

    public IoTMonitorView(Context context) {
        this(context, null);
    }

    public IoTMonitorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new IoTVideoView(context);
        mVideoView.setSingleTapUpListener(event -> {
            if (mVideoViewClickListener != null) {
                mVideoViewClickListener.clickVideoView();
            }
        });
        // The video is added first, so every later child draws over it.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeadView = new ImageView(context);
        mHeadView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeadView.setVisibility(GONE);
        // The last picture covers the video until status 5 hides it.
        addView(mHeadView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStateView = text(context, Color.WHITE);
        addView(mStateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mAlarmView = text(context, Color.RED);
        mAlarmView.setText(R.string.alarm);
        mAlarmView.setVisibility(GONE);
        addView(mAlarmView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mTipView = new LinearLayout(context);
        mTipView.setGravity(Gravity.CENTER_VERTICAL);
        mTipView.setBackgroundColor(0x99000000);
        mTipView.setVisibility(GONE);
        TextView tipText = text(context, Color.WHITE);
        tipText.setText(R.string.cloud_expired);
        // Tapping the tip text closes the tip and reports the device's contact id. dismissFlowTip
        // runs first, so the pending timeout doesn't also report timeOut.
        tipText.setOnClickListener(v -> {
            dismissFlowTip();
            if (mMobileTipListener != null) {
                mMobileTipListener.close(mContactId);
            }
        });
        TextView buy = text(context, Color.YELLOW);
        buy.setText(R.string.go_to_buy);
        buy.setOnClickListener(v -> {
            dismissFlowTip();
            if (mMobileTipListener != null) {
                mMobileTipListener.go2BuyCloud();
            }
        });
        mTipView.addView(tipText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTipView.addView(buy);
        addView(mTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mFullScreenView = new ImageView(context);
        mFullScreenView.setImageResource(android.R.drawable.ic_menu_crop);
        mFullScreenView.setOnClickListener(v -> {
            // The request is for the opposite of the current orientation: in landscape 0
            // (portrait) is requested, otherwise 1.
            boolean landscape = getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            if (mOrientationListener != null) {
                mOrientationListener.onRequestChangeOrientation(landscape ? 0 : 1);
            }
            if (mWindowListener != null) {
                mWindowListener.onWindowChanged();
            }
        });
        addView(mFullScreenView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        mDefinitionView = text(context, Color.WHITE);
        mDefinitionView.setBackgroundColor(0x99000000); // readable over any picture
        mDefinitionView.setOnClickListener(v -> showDefinitions());
        addView(mDefinitionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mGuideView = new View(context);
        mGuideView.setBackgroundColor(0x99000000);
        mGuideView.setVisibility(GONE);
        mGuideView.setOnClickListener(v -> {
            mGuideView.setVisibility(GONE);
            SharedPreferencesManager.getInstance().putBooleanData(getContext(), "has_show_video_play_guide", true);
        });
        // Added last, so it covers every other child and takes the tap that dismisses it. That tap
        // also saves a flag that the guide has been shown.
        addView(mGuideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private static TextView text(Context context, int color) {
        TextView textView = new TextView(context);
        textView.setTextColor(color);
        // 8 dp in pixels; for example, density 2.0 gives 16 px of padding on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public IoTVideoView getIoTVideoView() {
        return mVideoView;
    }

    public void setContactId(String contactId) {
        mContactId = contactId;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setCurrentDefinition(IoTMonitorControl.Definition definition) {
        mDefinition = definition;
        // The label is picked by the definition's ordinal, so this array has to stay in the enum's
        // order: LD 0, SD 1, HD 2.
        mDefinitionView.setText(new int[]{R.string.IoT_Auto, R.string.IoT_Fluency, R.string.IoT_HD}[definition.ordinal()]);
    }

    /** The control that carries out a definition chosen here. */
    public void setDefinitionControl(IoTMonitorControl control) {
        mDefinitionControl = control;
    }

    /**
     * Lists the definitions under the definition text; the one chosen goes to the definition
     * control and is shown.
     */
    public void showDefinitions() {
        // The popup is twice as wide as the definition text and one and a half times that width
        // tall; a text 60 px wide gives 120 × 180. The current ordinal is passed as the selected
        // index, or -1 when no definition is set.
        int width = mDefinitionView.getWidth() * 2;
        IoTListPopupWindow<IoTMonitorControl.Definition> popup = new IoTListPopupWindow<>(getContext(), width, width * 3 / 2,
                Arrays.asList(IoTMonitorControl.Definition.values()), mDefinition == null ? -1 : mDefinition.ordinal());
        popup.setOnItemSelectedListener(index -> {
            // The index maps back through values(), so the list passed to the popup has to keep
            // the enum's order.
            IoTMonitorControl.Definition definition = IoTMonitorControl.Definition.values()[index];
            // The label changes before the control is told; with no control set, only the label
            // changes.
            setCurrentDefinition(definition);
            if (mDefinitionControl != null) {
                mDefinitionControl.definitionClicked(definition);
            }
        });
        popup.showAsDropDown(mDefinitionView);
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    /**
     * Shows the first-use guide until it is tapped.
     */
    public void showGuide() {
        mGuideView.setVisibility(VISIBLE);
    }

    /**
     * Shows (or hides) the device's last picture, kept as tempHead/&lt;account&gt;/&lt;device&gt;.jpg.
     */
    public void showHead(boolean show) {
        // The path is the external storage's screenshot/tempHead folder, then the account's
        // three-number id from NpcCommon, then the contact id with .jpg.
        File head = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "screenshot"
                + File.separator + "tempHead" + File.separator + NpcCommon.mThreeNum + File.separator + mContactId + ".jpg");
        // The picture is also hidden when showing is asked but no file exists, so a device without
        // a kept picture shows the bare video area.
        if (show && head.exists()) {
            mHeadView.setImageBitmap(BitmapFactory.decodeFile(head.getAbsolutePath()));
            mHeadView.setVisibility(VISIBLE);
        } else {
            mHeadView.setVisibility(GONE);
        }
    }

    public void showAlarm(String contactId) {
        mAlarmView.setVisibility(VISIBLE);
        // Removing the pending hide first keeps the mark up for the full 15 seconds after each new
        // alarm.
        removeCallbacks(mHideAlarm);
        postDelayed(mHideAlarm, ALARM_SHOW_TIME);
    }

    public Runnable mHideAlarm = () -> mAlarmView.setVisibility(GONE);

    public void showCloudExpireTip() {
        mTipView.setVisibility(VISIBLE);
        removeCallbacks(mTipTimeOut);
        postDelayed(mTipTimeOut, TIP_SHOW_TIME);
    }

    /**
     * Runs only when the tip was left alone for TIP_SHOW_TIME. A tap on either tip text cancels it
     * through dismissFlowTip.
     */
    public Runnable mTipTimeOut = () -> {
        mTipView.setVisibility(GONE);
        if (mMobileTipListener != null) {
            mMobileTipListener.timeOut();
        }
    };

    /**
     * Cancelling the timeout as well means timeOut is reported only when nobody closed the tip.
     */
    public void dismissFlowTip() {
        removeCallbacks(mTipTimeOut);
        mTipView.setVisibility(GONE);
    }

    /**
     * Follows the owner's player: loading text while connecting, the picture when playing (5),
     * a failure text on error unless the view is being left.
     */
    public void setMonitorOwner(MonitorPlayerOwner owner) {
        mOwner = owner;
        // Status 5 hides the last picture and clears the text, 1 to 4 show the loading text, and
        // other values leave both alone. Every status is then passed on, and status 0 also raises
        // onReleasePlayer.
        owner.addStatusListener(status -> {
            if (status == 5) {
                mHeadView.setVisibility(GONE);
                mStateView.setText("");
            } else if (status >= 1 && status <= 4) {
                mStateView.setText(R.string.loading);
            }
            if (mStatusListener != null) {
                mStatusListener.onStatusChanged(status);
            }
            if (status == 0 && mStatusListener != null) {
                mStatusListener.onReleasePlayer();
            }
        });
        owner.addErrorListener(error -> {
            // While the screen is being left (isBack), failures are not shown, so leaving doesn't
            // flash a connection error.
            if (!isBack) {
                mStateView.setText(R.string.connect_failed);
            }
        });
        // Preset pictures ("_preset_point") are the preset popup's; every other snapshot is told.
        owner.addSnapShotListener((code, path) -> {
            if (path.contains("_preset_point")) {
                return;
            }
            // Code 0 shows the folder of the saved file; for a path a/b/c.jpg it shows a/b. Any
            // other code shows the failure text.
            if (code == 0) {
                T.showShort(getContext(), getContext().getString(R.string.screenshot_saved_to) + new File(path).getParent());
            } else {
                T.showShort(getContext(), R.string.screenshot_failed);
            }
        });
    }

    public void setOnRequestChangeOrientationListener(OnRequestChangeOrientationListener listener) {
        mOrientationListener = listener;
    }

    public void setOnModeClickedListener(OnModeClickedListener listener) {
        mModeClickedListener = listener;
    }

    public void setOnStatusListener(OnStatusListener listener) {
        mStatusListener = listener;
    }

    public void setOnWindowListener(OnWindowListener listener) {
        mWindowListener = listener;
    }

    public void setOnVideoViewClickListener(OnVideoViewClickListener listener) {
        mVideoViewClickListener = listener;
    }

    public void setOnMobileTipListener(OnMobileTipListener listener) {
        mMobileTipListener = listener;
    }
}
