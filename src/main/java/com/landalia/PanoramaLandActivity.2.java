package com.landalia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.RequiresApi;
import app.netconfig.ActionTrackUtil;
import com.landalia.data.Contact;
import com.landalia.global.AppConfig;
import com.landalia.utils.T;
import com.landalia.utils.UpdatePwdManger;
import com.landalia.utils.Utils;
import com.landalia.utils.WeakHandler;
import com.landalia.widget.MoniterTimeTextview;
import com.landalia.widget.MonitorLoadErrorView;
import com.landalia.widget.MonitorTitleView;
import com.landalia.widget.RelativeP2PView;
import com.p2p.core.pano.BasePanoActivity;
import java.util.ArrayList;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class PanoramaLandActivity extends BasePanoActivity implements View.OnClickListener, UpdatePwdManger.OnUpdatePwdDialogListener, WeakHandler.IHandler {

    public Contact contact;
    public Context context;
    public MonitorLoadErrorView loadErrorView;
    public MoniterTimeTextview TimeTextView;
    public int screenOrientation; // 2横屏  1竖屏
    public ArrayList<String> multiList;
    public boolean needUpdatePwd;

    public boolean isMonitoring = false;

    public RelativeP2PView layout_p2p;

    /**
     * Push-to-talk: press starts talking only while monitoring, and release ends it. Returning
     * false on ACTION_DOWN when not monitoring means the view never receives the matching
     * ACTION_UP, so noSpeak is not called.
     */
    public View.OnTouchListener speakListner = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    if (!isMonitoring) {
                        return false;
                    }
                    if (screenOrientation == 1) {
                        ActionTrackUtil.trackEvent(context, "monitor_vertical_intercom1", "TJ_MONITOR_VERTICAL_INTERCOM1");
                    } else {
                        ActionTrackUtil.trackEvent(context, "monitor_full_intercom1", "TJ_MONITOR_FULL_INTERCOM1");
                    }
                    requestAudioPermission();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    noSpeak();
                    return true;
                }
                // A cancelled gesture returns without calling noSpeak, unlike ACTION_UP.
                case MotionEvent.ACTION_CANCEL: {
                    return false;
                }
            }
            return false;
        }
    };




    /**
     * Message 1000 shows the newest screenshot of this contact and a toast with its folder. It
     * assumes at least one screenshot path exists for contact.contactId, because get(0) fails on
     * an empty list.
     */
    public Handler CopyImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1000: {

                    final ArrayList<String> imagePaths = Utils.getScreenShotImagePath(contact.contactId, 1);

                    String path = imagePaths.get(0);
                    layout_p2p.showScreenShotImageView(path, screenOrientation, 1.0F);


                    T.showShort(context, getResources().getString(2131821066) + AppConfig.Relese.SCREENSHORT);

                    // Turns off the drawing cache on the time overlay after the screenshot has
                    // been shown.
                    if (TimeTextView != null) TimeTextView.setDrawingCacheEnabled(false);

                    break;
                }
                default:

                    break;
            }
            return false;
        }

    });

    /**
     * Back from landscape returns to the multi-view monitor when a list of devices is present;
     * otherwise it only rotates this activity to portrait.
     */
    public MonitorTitleView.backClickListener backClickListener = new MonitorTitleView.backClickListener() {


        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onback() {
            if (multiList != null && multiList.size() > 0) {
                toMultiMonitor();
            } else {

                ActionTrackUtil.trackEvent(context, "monitor_full_to_vertical", "TJ_MONITOR_FULL_TO_VERTICAL");


                PanoramaLandActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }


        }
    };

    /**
     * Retry reconnects the way the session needs: a pending password update restarts monitoring,
     * otherwise the device is called again. The error view then switches to its loading state and
     * stays visible.
     */
    public MonitorLoadErrorView.refreshClickListener refreshClickListener = new MonitorLoadErrorView.refreshClickListener() {


        @Override
        public void onRefresh() {
            if (needUpdatePwd) {
                startMonitor();
            } else {
                callDevice();
            }
            loadErrorView.setLoading();
            loadErrorView.setVisibility(View.VISIBLE);

        }
    };

}
