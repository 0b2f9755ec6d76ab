/*
 * Hosts a web page in a CommWebView and connects it to native actions: payment, sharing, device
 * screens, cloud playback, app update, image picking and a token for the charge pages. initData
 * reads the launch extras first, which fix the start URL, the bar colours and the session script
 * and JSON built by WebViewModel. The page calls native code through the two JavaScript
 * interfaces, and the view model exposes events that initLiveData routes to the private handlers
 * here. Most handlers load a URL, start another activity or call back into the page. Navigation is
 * filtered by a WebViewClient that has a separate mode for start URLs containing "qiyu". The back
 * key walks history until an index page or a pay result page decides whether to reload or close.
 */
package com.landalia.web

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.landalia.CommWebView
import com.landalia.R
import com.landalia.VasPlayBackListActivity
import com.landalia.WebViewCallback
import com.landalia.activity.FeedBackActivity
import com.landalia.activity.MainControlActivity
import com.landalia.data.Contact
import com.landalia.data.SharedPreferencesManager
import com.landalia.data.ShowDialogMsgBean
import com.landalia.fragment.message.cloud.CloudMsgModelImpl
import com.landalia.global.AppConfig
import com.landalia.global.FList
import com.landalia.global.MyApp
import com.landalia.global.NpcCommon
import com.landalia.global.WebApiConstants
import com.landalia.iotvideo.ui.playback.IotVideoPlaybackActivity
import com.landalia.iotvideo.util.utils.IoTUtils
import com.landalia.iotvideo.util.utils.systemmsg.SystemWebJSInterface
import com.landalia.mvvm.MvvmBaseActivity
import com.landalia.utils.AppUpdateUtil
import com.landalia.utils.LaunchMinProgramUtil
import com.landalia.utils.MiPictureHelper
import com.landalia.utils.PermissionUtils
import com.landalia.utils.PhotoUtils
import com.landalia.utils.SelectImageUtil
import com.landalia.utils.T
import com.landalia.utils.Utils
import com.landalia.utils.VasGetInfoUtils
import com.landalia.widget.SaveImagePopWindow
import com.cydara.entity.AppUpdateResult
import com.cydara.entity.HttpMode
import com.quareza.databinding.ActivityWebviewBinding
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.fenrevo.iotvideo.utils.LogUtils
import com.landalia.widget.SharePopWindow
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * GetToken and tokenTnvalid run on a WebView background thread rather than the UI thread, so they
 * pass WebView work to runOnUiThread and read the page host through the volatile pageHost.
 */
class WebViewActivity : MvvmBaseActivity<ActivityWebviewBinding, WebViewModel>() {

    /**
     * Start URL from the URL extra, possibly rewritten for the 4g pages. It picks the bar colours,
     * counts as an index page on back, is the reload target after a 4g pay result and is the host
     * GetToken accepts. In qiyu mode qiyuOverride swaps it briefly for the clicked URL.
     */
    private var url: String = ""
    /**
     * Shown in the title bar; if it is still empty when loading completes, onProgressChanged fills
     * it from the page's own title.
     */
    private var title: String = ""

    /**
     * Script from WebViewModel.setSession, run in the page on every progress update except on the
     * host tested in onProgressChanged; lateinit and assigned only in getIntentInfo.
     */
    private lateinit var session: String
    /**
     * JSON from initSessionJson, passed to the page's appCallJS function each time
     * requestSessionEvent fires.
     */
    private lateinit var sessionJson: String
    /**
     * Device looked up from the CURRENT_DEVICE extra; it stays null when the extra is empty, and
     * then back on a pay result page closes the screen instead of reloading.
     */
    private var contact : Contact? = null
    /**
     * Set once a payment starts or the page reports "pay"; onDestroy then queries the value-added
     * permissions of all devices again.
     */
    private var isHaveInPay = false
    private var isWhiteTitle = false
    /**
     * Set before a load requested by the page or by a token redirect; at progress 100 the history
     * is cleared and the flag reset, so back cannot return to pages before that load.
     */
    private var isJsCallOpen = false

    /**
     * Chosen in initData from the HTTP mode; a navigation to exactly this URL is blocked in
     * shouldOverrideUrlLoading, and the URL marks the special case in handleBackView.
     */
    private var payResultUrl: String? = null
    // Host of the page now loading, kept for GetToken (JavascriptInterface methods run off the UI thread)
    @Volatile private var pageHost: String? = null

    /**
     * Callback from the last onShowFileChooser; onActivityResult and compressPicture answer it
     * with one URI or with null.
     */
    var chooseFileCallback: ValueCallback<Array<Uri?>>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun getActivityInfo_2(): Int {
        return 134
    }


    /**
     * Order matters: getIntentInfo sets url and isWhiteTitle, which setStatusBarColor reads, and
     * initJsCallBack must run before initView, which passes viewModel.jsCallBack to
     * SystemWebJSInterface.
     */
    override fun initData() {
        getIntentInfo()
        setStatusBarColor()
        payResultUrl = if (AppConfig.httpMode == HttpMode.DEBUG) {
            "https://saas-trade-develop.devicehub.example/h5/vas/#/payresult"
        } else {
            WebApiConstants.AddedServer.KEY_IOT_ADDED_SERVER_PAY_RESULT_URL
        }
        viewModel.initJsCallBack()
        initView()
    }

