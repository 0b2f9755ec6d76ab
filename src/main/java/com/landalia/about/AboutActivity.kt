/*
 * Shows the about screen: app version, update status, QR code saving, rating, legal pages and a
 * hidden debug dialog for overriding server hosts. On start it asks the view model for an update
 * check and observes the result, which toggles the new-version indicators and is kept in
 * updateFlag and updateResult for the check-update button. Saving the QR image and checking for
 * updates both go through requestStoragePermission, whose ACCEPT branch picks the action by
 * request type. Six taps on the logo within two seconds open DebugDialog; its confirm handler
 * validates each input, applies it to the host stores and persists the raw inputs in the
 * raltara_debug preferences, which showDebugDialog reads back to prefill the fields.
 */
package com.landalia.about

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer

import com.landalia.data.SharedPreferencesManager
import com.landalia.mvvm.MvvmBaseActivity
import com.landalia.utils.AppUpdateUtil
import com.landalia.utils.LaunchAppUtils
import com.landalia.utils.LocalUtils
import com.landalia.utils.PermissionUtils
import com.landalia.utils.T
import com.landalia.utils.Utils
import com.landalia.web.WebViewActivity
import com.landalia.widget.DebugDialog
import com.landalia.widget.ScoreDialog
import com.cydara.entity.AppUpdateResult
import com.quareza.databinding.ActivityAboutAppBinding
import com.qq.e.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.fenrevo.iotvideo.utils.LogUtils

