/*
 * Shows a step-by-step guide for turning on push notifications, with the visible steps and their
 * text chosen by device manufacturer. The constructor sets the layout and reads Build.MANUFACTURER
 * before initView. initView binds the views, picks the step texts and wires each settings button
 * to a system or helper settings page. Dismissal runs a shared listener that writes the stored
 * show count. The deal-later button sets the dealLater flag first, so the count is incremented;
 * any other dismissal writes 2.
 */
package com.landalia.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltara.GWAdSDK.R;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import push.help.settings.page.SecondStepSettings;
import push.help.settings.page.ThirdStepSettings;

public class PushMesgHelpDialog extends BaseDialog {
    public Context mainContext;
    public ImageView ivClose;
    public RelativeLayout rlRemind1;
    public RelativeLayout rlRemind2;
    public RelativeLayout rlRemind3;
    public TextView txRemindCount1;
    public TextView txRemindCount2;
    public TextView txRemindCount3;
    public TextView txContent1;
    public TextView txContent2;
    public TextView txContent3;
    public TextView txSetting1;
    public TextView txSetting2;
    public TextView txSetting3;
    public TextView tx_deal_later;
    public TextView tx_deep_understand;
    public View line;

    /**
     * Compared case-insensitively against fixed names to choose the step layout; any unmatched
     * value takes the last branch.
     */
    public String manufacturer;//手机类型
    /**
     * Set only by the deal-later button and read in the dismiss listener, to choose between
     * incrementing and overwriting the show count.
     */
    public boolean dealLater = false;

    public PushMesgHelpDialog(Context context) {
        super(context);
        mainContext = context;
        setContentView(R.layout.dialog_push_mesg_help);
        manufacturer = android.os.Build.MANUFACTURER;
        initView();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        rlRemind1 = (RelativeLayout) findViewById(R.id.rl_remind_1);
        rlRemind2 = (RelativeLayout) findViewById(R.id.rl_remind_2);
        rlRemind3 = (RelativeLayout) findViewById(R.id.rl_remind_3);
        txRemindCount1 = (TextView) findViewById(R.id.tx_remind_count_1);
        txRemindCount2 = (TextView) findViewById(R.id.tx_remind_count_2);
        txRemindCount3 = (TextView) findViewById(R.id.tx_remind_count_3);

        txContent1 = (TextView) findViewById(R.id.tx_content1);
        txContent2 = (TextView) findViewById(R.id.tx_content2);
        txContent3 = (TextView) findViewById(R.id.tx_content3);

        txSetting1 = (TextView) findViewById(R.id.tx_setting_1);
        txSetting2 = (TextView) findViewById(R.id.tx_setting_2);
        txSetting3 = (TextView) findViewById(R.id.tx_setting_3);

        tx_deal_later = findViewById(R.id.tx_deal_later);
        tx_deep_understand = findViewById(R.id.tx_deep_understand);
        line = findViewById(R.id.line);

        // 如果是中文，显示“深入了解”
        if (Utils.isZh(mainContext)) {
            tx_deep_understand.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tx_deep_understand.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }

        // Some branches hide the first step and renumber the remaining two as 1 and 2, while
        // others hide the third step and fill only the first two texts. Any step text a branch
        // does not set keeps the layout's text.
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            rlRemind1.setVisibility(View.GONE);
            txRemindCount2.setText("1");
            txRemindCount3.setText("2");

            txContent2.setText(R.string.push_help_step2_other);
            txContent3.setText(R.string.push_help_step3_vivo);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            txContent1.setText(R.string.push_help_step1_vivo);
            txContent2.setText(R.string.push_help_step2_vivo);
            txContent3.setText(R.string.push_help_step3_other);
        } else if (manufacturer.equalsIgnoreCase("Meizu")) {
            rlRemind3.setVisibility(View.GONE);

            txContent1.setText(R.string.push_help_step1_default);
            txContent2.setText(R.string.push_help_step2_default);

        } else if (manufacturer.equalsIgnoreCase("OPPO")) {
            txContent1.setText(R.string.push_help_step1_vivo);
            txContent2.setText(R.string.push_help_step2_vivo);
            txContent3.setText(R.string.push_help_step3_default);
        } else if (manufacturer.equalsIgnoreCase("XIAOMI")) {
            rlRemind1.setVisibility(View.GONE);
            txRemindCount2.setText("1");
            txRemindCount3.setText("2");

            txContent2.setText(R.string.push_help_step2_vivo);
            txContent3.setText(R.string.push_help_step3_oppo);
        } else if (manufacturer.equalsIgnoreCase("samsung")) {
            rlRemind3.setVisibility(View.GONE);

            txContent1.setText(R.string.push_help_step1_other);
            txContent2.setText(R.string.push_help_step2_vivo);
        } else {
            // Unmatched manufacturers get all three step texts, but the second and third settings
            // buttons become INVISIBLE. Unlike GONE, INVISIBLE keeps their space in the layout.
            txContent1.setText(R.string.push_help_step1_vivo);
            txContent2.setText(R.string.push_help_step2_vivo);
            txContent3.setText(R.string.push_help_step3_other);
            txSetting2.setVisibility(View.INVISIBLE);
            txSetting3.setVisibility(View.INVISIBLE);
        }