    /**
     * Missing extras read back as null, or false for WHITE_TITLE, so the shorter
     * startWebViewActivity overloads just leave those session parts null.
     */
    private fun getIntentInfo() {
        intent?.apply {
            val promotionId = getStringExtra(PROMOTION_ID)
            val promotionName = getStringExtra(PROMOTION_NAME)
            getStringExtra(URL)?.let {
                url = it
                // A start URL under either 4g default page prefix is replaced by the URL that
                // WebApiConstants.getFourCardServerUrl builds from it.
                if (url.contains("https://trade.devicehub.example/h5/4g/default/#/")
                    || url.contains("https://saas-trade-develop.devicehub.example/h5/4g/default/#/")) {
                    url = WebApiConstants.getFourCardServerUrl(url)!!
                }
                LogUtils.d(TAG, "start webView url:$url")
            }
            val deviceList = getStringExtra(DEVICE_LIST)
            val currentDeviceUid = getStringExtra(CURRENT_DEVICE)
            if (!TextUtils.isEmpty(currentDeviceUid)) {
                contact = VasGetInfoUtils.getCurDeviceInfo(currentDeviceUid)
            }
            getStringExtra(TITLE)?.let {
                title = it
            }
            isWhiteTitle = getBooleanExtra(WHITE_TITLE, false)
            val detectStatus = getStringExtra(DETECT_STATUS)
            val fromPage = getStringExtra("fromPage")
            // The script and the JSON carry the same promotion, device, detect status and page
            // data; only setSession also receives the device list.
            session = viewModel.setSession(promotionId, promotionName,deviceList,
                currentDeviceUid,detectStatus,fromPage)
            sessionJson = viewModel.initSessionJson(promotionId,promotionName,currentDeviceUid,detectStatus,fromPage)
            IoTUtils.longLog(TAG, "webView session:$session")
            IoTUtils.longLog(TAG, "webView sessionJson:$sessionJson")
        }
    }