import library.base.common.host.ServerHostStore
import library.base.common.host.P2pHostStore
import library.base.common.util.AppVersionUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AboutActivity : MvvmBaseActivity<ActivityAboutAppBinding, AboutViewModel>() {
    companion object {
        const val TAG = "AboutActivity"
        /**
         * Folder under the external storage root where the QR image is written; it is also
         * appended to the saved-location toast.
         */
        const val QRCODE_PATH = "screenshot/appqrcode"
        /**
         * Fixed file name, so at most one saved copy of the QR image exists in that folder.
         */
        const val QRCODE_NAME = "appqrcode.jpg"

        //保存二维码类型
        const val TYPE_SAVE_QRCODE = 0

        //更新APP
        const val TYPE_UPDATE_APP = 1

        //无更新
        const val NO_UPDATE = 0

        //需要更新
        const val NEED_UPDATE = 1
        const val LOCAL_CN = "cn"
    }

    //隐藏功能，设置内部参数调试功能，2秒内点击6次。
    var mHits = LongArray(6)

    //Dialog
    var scoreDialog: ScoreDialog? = null
    /**
     * Created on the first qualifying tap sequence and reused afterwards; its listener and
     * prefilled fields are applied again each time it is shown.
     */
    var debugDialog: DebugDialog? = null

    //是否有更新信息
    var updateFlag = -1
    /**
     * Decoded once in initData. If it is null, both the long-click handler and the permission
     * callback skip saving.
     */
    private var qrCode: Bitmap? = null

    //更新事件
    var updateResult: AppUpdateResult? = null
    /**
     * qrCode is decoded before initView so the long-click handler can see it. The update result
     * arrives later through the observer set up in initLiveData.
     */
    override fun initData() {
        viewModel.checkNeedUpdate()
        qrCode = BitmapFactory.decodeResource(this.resources, R.mipmap.qr_code)
        initView()
    }

    override fun initLiveData() {
        super.initLiveData()
        // Each emitted result replaces updateResult and updateFlag. NEED_UPDATE (1) shows the
        // new-version icon and arrow and hides the up-to-date text; any other flag, such as
        // NO_UPDATE (0), does the reverse.
        viewModel.checkUpdateEvent.observe(
            this,
            object : Observer<AppUpdateResult?> {
                override fun onChanged(t: AppUpdateResult?) {
                    updateResult = t
                    // A non-null result is expected here: a null emission would throw before any
                    // view changes.
                    updateFlag = t!!.updateFlag
                    if (updateFlag == NEED_UPDATE) {
                        viewDataBinding!!.ivNewVersionRightArrow.visibility = View.VISIBLE
                        viewDataBinding!!.ivNewVersion.visibility = View.VISIBLE
                        viewDataBinding!!.txUpdate.visibility = View.GONE
                    } else {
                        viewDataBinding!!.ivNewVersionRightArrow.visibility = View.GONE
                        viewDataBinding!!.ivNewVersion.visibility = View.GONE
                        viewDataBinding!!.txUpdate.visibility = View.VISIBLE
                    }
                }
            })
    }

    override fun getActivityInfo_2(): Int {
        return 4
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_app
    }

    override fun getViewModelClass(): Class<AboutViewModel> {
        return AboutViewModel::class.java
    }

    /**
     * Acts only on a dialog that exists and is showing, so calling it before the dialog is
     * created, or twice, does nothing.
     */
    private fun dismissDebugDialog() {
        if (debugDialog != null && debugDialog!!.isShowing()) {
            debugDialog!!.debugDialogDismiss()
        }
    }

    /**
     * Sends a subscribe-message request through the WeChat open SDK only when the WeChat app is
     * installed; otherwise a short toast reports that it is missing.
     */
    private fun go2Wechat() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        if (api.isWXAppInstalled) {
            val req = SubscribeMessage.Req()
            req.templateID = "6Pcnxc4hyzzN-1mWWPKPRsTRjqOZY64r9DaRUou8xGU"
            req.scene = 1023
            req.reserved = "yoosee" // 可选 该参数可用于保存关注该公众号的来源
            api.sendReq(req)
        } else {
            T.showShort(this, R.string.not_install_wechat)
        }
    }

    /**
     * Creates the rating dialog on first use and reuses it afterwards; both branches end in
     * showScoreDialog.
     */
    private fun initScoreDialog() {
        if (scoreDialog != null) {
            showScoreDialog()
        } else {
            scoreDialog = ScoreDialog(this)
            showScoreDialog()
        }
    }

    /**
     * Always hides the follow rows, the separator and the title's right text, fills the title and
     * version label, and attaches the click handlers. Each click handler reports the view to the
     * analytics helper after doing its own work.
     */
    private fun initView() {
        viewDataBinding!!.llFollow.visibility = View.GONE
        viewDataBinding!!.viewLine.visibility = View.GONE
        viewDataBinding!!.llNoWechatFollow.visibility = View.GONE
        viewDataBinding!!.title.tvRight.visibility = View.GONE
        viewDataBinding!!.title.tvSetting.text = getString(R.string.about_us)
        // The label joins the app name, a literal "v" and the stored version with no spaces; a
        // stored version of 5.0.1 makes the label end in "v5.0.1".
        viewDataBinding!!.txVersion.text =
            getString(R.string.app_name) + "v" + AppVersionUtils.getStoredAppVersion(this)
        viewDataBinding!!.tvSaveQrcode.text = getString(R.string.about_follow).toString() + "\n" + getString(R.string.about_save_qr_code)
        viewDataBinding!!.title.backBtn.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        viewDataBinding!!.rlScore.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                initScoreDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        //连续点击六次，弹出调试Dialog
        viewDataBinding!!.ivAbout.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                debug()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // The QR image is saved only after storage permission is granted. Returning false leaves
        // the long press unconsumed.
        viewDataBinding!!.ivWechatQrcode.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (qrCode != null) {
                    requestStoragePermission(TYPE_SAVE_QRCODE) //申请存储权限，进行保存二维码的操作
                }
                return false
            }
        })
        viewDataBinding!!.tvFollow.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                go2Wechat()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        viewDataBinding!!.tvUserAgreement.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                WebViewActivity.startWebViewActivity(this@AboutActivity, Utils.getUserProtocolUrl())
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        viewDataBinding!!.tvPrivacy.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                WebViewActivity.startWebViewActivity(this@AboutActivity, Utils.getPrivacyPolicyUrl())
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // Checking for updates is also gated on storage permission; what happens after the grant
        // depends on updateFlag.
        viewDataBinding!!.checkUpdate.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                requestStoragePermission(TYPE_UPDATE_APP)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    /**
     * Requests both storage permissions and routes the combined result. Only ACCEPT does work:
     * TYPE_SAVE_QRCODE saves the image, and any other type is treated as the update request.
     * Refusals only show hints, and any other result type is ignored.
     */
    private fun requestStoragePermission(requestType: Int) {
        PermissionUtils.getPermissionCombined(this@AboutActivity, object : PermissionUtils.OnPermissionCombinedResult {
            override fun onResult(requestCode: Int, type: PermissionUtils.PermissionResultType?) {
                when (type) {
                    // In the update branch, a flag of NO_UPDATE does nothing, because the observer
                    // has already shown the up-to-date text.
                    PermissionUtils.PermissionResultType.ACCEPT -> if (requestType == TYPE_SAVE_QRCODE) {
                        if (qrCode != null) {
                            saveImageToGallery(this@AboutActivity, qrCode!!)
                        }
                    } else {
                        // 如果是检查更新类型
                        if (updateFlag == -1) {
                            // -1代表用户还没有进行过检查更新的操作，这里进行检查操作
                            viewModel.checkNeedUpdate()
                        } else if (updateFlag == NEED_UPDATE) {
                            //有版本更新，弹出更新对话框
                            AppUpdateUtil.getInstance().showUpdateDialog(this@AboutActivity, updateResult)
                        }
                    }
                    // A one-time refusal shows the hint as a toast for 2000 ms; an empty hint
                    // shows nothing.
                    PermissionUtils.PermissionResultType.REFUSE_ONCE -> {
                        val hintStr = PermissionUtils.getHintStr(
                            this@AboutActivity,
                            true,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        if (!TextUtils.isEmpty(hintStr)) {
                            T.show(this@AboutActivity, hintStr, 2000)
                        }
                    }
                    // A permanent refusal shows the hint in a dialog instead, again only when the
                    // hint text is non-empty.
                    PermissionUtils.PermissionResultType.REFUSE_FOREVER -> {
                        val hintStrFinal = PermissionUtils.getHintStr(
                            this@AboutActivity,
                            false,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        if (!TextUtils.isEmpty(hintStrFinal)) PermissionUtils.showHintDialog(this@AboutActivity, hintStrFinal)
                    }
                    else -> {}
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    //保存二维码图片至相册
    private fun saveImageToGallery(context: Context, bmp: Bitmap) {
        // If the target file already exists, the method only reports the location and does not
        // overwrite the file.
        val galleryPath = File(Environment.getExternalStorageDirectory(), QRCODE_PATH)
        if (!galleryPath.exists()) galleryPath.mkdirs()
        val file = File(galleryPath, QRCODE_NAME)
        if (file.exists()) T.showShort(
            context, resources.getString(R.string.qr_already_save_at)
                    + QRCODE_PATH
        ) else {
            var fos: FileOutputStream? = null
            try {
                // fos stays null if opening the file fails, which is why the FileNotFoundException
                // branch has nothing to close.
                fos = FileOutputStream(file)
                // Quality 100 is the highest JPEG quality. If writing fails, the partial file is
                // removed and the gallery and scanner steps below are skipped.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) throw IOException()
                fos.flush()
                fos.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                file.delete()
                return
            } catch (e: IOException) {
                e.printStackTrace()
                try {
                    fos?.close()
                } catch (ignored: IOException) {
                }
                file.delete()
                return
            }
            // Reached only after a successful write. It registers the file with the gallery, asks
            // the media scanner to index it and shows the same location toast as the already-saved
            // branch.
            Utils.saveImgToGallery(QRCODE_NAME)
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse(file.absolutePath)
                )
            )
            T.showShort(
                context, resources.getString(R.string.qr_already_save_at)
                        + QRCODE_PATH
            )
        }
    }

    /**
     * Stores the input only when it is non-empty, starts with "#*" and ends with "*#"; anything
     * else is dropped without notice. For example "#*abc*#" is stored, while "abc*#" is not.
     */
    private fun saveDebugData(inputDebugData: String) {
        if (TextUtils.isEmpty(inputDebugData)) return
        if (inputDebugData.startsWith("#*") && inputDebugData.endsWith(
                "*#"
            )
        ) {
            SharedPreferencesManager.getInstance().putInputDebugData(this, inputDebugData)
        }
    }

    /**
     * Stores the three raw dialog inputs under raltara_debug, including empty or rejected values,
     * so that showDebugDialog prefills them the next time it opens.
     */
    private fun saveDebugHost(p2pHost: String, serverHost: String, addServerHost: String) {
        SharedPreferencesManager.getInstance().putData(
            this,
            "raltara_debug",
            "p2pHost",
            p2pHost
        )
        SharedPreferencesManager.getInstance().putData(
            this,
            "raltara_debug",
            "indexHost",
            serverHost
        )
        SharedPreferencesManager.getInstance().putData(
            this,
            "raltara_debug",
            "addedServerHost",
            addServerHost
        )
    }

    /**
     * 调试界面点击事件***
     */
    var debugClickListener: DebugDialog.DebugDialogClickListener =
        object : DebugDialog.DebugDialogClickListener {
            // Each field is handled on its own, and an empty field is skipped, leaving its store
            // untouched. Each non-empty field gets its own success or invalid-input toast, so up
            // to three toasts can appear. The dialog is then dismissed and all three raw inputs
            // are persisted, whether or not they were accepted.
            override fun onYesClick(
                dialog: Dialog,
                v: View,
                inputOne: String,
                inputTwo: String,
                inputThree: String
            ) {
                if (!TextUtils.isEmpty(inputOne)) {
                    //p2p
                    if (inputOne.contains("|") && inputOne.contains(".")) {
                        P2pHostStore.getInstance().addP2pHost(inputOne)
                        T.showShort(this@AboutActivity, getString(R.string.server_config_success))
                    } else {
                        T.showShort(this@AboutActivity, getString(R.string.unlegal_input))
                    }
                }
                if (!TextUtils.isEmpty(inputTwo)) {
                    //服务器地址
                    if (urlIsIllegal(inputTwo)) {
                        ServerHostStore.getInstance().setServerHost(inputTwo)
                        T.showShort(this@AboutActivity, getString(R.string.server_config_success))
                    } else {
                        if (inputTwo.startsWith("#*") && inputTwo.endsWith(
                                "*#"
                            )
                        ) {
                            //新方式
                            saveDebugData(inputTwo)
                        } else {
                            T.showShort(this@AboutActivity, getString(R.string.unlegal_input))
                        }
                    }
                }
                if (!TextUtils.isEmpty(inputThree)) {
                    //新接口
                    if (urlIsIllegal(inputThree)) {
                        ServerHostStore.getInstance().setAddedServerHost(inputThree)
                        T.showShort(this@AboutActivity, getString(R.string.server_config_success))
                    } else {
                        T.showShort(this@AboutActivity, getString(R.string.unlegal_input))
                    }
                }
                dismissDebugDialog()
                saveDebugHost(inputOne, inputTwo, inputThree)
            }

            // Cancelling discards the inputs: nothing is applied or persisted.
            override fun onNoClick(
                v: View,
                inputOne: String,
                inputTwo: String,
                inputThree: String
            ) {
                dismissDebugDialog()
            }
        }

    //显示调试界面
    fun debug() {
        // Shifts the six tap timestamps left, dropping the oldest, and records the current uptime
        // at the end. The dialog opens when the oldest of the six is within 2000 ms of now.
        // Example: taps at uptime 10000, 10300, 10600, 10900, 11200 and 11500 leave mHits[0] =
        // 10000, which is greater than 11500 - 2000 = 9500, so the dialog opens. The array is not
        // cleared, so a seventh quick tap opens it again.
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] > SystemClock.uptimeMillis() - 2000) {
            showInputDialog()
            T.showShort(this, getString(R.string.debug_tip))
        }
    }

    /**
     * Does nothing until showInputDialog has created the dialog. Outside touches and the back key
     * cannot cancel it, so it closes only through its button callbacks.
     */
    private fun showDebugDialog() {
        if (debugDialog == null) return
        debugDialog!!.setCanceledOnTouchOutside(false)
        debugDialog!!.setCancelable(false)
        val p2pconf = SharedPreferencesManager.getInstance().getData(
            this,
            "raltara_debug",
            "p2pHost"
        )
        var indexConf = SharedPreferencesManager.getInstance().getData(
            this,
            "raltara_debug",
            "indexHost"
        )

        var addServierConf = SharedPreferencesManager.getInstance().getData(
            this,
            "raltara_debug",
            "addedServerHost"
        )
        // A stored "release" value is treated as empty, and an empty value leaves the matching
        // field unchanged.
        if ("release" == indexConf) indexConf = ""
        if ("release" == addServierConf) addServierConf = ""
        if (!TextUtils.isEmpty(p2pconf)) {
            // When a stored value equals the fixed value in its comparison, the field shows
            // asterisks instead of the value; any other stored value is shown as it is.
            if ("|test-p2p.list.vendor.example" == p2pconf) {

                debugDialog!!.setEdtOneText("**********")

            } else {
                debugDialog!!.setEdtOneText(p2pconf)
            }
        }
        if (!TextUtils.isEmpty(indexConf)) {
            if ("https://webapi-test.vendor.example:443" == indexConf) {
                debugDialog!!.setEdtTwoText("**********")
            } else {
                debugDialog!!.setEdtTwoText(indexConf)
            }
        }
        if (!TextUtils.isEmpty(addServierConf)) {
            if ("https://vasapi-test.vendor.example:10443" == addServierConf) {
                debugDialog!!.setEdtThreeText("**********")
            } else {
                debugDialog!!.setEdtThreeText(addServierConf)
            }
        }
        // The listener is attached again on every showing, before show() is called.
        debugDialog!!.setDebugDialogClickListener(debugClickListener)
        debugDialog!!.show()
    }

    //设置测试的API
    private fun showInputDialog() {
        // Creates the dialog on first use and reuses it; showDebugDialog refreshes its fields from
        // preferences each time.
        if (debugDialog != null) {
            showDebugDialog()
        } else {
            debugDialog = DebugDialog(this)
            showDebugDialog()
        }
    }

    //打开评分Dialog
    private fun showScoreDialog() {
        // The listener is set after show() on every call, replacing any earlier one.
        if (scoreDialog == null) return
        scoreDialog!!.show()
        scoreDialog!!.setOnScoreListener(object : ScoreDialog.OnScoreListener {
            override fun onBad() {
                // The HELP_CENTER boolean preference chooses between two fixed feedback page
                // addresses, and the chosen page opens in WebViewActivity.
                val helpCenter = if (SharedPreferencesManager.getInstance()
                        .getBooleanData(this@AboutActivity, "HELP_CENTER")
                ) "http://203.0.113.10:8777/help/feedback.html" else "https://www.vendor.example/help/feedback.html"
                WebViewActivity.startWebViewActivity(
                    this@AboutActivity, helpCenter
                )
            }

            override fun onPraise() {
                // When findMarket returns a value, it is logged and passed to the market launcher.
                // When it returns null, a fixed store web page opens in WebViewActivity instead.
                val format = LaunchAppUtils.findMarket()
                LogUtils.d(TAG, "findMarket:$format")
                if (format != null) {
                    LaunchAppUtils.openMarketWithYoosee(this@AboutActivity, format)
                } else {
                    //跳转应用宝进行评分
                    WebViewActivity.startWebViewActivity(
                        this@AboutActivity,
                        "https://webcdn.m.qq.com/webapp/homepage/index.html#/appDetail?apkName=com.quareza&info=6354A5DC415FA981722F531F8B4C71AE"
                    )
                }
            }
        })
    }

    //是否支持微信公众号
    private fun supportWechat(): Boolean {
        //如果支持中文，并且安装了微信，则支持关注微信公众号
        return (LocalUtils.isLocalSupport(LOCAL_CN) && Utils.isWeixinAvilible(this))
    }

    /**
     * 验证用户输入的私有云地址是否合法。
     *
     * @param url 输入的地址
     */
    private fun urlIsIllegal(url: String): Boolean {
        return if (url.contains("|")) {
            val strs = url.split("\\|".toRegex()).toTypedArray()
            for (i in strs.indices) {
                if (strs[i].toHttpUrlOrNull() == null) {
                    return false
                }
            }
            true
        } else {
            url.toHttpUrlOrNull() != null
        }
    }
}