        txSetting1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // For one exact brand and model pair, no settings page is opened and only the tip
                // is shown. This match is case-sensitive, unlike the manufacturer check above.
                if ("Meizu".equals(Utils.getDeviceBrand()) && "16th".equals(Utils.getSystemModel())) {
                    T.showLong(mainContext, R.string.push_help_setting_tip);
                    // The early return must record the click itself, because the tracking call at
                    // the end of the method is skipped.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                try {
                    // From API 21 the app's notification settings page is opened with package name
                    // and uid extras. Older versions open the general application details page for
                    // this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", mainContext.getPackageName());
                        intent.putExtra("app_uid", mainContext.getApplicationInfo().uid);
                        mainContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + mainContext.getPackageName()));
                        mainContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    // If no activity handles the intent or starting it fails, the button is hidden
                    // so it cannot be pressed again, and the tip is shown instead.
                    txSetting1.setVisibility(View.GONE);
                    T.showLong(mainContext, R.string.push_help_setting_tip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        txSetting2.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    // Opening is handed to a singleton helper built from the context; any
                    // exception it throws is logged and answered with the same tip.
                    SecondStepSettings.getInstance(mainContext).open();
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showLong(mainContext, R.string.push_help_setting_tip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        txSetting3.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                try {
                    // Same pattern as step two, through the third-step helper.
                    ThirdStepSettings.getInstance(mainContext).open();
                } catch (Exception e) {
                    e.printStackTrace();
                    T.showLong(mainContext, R.string.push_help_setting_tip);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tx_deal_later.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The flag must be set before dismiss, since dismiss runs the listener that reads
                // it.
                dealLater = true;
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 打开 FAQ 页面
        tx_deep_understand.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the help page in the in-app web view through the "url" extra. The
                // dismissal that follows leaves dealLater false, so the count is set to 2.
                Intent intent = new Intent(mainContext, WebViewActivity.class);
                intent.putExtra("url", "https://faq.vendor.example/help/index.html");
                mainContext.startActivity(intent);
                PushMesgHelpDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // This replaces any dismiss listener set earlier on the dialog. A caller that later sets
        // its own replaces this one, and the count is then no longer written.
        PushMesgHelpDialog.this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dealLater) {
                    // Example: a stored count of 0 becomes 1 after "later", and 1 becomes 2.
                    int pushHelpShowCount = SharedPreferencesManager.getInstance().getPushHelpShowCount(mainContext);
                    pushHelpShowCount++;
                    SharedPreferencesManager.getInstance().putPushHelpShowCount(mainContext, pushHelpShowCount);
                } else {
                    // Closing by the icon, the help link or a cancel lands here and overwrites
                    // whatever count was stored with 2.
                    SharedPreferencesManager.getInstance().putPushHelpShowCount(mainContext, 2);
                }

            }
        });
    }
}