    /**
     * FLAG_TRANSLUCENT_STATUS must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added for
     * window.statusBarColor to take effect. The white title case uses Utils.setStatusColor;
     * otherwise a URL that vasIndex accepts gets the blue colour and any other URL the dark one,
     * matching initView's title bar.
     */
    private fun setStatusBarColor() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (isWhiteTitle) {
            Utils.setStatusColor(this, com.raltara.GWAdSDK.R.color.white)
        } else {
            if (vasIndex(url!!)) {
                window.statusBarColor = resources.getColor(R.color.w_ff2d85f7)
            }else{
                window.statusBarColor = resources.getColor(R.color.w_ff3a4164)
            }
        }
    }

    /**
     * Each observer unpacks a map from the view model by fixed keys with unchecked casts, so a
     * missing key or a value of another type throws when the event arrives.
     */
    override fun initLiveData() {
        super.initLiveData()
        viewModel.oneParamEvent.observe(this, Observer {
            val type = it["param_type"] as Int
            switchType(type, it)
        })
        viewModel.appUpdateEvent.observe(this, Observer {
            // A non-null value is an update to offer in a dialog; null leads to httpUpdate, which
            // asks for storage permission before calling viewModel.appUpdate.
            if (null != it) AppUpdateUtil.getInstance().showUpdateDialog(this, it as AppUpdateResult)
            else httpUpdate()
        })
        viewModel.shareEvent.observe(this, Observer {
            val shareUrl = it["share_url"] as String
            val shareTitle = it["share_title"] as String
            val shareMessage = it["share_message"] as String
            shareLink(shareMessage, shareTitle, shareUrl)
        })
        viewModel.payEvent.observe(this, Observer {
            val payWay = it["pay_way"] as String
            val payData = it["pay_data"] as String
            // Set before dispatch, so onDestroy refreshes permissions even when the pay way is
            // neither "WX" nor "Ali", in which case nothing else happens.
            isHaveInPay = true
            when (payWay) {
                "WX" -> {
                    wxPay(payData!!)
                }
                "Ali" -> {
                    aliPay(payData!!)
                }
            }
        })
        viewModel.openWXProgramEvent.observe(this, Observer {
            val miniProgramType = it["mini_Program_Type"] as Int
            val userName = it["user_name"] as String
            val path = it["path"] as String
            val extMsg = it["extMsg"] as String
            LaunchMinProgramUtil.launch(this, miniProgramType, userName, path, extMsg)
        })

        viewModel.requestSessionEvent.observe(this, Observer {
            // The page's request for its session is answered with sessionJson through appCallJs,
            // not with the session script.
            appCallJs(APP_CALL_JS_FUNCTION_NAME,sessionJson)
        })
    }

    /**
     * Title bar colours follow the same three cases as setStatusBarColor. The back arrow ivBack
     * always closes the screen, while backBtn walks the WebView history through handleBackView.
     */
    private fun initView() {
        if (isWhiteTitle) {
            viewDataBinding.ivBack.setImageResource(R.mipmap.ic_white_title_iv_back_selector)
            viewDataBinding.backBtn.setImageResource(R.mipmap.ic_white_title_back_btn_selector)
            viewDataBinding.layoutTitle.setBackgroundColor(Color.WHITE)
            viewDataBinding.tvTitle.setTextColor(Color.BLACK)
        } else {
            if (vasIndex(url!!)) {
                viewDataBinding.layoutTitle.setBackgroundColor(resources.getColor(R.color.w_ff2d85f7))
                viewDataBinding.tvTitle.setTextColor(resources.getColor(R.color.jpaas_white))
            } else {
                viewDataBinding.layoutTitle.setBackgroundColor(resources.getColor(R.color.w_ff3a4164))
                viewDataBinding.tvTitle.setTextColor(Color.WHITE)
            }
        }
        setTitle()
        viewDataBinding.ivBack.setOnClickListener {
            finish()
        }
        viewDataBinding.backBtn.setOnClickListener { handleBackView() }
        viewDataBinding.cwvWebview.setNetErrorConfig(CommWebView.NetErrorConfig.DEFAULT_BUTTON)
        viewDataBinding.cwvWebview.setOnVedioFullScreenListener(object :
            CommWebView.OnVedioFullScreenListener {
            override fun onQuitFullScreen() {
                this@WebViewActivity.quitFullScreen()
            }

            override fun onSetFullScreen() {
                this@WebViewActivity.setFullScreen()
            }
        })
        // The page reaches native code as window.nativeObj, handled by SystemWebJSInterface with
        // the model's jsCallBack, and as window.jsInterface for the token methods in
        // UnKnowJsInterface.
        viewDataBinding.cwvWebview.setCurWebUrl(url)
            .addJavascriptInterface(SystemWebJSInterface(this, viewModel.jsCallBack), "nativeObj")
            .addJavascriptInterface(UnKnowJsInterface(), "jsInterface")
            .startCallback(WebCallBack())

        // Set on the inner WebView after CommWebView is configured, so the handlers below decide
        // navigation and errors for this screen.
        viewDataBinding.cwvWebview.webview.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL. The parameter url shadows the
            // field; the qiyu test reads the field, that is the start URL, so every navigation
            // from a qiyu start page goes through qiyuOverride.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                LogUtils.d(TAG, "shouldOverrideUrlLoading ,loadUrl=$url")
                if (TextUtils.isEmpty(url)) return false
                if (this@WebViewActivity.url.contains("qiyu")) {
                    return qiyuOverride(view, url!!)
                } else if (url != null) {
                    try {
                        if (url.startsWith(ALI_URL) || url.startsWith(WEIXIN_URL) || url.startsWith(TEL_URL)) {
                            LogUtils.d(TAG, "wx ali pay shouldOverrideUrlLoading url：$url")
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            return true
                        }
                        // Only an exact match is blocked, so navigation here never loads the pay
                        // result page.
                        if (payResultUrl == url) {
                            LogUtils.d(TAG, "shouldOverrideUrlLoading PAY_RESULT url：$url")
                            return true
                        }

                    } catch (ex: Exception) {
                        LogUtils.d(TAG, "shouldOverrideUrlLoading error:$ex")
                        return true
                    }
                }

                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                LogUtils.d(TAG, "webView onPageFinished:$url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                LogUtils.d(TAG, "webView start:$url")
                // Recorded when loading starts, before scripts on the new page can call GetToken;
                // a null URL clears it, and GetToken then returns an empty string.
                pageHost = url?.let { Uri.parse(it).host }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?,
            ) {
                // This older overload reports network-level failures and swaps in the error page
                // from the web_error_page string; HTTP status errors below are only logged.
                LogUtils.e(TAG, "webView onReceivedHttpError:$errorCode,failingUrl:$failingUrl")
                reloadUrl(getString(R.string.web_error_page))
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                LogUtils.e(TAG, "webView onReceivedHttpError:$errorResponse,request:$request")
            }
        }

        viewDataBinding.cwvWebview.webview.webChromeClient = object : WebChromeClient() {
            // Returning true commits the app to answering filePathCallback, which happens later in
            // onActivityResult, directly or after compressPicture. Only JPEG content is offered,
            // and the request code depends on whether the device runs KitKat (API 19) or later.
            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri?>>?, fileChooserParams: FileChooserParams?): Boolean {
                LogUtils.d(TAG, "onShowFileChooser")
                chooseFileCallback = filePathCallback
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "image/jpeg"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    startActivityForResult(i, CODE_GALLERY_REQUEST)
                } else {
                    startActivityForResult(i, CODE_GALLERY)
                }
                return true
            }

            override fun onProgressChanged(view: WebView?, progress: Int) {
                LogUtils.d(TAG, "onProgressChanged:$progress")
                // Runs on every progress step, not only at 100, so the script below may run
                // several times per load. On the host tested here two page elements are hidden by
                // id; any other page gets the session script again.
                if (viewDataBinding.cwvWebview.curWebUrl.contains("www.wjx.top")) {
                    viewDataBinding.cwvWebview.evaluateJavascript( "document.getElementById(\"toptitle\").style.display = \"none\";document.getElementById(\"divAward\").style.display = \"none\";",
                        ValueCallback<String> {
                            LogUtils.d(TAG, "wjx evaluateJavascript:$it")
                        })
                } else {
                    viewDataBinding.cwvWebview.evaluateJavascript( this@WebViewActivity.session,
                        ValueCallback<String> {
                            LogUtils.d(TAG, "onReceiveValue:$it")
                        })
                }
                // At 100 the bar hides, and an empty title is replaced by the page title; after
                // that the title is non-empty, so this happens once.
                if (100 == progress) {
                    viewDataBinding.pbLoadProgress.visibility = View.GONE
                    if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(viewDataBinding.cwvWebview.webview.title)) {
                        title = viewDataBinding.cwvWebview.webview.title
                        setTitle()
                    }
                    // Clearing here makes the page loaded through reloadUrl the new bottom of the
                    // history, so back finishes the screen instead of returning to earlier pages.
                    if (isJsCallOpen){
                        viewDataBinding.cwvWebview.webview.clearHistory()
                        isJsCallOpen = false
                    }
                } else {
                    viewDataBinding.pbLoadProgress.visibility = View.VISIBLE
                    viewDataBinding.pbLoadProgress.progress = progress
                }
            }

        }
    }

    /**
     * Runs in lifecycleScope and requests both storage permissions. Only ACCEPT starts
     * viewModel.appUpdate. A one-time refusal shows a toast hint and a permanent refusal a hint
     * dialog, each only when getHintStr returns text. A null result type does nothing.
     */
    private fun httpUpdate() {
        lifecycleScope.launch {
            PermissionUtils.getPermissionCombined(this@WebViewActivity, object : PermissionUtils.OnPermissionCombinedResult{

                override fun onResult(requestAllResult: Int, resultType: PermissionUtils.PermissionResultType?) {
                    if (resultType != null) {
                        when (resultType) {
                            PermissionUtils.PermissionResultType.ACCEPT -> {
                                viewModel.appUpdate()
                            }
                            PermissionUtils.PermissionResultType.REFUSE_ONCE -> {
                                val hintStr = PermissionUtils.getHintStr(this@WebViewActivity, true, Manifest.permission.READ_EXTERNAL_STORAGE)
                                if (!TextUtils.isEmpty(hintStr)) T.showShort(this@WebViewActivity, hintStr)
                            }
                            PermissionUtils.PermissionResultType.REFUSE_FOREVER -> {
                                val hintStr = PermissionUtils.getHintStr(this@WebViewActivity, false, Manifest.permission.READ_EXTERNAL_STORAGE)
                                if (!TextUtils.isEmpty(hintStr)) PermissionUtils.showHintDialog(this@WebViewActivity, hintStr)
                            }
                        }
                    }
                }

            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }


    /**
     * The feedback button shows only when the title equals the SHARE_GUIDE_DETAIL_TITLE string;
     * the title text is displayed as given.
     */
    private fun setTitle() {
        if (!TextUtils.isEmpty(title) && getString(R.string.SHARE_GUIDE_DETAIL_TITLE) == title) {
            viewDataBinding.ivFeedBack.visibility = View.VISIBLE
            viewDataBinding.ivFeedBack.setOnClickListener {
                val intent = Intent(this@WebViewActivity, FeedBackActivity::class.java)
                startActivity(intent)
            }
        } else {
            viewDataBinding.ivFeedBack.visibility = View.GONE
        }
        if (title.length >= 15) {
            val tempTitle = title.substring(0, 15) + "..."
        }
        viewDataBinding.tvTitle.text = title
    }

    /**
     * Called when the video leaves full screen: restores the title bar, portrait orientation and
     * visible system UI.
     */
    private fun quitFullScreen() {
        viewDataBinding.layoutTitle.visibility = View.VISIBLE
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Called by CommWebView's full-screen listener: hides the title bar, sets FLAG_FULLSCREEN and
     * forces landscape.
     */
    private fun setFullScreen() {
        viewDataBinding.layoutTitle.visibility = View.GONE
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Compares exact strings: true for the getIoTVasServerUrl page, the develop vas default page,
     * the bare INDEX_URL string or the start URL. Example: with start URL A, a current URL of A
     * plus an extra fragment does not match and is treated as a normal page.
     */
    private fun indexPage(webUrl: String?): Boolean {
        LogUtils.d(TAG, String.format("indexPage webUrl: %s", webUrl))
        return WebApiConstants.getIoTVasServerUrl() == webUrl || "https://saas-trade-develop.devicehub.example/h5/vas/default/#/" == webUrl || INDEX_URL == webUrl || webUrl == url
    }

    override fun getViewModelClass(): Class<WebViewModel> {
        return WebViewModel::class.java
    }

    /**
     * Returns true when back was handled inside the page. Cases in order: on a pay result page
     * (exactly payResultUrl, or any URL containing both "4g" and "payresult") it reloads a home
     * page if contact is known and closes otherwise; else it goes back while history exists and
     * the page is not an index page; else it closes.
     */
    private fun handleBackView():Boolean {
        viewDataBinding.cwvWebview ?: return false
        val currentWebUrl = viewDataBinding.cwvWebview.webview.url
        LogUtils.d(TAG,"currentWebUrl:$currentWebUrl\n,payResultUrl:$payResultUrl")
        LogUtils.d(TAG,"isFirstLoadUrl:${indexPage(viewDataBinding.cwvWebview.webview.url)}，“goOnUrl:$url")
        if (payResultUrl != null && (payResultUrl == currentWebUrl ||
                    (currentWebUrl != null && currentWebUrl.contains("4g") && currentWebUrl.contains("payresult")))) {
            if (null != contact){
                // The exact pay result page goes to the IoT value-added home, or to the
                // value-added home when the contact is not an IoT device. The 4g result page
                // reloads the start URL instead, because the local url exists only in the inner
                // branch and the else reads the field.
                if (payResultUrl == currentWebUrl){
                    var url = WebApiConstants.getIoTVasServerUrl()
                    if (contact?.let { Utils.isIoTDevice(it) } == false){
                        url = WebApiConstants.AddedServer.KEY_VALUEADDED_HOME
                    }
                    reloadUrl(url)
                }else{
                    reloadUrl(url)
                }
                return true
            } else finish()
        } else if (viewDataBinding.cwvWebview.canGoBack() && !indexPage(viewDataBinding.cwvWebview.webview.url)) {
            LogUtils.d(TAG, "webView goBack")
            viewDataBinding.cwvWebview.goBack()
            return true
        } else{
            LogUtils.d(TAG, "webView finish")
            finish()
        }
        return false
    }

    /**
     * Back returns handleBackView's answer; any other key returns false without calling
     * super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when(keyCode){
            KeyEvent.KEYCODE_BACK -> {
                handleBackView()
            }else->{
                return false
            }
        }
    }

    /**
     * Hands the URL to the system with ACTION_VIEW; page requests of type 1 use it.
     */
    private fun openView(viewUrl: String) {
        val uri = Uri.parse(viewUrl)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        startActivity(intent)
    }

    /**
     * Chooses the blue colour scheme: true when the URL contains "vas/" or "devicehub"; an empty
     * URL gives false.
     */
    private fun vasIndex(indexUrl: String): Boolean {
        return if (TextUtils.isEmpty(indexUrl)) {
            false
        } else indexUrl.contains("vas/") || indexUrl.contains("devicehub")
    }

    /**
     * curWebUrl is updated before loading so that CommWebView and onProgressChanged see the new
     * target; loadUrl2 reports the load to the Sensors analytics SDK.
     */
    private fun reloadUrl(targetUrl: String) {
        LogUtils.d(TAG, "reloadUrl：$targetUrl")
        if (viewDataBinding.cwvWebview != null) {
            viewDataBinding.cwvWebview.curWebUrl = targetUrl
            val webView = viewDataBinding.cwvWebview.webview
            webView.loadUrl(targetUrl)
            SensorsDataAutoTrackHelper.loadUrl2(webView, targetUrl)
        }
    }

    override fun onPause() {
        super.onPause()
        viewDataBinding.cwvWebview.webview.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewDataBinding.cwvWebview.webview.onResume()
    }

    /**
     * After a payment the device permissions are queried again; the broadcast goes out on every
     * exit, and the WebView is released last.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isHaveInPay) {
            LogUtils.d(TAG,"load vas permission")
            loadPermission()
        }
        sendBroadcast(Intent("iot_check_device_cloud"))
        viewDataBinding.cwvWebview.releaseWebview()
    }

    /**
     * IoT devices open the IoT playback screen after last playback type 0 is stored for the
     * contact; other devices open the VAS playback list with the cloud flags set. This screen
     * closes in both cases.
     */
    private fun openCloudPlayback(contact: Contact) {
        if (Utils.isIoTDevice(contact)) {
            SharedPreferencesManager.getInstance().putLastPlayBackType(
                MyApp.app, contact.contactId,
                0
            )
            val intent = Intent(this, IotVideoPlaybackActivity::class.java)
            intent.putExtra("put_contact", contact)
            intent.putExtra("need_show_cloud_playback", contact.isSupportVas)
            intent.putExtra("cloud_storage_status", 2)
            startActivity(intent)
        } else {
            val intent = Intent(this, VasPlayBackListActivity::class.java)
            intent.putExtra("isShowCloudPlayback", true)
            intent.putExtra("isOpenStorageService", true)
            intent.putExtra("directShowCloud",true)
            intent.putExtra("contact", contact)
            startActivity(intent)
        }
        finish()
    }

    // 根据JS回调的类型执行对应的原生操作
    private fun switchType(type: Int, param: Map<String, Any>) {
        // param_name must be a String for every type except 6, where it is a JSONObject. Types 2,
        // 3 and 5 need the uid to be in FList, and only type 2 shows a toast when it is not. Types
        // outside 0 to 8 are ignored.
        when (type) {
            2 -> {
                val uid = param["param_name"] as String
                val lContact = (FList.getInstance().isContact(uid))
                if (lContact != null) {
                    val intent = Intent(this, MainControlActivity::class.java)
                    intent.putExtra("contact", lContact)
                    // Type 2 opens the device screen with an update check and closes this one;
                    // type 5 below does the same without the check.
                    intent.putExtra("isAutoCheckUpdate", true)
                    startActivity(intent)
                    finish()
                } else {
                    T.showShort(this, R.string.iot_toast_not_add_device)
                }
            }
            3 -> {
                val uid = param["param_name"] as String
                val lContact = (FList.getInstance().isContact(uid))
                if (lContact != null) {
                    openCloudPlayback(lContact)
                }
            }
            4 -> {
                val state = param["param_name"] as String
                if ("success" == state) {
                    loadPermission()
                }
            }
            0 -> {
                val options = param["param_name"] as String
                // Type 0 loads the URL from the page here and marks the load so that its history
                // is cleared when it completes.
                this.isJsCallOpen = true
                reloadUrl(options)
            }
            5 -> {
                val uid = param["param_name"] as String
                val lContact = (FList.getInstance().isContact(uid))
                if (lContact != null) {
                    val intent = Intent(this, MainControlActivity::class.java)
                    intent.putExtra("contact", lContact)
                    startActivity(intent)
                    this@WebViewActivity.finish()
                }
            }
            1 -> {
                val options = param["param_name"] as String
                openView(options)
            }
            6 -> {
                val jsonObj = param["param_name"] as JSONObject
                showDialog(jsonObj)
            }
            7 -> {
                val other = param["param_name"] as String
                // Type 7: "pay" only sets up the permission refresh in onDestroy; "live" shows the
                // cancel-live view.
                if ("pay" == other) {
                    isHaveInPay = true
                } else if ("live" == other) {
                    viewDataBinding.tvCanclelive.visibility = View.VISIBLE
                }
            }
            8 -> {
                val payResult = param["param_name"] as String
                loadPayResult(payResult)
            }

            else -> {}
        }
    }

    /**
     * Shows the share popup at the bottom of the WebView; runOnUiThread runs the block at once
     * when already on the UI thread.
     */
    private fun shareLink(shareMessage: String, shareTitle: String, shareUrl: String) {
        runOnUiThread {
            val sharePopWindow = SharePopWindow(this)
            sharePopWindow.initComponet()
            sharePopWindow.setShareInfo(shareUrl, shareTitle, shareMessage)
            sharePopWindow.showAtLocation(viewDataBinding.cwvWebview, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Gson maps the JSON to ShowDialogMsgBean. A parse failure is printed and dropped, and only
     * the "saveImage" dialog type does anything.
     */
    private fun showDialog(jsonObj: JSONObject?) {
        if (jsonObj == null) return
        var showDialogMsgBean: ShowDialogMsgBean?
        try {
            showDialogMsgBean = Gson().fromJson(jsonObj.toString(), ShowDialogMsgBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        if (showDialogMsgBean != null) {
            when (showDialogMsgBean.dialogType) {
                "saveImage" -> {
                    showSamgeImageDialog(showDialogMsgBean)
                }
            }
        }
    }

    /**
     * Without write permission it only requests that permission and returns, so the page must ask
     * again once it is granted; with the permission, the save popup downloads from the bean's url.
     */
    private fun showSamgeImageDialog(msgBean: ShowDialogMsgBean) {
        runOnUiThread(Runnable {
            if (!PermissionUtils.hasPermissions(this@WebViewActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                PermissionUtils.getPermissionCombined(this@WebViewActivity, null , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return@Runnable
            }
            val imagePopupWindow = SaveImagePopWindow(this)
            imagePopupWindow.downloadUrl = msgBean.url
            imagePopupWindow.showAtLocation(
                viewDataBinding.cwvWebview,
                Gravity.BOTTOM,
                0,
                0
            )
        })
    }

    /**
     * Every outcome answers chooseFileCallback: the URI of the compressed file on success, or null
     * on error.
     */
    private fun compressPicture(picturePath: String?) {
        PhotoUtils.compressPicture(this, picturePath, object : PhotoUtils.OnPictureCompressListener {
            override fun onStart() {
            }

            override fun onError(e: Throwable) {
                LogUtils.e(TAG,"compressPicture failed:$e")
                chooseFileCallback?.onReceiveValue(null)
            }

            override fun onSuccess(file: File) {
                chooseFileCallback?.onReceiveValue(arrayOf(Uri.fromFile(file)))
            }
        })
    }

    /**
     * JSONObject.quote turns the JSON into a JavaScript string literal, so quotes inside it
     * survive. Example: function appCallJS and JSON {"a":1} give the script
     * appCallJS("{\"a\":1}").
     */
    private fun appCallJs(functionName: String?, sessionJson: String?) {
        IoTUtils.longLog(TAG, "SessionJson:$sessionJson")
        viewDataBinding.cwvWebview.webview.evaluateJavascript("$functionName(${JSONObject.quote(sessionJson)})",
            ValueCallback<String> {
                LogUtils.d(TAG, "appCallJs receive value:$it")
            })
    }

    /**
     * Queries value-added permissions for the id string from VasGetInfoUtils; an empty string
     * skips the query.
     */
    private fun loadPermission() {
        val deviceIdsStr = VasGetInfoUtils.getDeviceIdsStr()
        if (!TextUtils.isEmpty(deviceIdsStr)) {
            CloudMsgModelImpl().queryAllDeviceVasPermission(deviceIdsStr, null)
        }
    }

    /**
     * The one-argument overload works on the field url, so the clicked URL is placed there for the
     * call. The start URL is restored afterwards unless the overload changed url, as it does for
     * CHARGE_RESULT_URL's page; the lookup URL then stays in the field.
     */
    private fun qiyuOverride(view: WebView?, clickUrl: String): Boolean {
        val startUrl = url
        url = clickUrl
        val handled = qiyuOverride(view)
        if (url == clickUrl) url = startUrl
        return handled
    }

    /**
     * Always returns true, so in qiyu mode the WebView never loads a URL on its own: each case
     * loads it explicitly, hands it to another app or drops it. Checks run in order: first host
     * with Referer, charge result redirect, the two app schemes, non-http URLs, gotoShop links,
     * the listed hosts, then a plain load.
     */
    private fun qiyuOverride(view: WebView?): Boolean {
        val extraHeaders = HashMap<String, String>()
        extraHeaders["Referer"] = "http://china-m2m.com";
        // URLs containing the first host checked are loaded in place with the Referer header set
        // above.
        if (url.contains("wx.tenpay")) {
            view?.let {
                it.loadUrl(url!!, extraHeaders)
                SensorsDataAutoTrackHelper.loadUrl2(it, url!!, extraHeaders)
            }
            return true;
        }
        // The page equal to CHARGE_RESULT_URL's value is replaced by the lookup page, and
        // isJsCallOpen makes that load clear the history.
        if ("https://card.qiyu-m2m.com/weixin/card/result" == url) {
            url = "https://card.qiyu-m2m.com/weixin/card/lookup"
            isJsCallOpen = true
            reloadUrl(url!!)
            return true;
        }
        // If no app handles the URL, the first scheme shows a toast and the second an install
        // dialog; both return true either way.
        if (url.startsWith("weixin://wap/pay?")) {
            LogUtils.d(TAG, "wx.wap/pay:$url")
            try {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                startActivity(intent)
            } catch (ex: Exception) {
                T.showShort(this, R.string.QIYU_NO_WECHAT_CLIENT)
                ex.printStackTrace()
            }
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                startActivity(
                    Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(url)
                    )
                )
            } catch (ex: Exception) {
                AlertDialog.Builder(this)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装") { di, i ->
                        val alipayIntent = Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://d.alipay.com")
                        )
                        startActivity(alipayIntent)
                    }.setNegativeButton("取消", null).show()
            }
            return true;
        } else if (!(url.startsWith("http") || this.url!!.startsWith("https"))) {
            return true;
        }
        if (url.contains("h5.m.taobao.com")) {
            if (Utils.isTaoBaoAvilible(this)) {
                gotoShop(url.replace("https://", "taobao://"))
            } else {
                LogUtils.e(TAG, "您还没有安装淘宝客户端！")
            }
            return true;
        } else if (url.contains("rnr.10646.")
            || url.contains("chinamobile.com")
            || url.contains("smz.cmcc-cs")
            || url.contains("cq.10086.cn")
            || url.contains("iot.189.cn")
        ) {
            // URLs on the listed hosts open outside the app with ACTION_VIEW.
            val uri = Uri.parse(url)
            val it = Intent(Intent.ACTION_VIEW, uri)
            startActivity(it)
            return true;
        }

        view?.let {
            it.loadUrl(url)
            SensorsDataAutoTrackHelper.loadUrl2(it, url)
        }
        return true;
    }

    // 将https链接转换为taobao://链接后用淘宝客户端打开
    fun gotoShop(url: String) {
        // Exceptions, such as no app handling the scheme, are printed and ignored; a URL that was
        // already rewritten passes through replace unchanged.
        try {
            val sb = url.replace("https://", "taobao://")
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(sb)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the result to the page as a javascript: URL through curWebUrl and refresh. Example:
     * "FAIL" becomes javascript:appCall('FAIL').
     */
    private fun loadPayResult(payResult: String) {
        LogUtils.d(TAG, "payResult:$payResult")
        viewDataBinding.cwvWebview.curWebUrl = "javascript:appCall('$payResult')"
        viewDataBinding.cwvWebview.refresh()
    }

    /**
     * Exposed to the page as jsInterface; its methods run on a WebView background thread, so any
     * WebView work goes through runOnUiThread.
     */
    inner class UnKnowJsInterface {
        @JavascriptInterface
        fun GetToken():String{
            // Only the app's own pages get the token: the page it was opened with and the charge login page.
            val host = pageHost
            if (host == null || (host != Uri.parse(url).host && host != Uri.parse(WebApiConstants.AddedServer.KEY_CHARGE_AUTH).host)) return ""
            // The token is stored per user, under a key ending in NpcCommon.mThreeNum.
            val storageString = SharedPreferencesManager.getInstance().getStringData(
                MyApp.app,
                "key_charge_4g_user_token" + NpcCommon.mThreeNum
            )
            LogUtils.d(TAG, "GetToken isEmpty:${TextUtils.isEmpty(storageString)}")
            // With no stored token, the charge auth page is loaded and its history reset, while
            // this call still returns the empty string.
            if (TextUtils.isEmpty(storageString)) {
                isJsCallOpen = true
                runOnUiThread { reloadUrl(WebApiConstants.AddedServer.KEY_CHARGE_AUTH) }
            }
            return storageString
        }

        @JavascriptInterface
        fun tokenTnvalid() {
            LogUtils.d(TAG, "tokenTnvalid url:${WebApiConstants.AddedServer.KEY_CHARGE_AUTH}")
            isJsCallOpen = true
            runOnUiThread { reloadUrl(WebApiConstants.AddedServer.KEY_CHARGE_AUTH) }
        }
    }

    @SuppressLint("CheckResult")
    private fun aliPay(orderInfo: String) {
        if (PermissionUtils.hasPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            viewModel.aliPay(this, orderInfo)
        }else{
            PermissionUtils.getPermissionCombined(this, object : PermissionUtils.OnPermissionCombinedResult {
                    override fun onResult(requestAllResult: Int, resultType: PermissionUtils.PermissionResultType?) {
                        when(resultType){
                            PermissionUtils.PermissionResultType.ACCEPT -> viewModel.aliPay(this@WebViewActivity, orderInfo)
                            else -> {
                                T.showShort(this@WebViewActivity, R.string.OTHER_REPAY_STORAGE_PERMISSION_HINT_TXT)
                            }
                        }
                    }

                },  Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }


    @SuppressLint("CheckResult")
    private fun wxPay(payData: String) {
        if (Utils.isWeixinAvilible(MyApp.app)){
            viewModel.wxPay(this, payData)
        }else{
            T.showShort(this,R.string.QIYU_NO_WECHAT_CLIENT)
            lifecycleScope.launch {
                withContext(Dispatchers.Main){
                    delay(1000)
                }
                loadPayResult("FAIL")
            }
        }
    }

    /**
     * Extra keys here must match those read in getIntentInfo; "fromPage" is written as the same
     * literal in both places.
     */
    companion object {
        const val TAG: String = "WebViewActivity"
        const val URL = "url"
        const val DEVICE_LIST = "deviceList"
        const val CURRENT_DEVICE = "currentDevice"
        const val DETECT_STATUS = "detectStatus"
        const val TITLE = "title"
        const val ALI_URL = "alipays://"
        const val WEIXIN_URL = "weixin://"
        const val TEL_URL = "tel://"
        const val APP_CALL_JS_FUNCTION_NAME = "appCallJS"
        const val INDEX_URL= "index.html" //default index
        const val LOAD_WEB_SUCCESS = 100
        const val CHARGE_RESULT_URL = "https://card.qiyu-m2m.com/weixin/card/result"
        const val QIYU_RECHARGE = "qiyu"
        const val WHITE_TITLE = "whiteTitle"
        const val PROMOTION_ID = "promotion_id"
        const val PROMOTION_NAME = "promotion_name"
        /**
         * Request codes for the file chooser; onActivityResult uses them to pick how the image
         * path is resolved.
         */
        const val CODE_GALLERY_REQUEST = 101
        const val CODE_GALLERY = 102


        /**
         * The overloads differ only in which extras they add; anything left out reads back as
         * null, or false for WHITE_TITLE.
         */
        fun startWebViewActivity(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            context.startActivity(intent)
        }

        fun startWebViewActivity(context: Context, url: String, istile: Boolean) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(WHITE_TITLE, istile)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?,
            whiteTitle: Boolean
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            intent.putExtra(WHITE_TITLE, whiteTitle)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?,
            deviceList: String?
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            intent.putExtra(DEVICE_LIST, deviceList)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?,
            deviceList: String?,
            detectStatus: String?
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            intent.putExtra(DEVICE_LIST, deviceList)
            intent.putExtra(DETECT_STATUS,detectStatus)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?,
            deviceList: String?,
            fromPage: String?,
            title: String?,
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            intent.putExtra(DEVICE_LIST, deviceList)
            intent.putExtra(TITLE, title)
            intent.putExtra("fromPage",fromPage)
            context.startActivity(intent)
        }

        fun startWebViewActivity(
            context: Context,
            url: String,
            currentDeviceUid: String?,
            deviceList: String?,
            fromPage: String?,
            title: String?,
            promotionId: String?,
            promotionName: String?,
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(CURRENT_DEVICE, currentDeviceUid)
            intent.putExtra(DEVICE_LIST, deviceList)
            intent.putExtra(TITLE, title)
            intent.putExtra(PROMOTION_ID, promotionId)
            intent.putExtra(PROMOTION_NAME, promotionName)
            intent.putExtra("fromPage",fromPage)
            context.startActivity(intent)
        }
    }

    /**
     * Cancel (result code 0) or missing data answers the chooser with null. For the KitKat code, a
     * non-document URI is resolved by MiPictureHelper when Utils.isXiaoMi is true and by
     * SelectImageUtil.selectImage otherwise; a document URI goes to SelectImageUtil.getPath. Any
     * other request code leaves path null, which also answers null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == 0 || data == null) {
            chooseFileCallback?.onReceiveValue(null)
            return
        }
        var path: String? = null
        when (requestCode) {
            CODE_GALLERY_REQUEST -> {
                path =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !DocumentsContract.isDocumentUri(
                            this,
                            data.data
                        )
                    ) {//4.4以后
                        if (Utils.isXiaoMi()) MiPictureHelper.getPath(this, data.data) else SelectImageUtil.selectImage(
                            this,
                            data
                        )
                    } else {
                        SelectImageUtil.getPath(this, data.data)
                    }
            }
            CODE_GALLERY -> path = SelectImageUtil.getPath(this, data.data)
        }
        if (!TextUtils.isEmpty(path)) {
            compressPicture(path)
        } else {
            chooseFileCallback?.onReceiveValue(null)
        }
    }

    /**
     * Passed to startCallback; each override only calls the WebViewCallback version.
     */
    inner class WebCallBack : WebViewCallback(){
        override fun onStart() {
            super.onStart()
        }

        override fun onPageFinished() {
            super.onPageFinished()
        }

        override fun onProgress(progress: Int) {
            super.onProgress(progress)
        }

        override fun onError(errMsg: Int, statusCode: String?, description: String?) {
            super.onError(errMsg, statusCode, description)
        }
    }

}
