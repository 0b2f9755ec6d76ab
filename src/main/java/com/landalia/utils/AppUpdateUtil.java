/*
 * Drives an in-app update from the prompt through to installation. showUpdateDialog presents the
 * new version, and on confirm startDownload fetches the package on a background thread. Progress,
 * completion and failure come back to handler as message codes 17, 18 and 19. Completion calls
 * getInstallPermission, which installs at once when allowed or asks the user to open the
 * install-sources settings page. The shared context field is overwritten by each public entry
 * point, so later steps use the most recent Activity.
 */
package com.landalia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.landalia.global.MyApp;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.UpdataDialog;
import com.jwsd.libzxing.R;
import com.cydara.entity.AppUpdateResult;

import sdk.device.core.download.AppDownloadManager;
import app.netconfig.NetUtils2;

import java.io.File;

public class AppUpdateUtil {

    /**
     * Set by getInstallPermission, showUpdateDialog and startDownload;
     * startInstallPermissionSettingActivity and the handler rely on it already being set.
     */
    public Activity context;//上下文对象
    public UpdataDialog updataDialog;//软件更新对话框

    /**
     * Passed to startActivityForResult so the hosting Activity can recognise its return from the
     * settings page.
     */
    public final static int REQUEST_INSTALL_PERMISION_ID = 20;//Android o 安装权限请求码

    public static AppUpdateUtil utils;//工具类对象

    public AppUpdateUtil() {

    }

    /**
     * Lazily creates one shared instance on the first call; the public constructor still allows
     * separate instances, each with its own context and handler.
     */
    public static AppUpdateUtil getInstance() {
        if (utils == null) {
            utils = new AppUpdateUtil();
        }
        return utils;
    }

    /**
     * 启动更新软件安装权限设置页
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        context.startActivityForResult(intent, REQUEST_INSTALL_PERMISION_ID);
    }

    /**
     * 检查更新软件安装权限
     */
    public void getInstallPermission(Activity context) {
        this.context = context;
        // Below Android O there is no per-app install permission, so the APK is installed
        // directly; on O and later the dialog appears only while installs are not yet allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            final ConfirmOrCancelDialog normalDialog = new ConfirmOrCancelDialog(this.context);
            normalDialog.setTitle(context.getString(R.string.install_permission_title));
            normalDialog.setTextYes(this.context.getResources().getString(R.string.confirm_2a9));

            normalDialog.setTextNo(this.context.getResources().getString(R.string.cancel));

            normalDialog.setOnYesClickListener(new View.OnClickListener() {

                @RequiresApi(api = Build.VERSION_CODES.O)
                @Override
                public void onClick(View view) {
                    if (normalDialog != null && normalDialog.isShowing()) {
                        normalDialog.dismiss();
                    }
                    startInstallPermissionSettingActivity();
                }
            });
            normalDialog.setOnNoClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (normalDialog != null && normalDialog.isShowing()) {
                        normalDialog.dismiss();
                    }
                }
            });
            normalDialog.show();
        } else {
            installApk(this.context);
        }
    }

    /**
     * 安装软件
     */
    public void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(Environment.getExternalStorageDirectory() + "/yoosee/apk/yoosee.apk");

        // Does nothing, silently, if the downloaded file is missing, for example after a failed
        // download.
        if (!file.exists()) {
            return;
        }

        Uri string_file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI cannot be handed to another app, so a FileProvider content
            // URI with read and write grants is used instead; the authority must match a provider
            // declared for the app.
            string_file = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".externalFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(string_file, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * 更新软件安装权限交互结果
     */
    public void onSettingPermissionResult(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0更新软件安装权限设置回调
            boolean b = PermissionUtils.hasInstallPermission(activity);
            if (b) {
                installApk(activity);
            } else {
                // If the user returned without granting the permission, nothing is installed and
                // no prompt is shown again.
                return;
            }
        } else {
            installApk(activity);
        }
    }

    /**
     * 显示App更新对话框
     *
     * @param context          这个必须要传对象
     */
    public void showUpdateDialog(final Activity context, final AppUpdateResult appUpdateResult) {
        this.context = context;

        // Only one update dialog is shown at a time; a call made while it is still showing is
        // ignored.
        if (null != updataDialog && updataDialog.isShowing()) {
            return;
        }

        String version = NetUtils2.ipToString(appUpdateResult.getVersionNO());

        if (null != updataDialog && updataDialog.isShowing()) {
            return;
        }
        updataDialog = UpdataDialog.getInstence(this.context);
        updataDialog.setVersionInfo(appUpdateResult.getVerionMsg());//设置更新对话框显示信息
        updataDialog.setNewVersion(version);//设置最新版本号
        updataDialog.setUpdateTitle(this.context.getResources().getString(R.string.update_title));
        updataDialog.setUpdate_type(1);
        updataDialog.setOnUpdateDialogListner(new UpdataDialog.onUpdateDialogListner() {
            @Override
            public void onUpdateNow(UpdataDialog dialog) {
                // Reads the field rather than the parameter, so if a later call replaced the
                // Activity, the download uses that newer one.
                startDownload(AppUpdateUtil.this.context, appUpdateResult);
            }

            @Override
            public void onUpdateSuccess(UpdataDialog dialog, int v) {

            }

            @Override
            public void onNextTime(UpdataDialog dialog) {

            }

            @Override
            public void onIGotIt(UpdataDialog dialog) {

            }

            @Override
            public void onCancel(UpdataDialog dialog) {

            }
        });
        updataDialog.showDetail();
    }

    public void startDownload(Activity context, AppUpdateResult appUpdateResult) {

        this.context = context;

        // A second request made while a download is running is ignored.
        if (AppDownloadManager.getInstance().isDownloading()) {
            return;
        }

        NotificationManagerUtil.getInstance().showDownNotification(17, 0);
        T.showShort(context, R.string.update_downloading);
        new Thread() {
            @Override
            public void run() {
                // The download runs off the main thread and receives the handler, so progress and
                // results are delivered on the handler's thread.
                AppDownloadManager.getInstance().download(MyApp.app, handler, "yoosee/apk", "yoosee.apk", appUpdateResult.getURL());
            }
        }.start();
    }

    /**
     * Created during field initialisation with no Looper given, so it is bound to the thread that
     * constructs this object.
     */
    public Handler handler = new Handler() {
        long last_time = 0;

        @Override
        public void handleMessage(Message msg) {
            final int downPercent = msg.arg1;

            switch (msg.what) {
                case 17:
                    // Progress updates are throttled to one per second. Because last_time starts
                    // at 0, the first message always shows; of messages arriving 400 ms and 1200
                    // ms after it, only the 1200 ms one updates.
                    if ((System.currentTimeMillis() - last_time > 1000)) {
                        NotificationManagerUtil.getInstance().showDownNotification(msg.what, downPercent);
                        last_time = System.currentTimeMillis();
                    }
                    break;
                case 18:
                    NotificationManagerUtil.getInstance().hideDownNotification();
                    // Passes the stored Activity on, so the install prompt appears over whichever
                    // Activity last started the flow.
                    AppUpdateUtil.this.getInstallPermission(context);
                    break;
                case 19:
                    // On failure the notification stays, showing the percent carried in the
                    // failure message, and a request_failed toast is added.
                    NotificationManagerUtil.getInstance().showDownNotification(msg.what, downPercent);
                    T.showShort(AppUpdateUtil.this.context, R.string.request_failed);
                    break;
            }
        }

    };
}
