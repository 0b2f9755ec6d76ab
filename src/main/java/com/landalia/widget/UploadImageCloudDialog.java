/*
 * A consent-style dialog: the user must tick a checkbox before the get button becomes clickable.
 * The close icon, cancel text, privacy text and get button each report back through one
 * OnDialogItemClickListener. The constructor inflates the layout, looks up the views, then wires
 * their listeners, so every view field is non-null once construction ends. The type field, set
 * through setType, rewrites the texts for type 1 and also picks which pair of analytics event
 * names the checkbox sends. Clicks are also reported to the Sensors Analytics SDK.
 */
package com.landalia.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenia.chinacomponent.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.netconfig.ActionTrackUtil;

public class UploadImageCloudDialog extends BaseDialog{

    public TextView title;
    public View line;
    public TextView content;
    public LinearLayout agreement_ll;
    public TextView private_tv;
    public ImageView close_iv;
    public CheckBox cb;
    public TextView get_tv;
    public TextView cancel;
    public View line2;
    /**
     * May stay null: every click handler checks it before calling, so the dialog still dismisses
     * without a listener.
     */
    public OnDialogItemClickListener itemClickListener;
    public Context mContext;
    /**
     * Read on each checkbox change rather than at construction, so calling setType later still
     * changes which events are sent.
     */
    public int type=0;

    public UploadImageCloudDialog(Context context){
        this(context, R.style.dialog_no_title);
    }



    public UploadImageCloudDialog(Context context, int theme) {
        super(context,theme);
        this.mContext = context;
        // The layout must be set before initView, because findViewById searches it. initView must
        // run before initData, which attaches listeners to the views it found.
        setContentView(R.layout.dialog_upload_image_cloud);
        initView();
        initData();
    }

    private void initData() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancel and the close icon take the same path: notify onCloseClick first, then
                // dismiss.
                if (null!=itemClickListener){
                    itemClickListener.onCloseClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (null!=itemClickListener){
                    itemClickListener.onCloseClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked enables get_tv and turns it blue; unchecked disables it and turns it
                // gray. Any type other than 1 sends the monitor event names.
                if (b){
                    if (type==1){
                        ActionTrackUtil.trackEvent(mContext,"check_picture_cloud","CHECK_PICTURE_CLOUD");
                    }else {
                        ActionTrackUtil.trackEvent(mContext,"check_picture_cloud_monitor","CHECK_PICTURE_CLOUD_MONITOR");
                    }
                    get_tv.setTextColor(mContext.getResources().getColor(R.color.btn_blue_color));
                    get_tv.setClickable(true);
                }else {
                    if (type==1){
                        ActionTrackUtil.trackEvent(mContext,"uncheck_picture_cloud","UNCHECK_PICTURE_CLOUD");
                    }else {
                        ActionTrackUtil.trackEvent(mContext,"uncheck_picture_cloud_monitor","UNCHECK_PICTURE_CLOUD_MONITOR");

                    }
                    get_tv.setTextColor(mContext.getResources().getColor(R.color.btn_gray_color_1de));
                    get_tv.setClickable(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        private_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Unlike the other handlers this one does not dismiss, so the dialog stays open
                // after onPrivateClick.
                if (null!=itemClickListener){
                    itemClickListener.onPrivateClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        get_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // get_tv is clickable only while cb is checked, so this path is reached only after
                // the box is ticked.
                if (null!=itemClickListener){
                    itemClickListener.onGetClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // setOnClickListener makes a view clickable, so this line must come after it for get_tv to
        // start disabled while cb is unchecked. The text colour is not touched here.
        get_tv.setClickable(cb.isChecked());

    }

    private void initView() {
        close_iv = (ImageView) findViewById(R.id.close_iv);
        agreement_ll = (LinearLayout) findViewById(R.id.agreement_ll);
        cb = (CheckBox) findViewById(R.id.cb);
        private_tv = (TextView) findViewById(R.id.private_tv);
        get_tv = (TextView) findViewById(R.id.get_tv);
        title = (TextView) findViewById(R.id.title);
        line = findViewById(R.id.line);
        line2 = findViewById(R.id.line2);
        content = (TextView) findViewById(R.id.content);
        cancel = (TextView) findViewById(R.id.cancel);
    }

    public interface OnDialogItemClickListener {
        void onCloseClick();
        void onPrivateClick();
        void onGetClick();
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener dialogItemClickListener) {
        itemClickListener = dialogItemClickListener;
    }

    /**
     * Only type 1 changes the layout. It hides both divider lines and the cancel text, leaving the
     * close icon as the way out, and fills name into the content format string. Other values only
     * set the field.
     */
    public void setType(int type, String name) {
        this.type = type;
        if (type==1){
            line.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            title.setText(R.string.ai_ai_cloud_content);
            content.setText(String.format(mContext.getResources().getString(R.string.ai_monitor_cloud_service_des),name));
            get_tv.setText(R.string.open_the_service);
        }
    }
}
