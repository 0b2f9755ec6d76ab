/*
 * Renders the account page of the main screen: the account name and avatar, the device count, the
 * cloud and album entries, a coupon badge, message dots, and a banner slot. The banner slot shows
 * either a server-provided image banner or an SDK ad, and shows nothing for 24 hours after a
 * close. initData fills the views when the view is created and each time the page is shown, and it
 * registers mReceiver; onViewHide and onDestroyView unregister it. The cloud entry starts an
 * asynchronous device check. go2CloudActivity sends a password check, the receiver's
 * password-reply branch calls gDevice2Cloud, and that either opens the value-added web page or
 * first requests device info, whose reply opens the same page. isActive and isCheckDevice gate
 * those replies, so only a visible fragment that started the check acts on them.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.raltara.GWAdSDK.GwAdLoaderManager;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;
import com.landalia.about.AboutActivity;
import com.landalia.activity.AccountInfoActivity;
import com.landalia.activity.AlbumActivity;
import com.landalia.activity.MainActivity;
import com.landalia.activity.RecommendInformationActivity;
import com.landalia.activity.SettingSystemActivity;
import com.landalia.activity.SysMsgActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.Account;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.global.AccountPersist;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.global.WebApiConstants;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.util.utils.IoTUtils;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.iotvideo.widget.ChooseContactDialog;
import com.landalia.utils.ApUtils;
import com.landalia.utils.CheckEventUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.GwAdInfoEntityUtil;
import com.landalia.utils.LanguageTypeUtil;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.ToWebviewUtil;
import com.landalia.utils.Utils;
import com.landalia.utils.VasGetInfoUtils;
import com.landalia.utils.VasSPUtils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.GuideRelayout;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.RoundImageView;
import com.cydara.entity.HttpMode;
import com.cydara.utils.SharedPrefreUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.fenrevo.iotvideo.utils.LogUtils;

import sdk.device.core.DeviceCommander;
import sdk.device.core.config.ConfigManager;
import sdk.device.core.config.DebugConfig;
import sdk.device.core.defaults.DefaultConfig;
import app.netconfig.ActionTrackUtil;
import app.netconfig.NetUtils2;
import sdk.msgcenter.MessageCenterManager;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home-page fragment for the account tab; it handles clicks for every entry it wires in
 * initComponent through the single onClick switch below.
 */
@SensorsDataFragmentTitle(title = "我的")
public class SettingFrag extends BaseHomePageFragment implements View.OnClickListener {
    /**
     * Fallback for the mall entry, used when the stored mall URL is empty.
     */
    public static final String DEFAULT_MALL_URL = "https://mall.example/";
    public static final String TAG = "SettingFrag";
    /**
     * Tag placed on the guide overlay, so showImageGuide can find a guide already attached to the
     * activity root instead of inflating a second one.
     */
    public static final String VIEWTAG = "image_guide";
    /**
     * 86,400,000 ms is 24 hours. After a banner or ad is closed, showAdOrBanner shows nothing
     * until this much time has passed since the stored close time.
     */
    public static final long FETCH_INNER_APP_ADS_INTERVAL = 86400000L;
    /**
     * Set in onAttach by casting the host activity; a host of any other activity type makes that
     * cast throw ClassCastException.
     */
    public MainActivity activity;
    /**
     * True from initData or onResume until onPause or onViewHide. The receiver drops
     * password-check replies while it is false.
     */
    public boolean isActive;

    public RelativeLayout sys_msg, sys_set, center_about, debug;
    public RelativeLayout system_alarm_info;
    /**
     * 商城
     */
    public RelativeLayout r_mall;
    /**
     * 新品推荐
     */
    public RelativeLayout r_recommend_product;
    /**
     * 看相册
     */
    public RelativeLayout album_rl;
    public RelativeLayout cloud_rl;
    public RelativeLayout rlVasCloud;

    /**
     * 直接显示相册的部分
     */
    public RelativeLayout album_low_rl;
    public RelativeLayout rl_only_album;

    public int couponLeft;
    public int couponCount;
    /**
     * 云图标
     */
    public ImageView ivCloud, ivCoupon;

    public ImageView ivNewCoupon;
    public TextView tvCoupon;
    public ImageView bt_system_message, iv_headimg;
    /**
     * 查看帮助按钮
     */
    public RelativeLayout r_help;
    /**
     * 在线咨询按钮
     */
    public RelativeLayout r_online_problem;
    /**
     * 点击进入账号提示
     */
    public RelativeLayout ll_account;
    public TextView tx_account;
    /**
     * 商城
     */
    public LinearLayout ll_mall, llVas;
    //设备数量
    public TextView device_count_tv;
    //产品内容区域

    public LinearLayout llCloudAlbum;
    public View mesg_center_line, line1, line2;

    /**
     * 系统消息图片
     */
    public ImageView sysMsg_notify_img;

    /**
     * 展示广告的容器
     */
    public FrameLayout frameLayout;
    /**
     * 关闭广告视图
     */
    public ImageView ivCloseBanner;

    /**
     * Set just before this fragment sends a device password check and cleared when the device-info
     * reply is consumed. Device-info replies that arrive when this fragment did not start a check
     * therefore do not open the web page.
     */
    public boolean isCheckDevice;
    /**
     * Dispatches on the broadcast action; the actions match those added in regFilter.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quareza.RECEIVE_SYS_MSG")) {
            } else if (intent.getAction().equals("com.quareza.SYSTEM_MESSAGE_COUNT")) {
                // isCheckMsg is static, so once any instance sets it, count broadcasts no longer
                // refresh the badge here.
                if (!isCheckMsg)
                    showNoReadCount();
            } else if (intent.getAction().equals("com.quareza.RET_REFRESH_SYSTEM_MESSAGE")) {
                updateSysMsg();
            }
            else if (intent.getAction().equals("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP")) {
                // Nothing happens when the extra is missing or the fragment is detached. Otherwise
                // it waits one second before asking the host activity to show the activation
                // popup.
                Contact contact = (Contact) intent.getSerializableExtra("contact");
                if (contact != null) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (activity!=null) {
                        activity.showVasActivationPopup(contact);
                    }
                }
            }else if (intent.getAction().equals("com.quareza.ACK_RET_CHECK_PASSWORD")) {
                // A reply that arrives while the page is hidden or paused is ignored, and the
                // loading dialog then stays until its 20-second timeout.
                if (!isActive) {
                    return;
                }
                int result = intent.getIntExtra("result", -1);
                String deviceId = intent.getStringExtra("deviceId");
                // Only result 9997 with a non-empty device id continues to gDevice2Cloud. Any
                // other result, including the -1 default when the extra is absent, just closes the
                // loading dialog.
                if (9997 == result && !TextUtils.isEmpty(deviceId)) {
                    // The device is looked up again in the global list, because it may have been
                    // removed since the check was sent; in that case the flow stops here.
                    Contact contact = FList.getInstance().isContact(deviceId);
                    if (contact != null) {
                        LogUtils.d(TAG, "g device check pwd success");
                        gDevice2Cloud(contact);
                    } else {
                        dismissLoading();
                    }
                } else {
                    LogUtils.d(TAG, "g device check pwd failed");
                    dismissLoading();
                }
            }else if ("com.quareza.RET_GET_DEVICE_INFO".equals(intent.getAction())) {
                // isCheckDevice is cleared before anything else, so a duplicate device-info reply
                // cannot open the page a second time.
                if (isActive && isCheckDevice) {
                    LogUtils.d(TAG, "setting go to cloud web:" + isActive + ",checkDevice:" + isCheckDevice);
                    isCheckDevice = false;
                    dismissLoading();
                    String curVersion = intent.getStringExtra("cur_version");
                    String contactId = intent.getStringExtra("contactId");
                    try {
                        // An unknown contactId gives a null contact. Any exception from the
                        // version update or the info builders is caught and logged, and the
                        // loading dialog is already dismissed at that point.
                        Contact contact = FList.getInstance().isContact(contactId);
                        VasGetInfoUtils.updateDeviceVersion(contact, curVersion);
                        String currentDevice = VasGetInfoUtils.getCurDeviceInfo(contact);
                        String deviceList = VasGetInfoUtils.getVasDeviceList(mContext);
                        String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
                        // Opens the same value-added home page that gDevice2Cloud opens. A
                        // language check picks between two home URL constants, and the device
                        // list, phone and current device are passed as extras.
                        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                                .putExtra("url", LanguageTypeUtil.isViLang(mContext) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME)
                                .putExtra("deviceList", deviceList)
                                .putExtra("currentTel", currentTel)
                                .putExtra("currentDevice", currentDevice)
                                .putExtra("fromPage", "deviceList"));
                        LogUtils.d(TAG, "g device check version success Go ValueAddedWebActivity");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.e(TAG, "g device check version failed:" + e.toString());
                    }

                }
            }
        }
    };

    /**
     * 是否注册了广播
     */
    public boolean isRegFilter;

    /**
     * Set to the host activity in onAttach; it is used for every dialog, preference and
     * start-activity call here.
     */
    public Context mContext;
    /**
     * Refreshed by each initData run. A non-empty list makes the cloud entry visible, and
     * go2CloudActivity picks a device from it.
     */
    public List<Contact> masterContact;
    /**
     * Created lazily by showLoading and reused for every device check; dismissLoading and the
     * timeout listener close it.
     */
    public NormalDialog loadingDialog;
    public ConfirmOrCancelDialog switchDebugDialog;
    /**
     * 消息中心是否已经检测过
     */
    public static boolean isCheckMsg = false;

    //引导视图控件
    public GuideRelayout guide;
    //展示相引导的容器控件
    public ViewGroup guideParent;
    /**
     * 广告加载器
     */
    public GwAdLoaderManager adLoaderManager;
    /**
     * Filled from the loaded ad in onAdLoad and sent with both the show and the click analytics
     * events.
     */
    public String  prmotionId,promotionName;
    /**
     * The most recently loaded SDK ad. loadAd destroys the previous one before a new request,
     * onFragResume resumes it, and onFragDestroy destroys it.
     */
    public GwAdLoadData adDataManager;
    /**
     * openWay 1 opens the click target in the in-app web view with the promotion data attached;
     * any other value hands the URL to an outside web view.
     */
    public GwAdSdkListener.GwAdClickIntentListener gwAdClickIntentListener = new GwAdSdkListener.GwAdClickIntentListener() {
        @Override
        public void onRecieveIntent(final String clickIntent, final int openWay) {
            SaCalculateUtil.cloudEventPromotion("Promotion_PositionClick",prmotionId,promotionName,"我的页面_Banner");
            LogUtils.d(TAG, "onRecieveIntent clickIntent:" + clickIntent + ",openWay:" + openWay);
            if (openWay == 1) {
                ToWebviewUtil.toWebView(mContext,clickIntent,"myPageBanner",prmotionId,promotionName);
            } else {
                ToWebviewUtil.toOutsideWebview(mContext,clickIntent);
            }
        }
    };

    /**
     * When the banner ad is dismissed, the container is hidden and the current time is stored,
     * which starts the 24-hour quiet window checked in showAdOrBanner.
     */
    public GwAdSdkListener.BannerAdStatusLister adStatusLister = new GwAdSdkListener.BannerAdStatusLister() {
        @Override
        public void onADDismissed() {
            frameLayout.setVisibility(View.GONE);
            SharedPreferencesManager.getInstance().putLastShowMineAdsTime(mContext, System.currentTimeMillis());
            Map<String,String> map = new HashMap<>();
            map.put("请求","SDK个人中心广告关闭");
            ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
            LogUtils.d(TAG, "adStatusLister onADDismissed");
        }
        // 广告被点击时调用
        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "adStatusLister onAdClicked");
            Map<String,String> map = new HashMap<>();
            map.put("请求","SDK个人中心广告点击");
            ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
        }
    };


    /**
     * Splash-style callbacks from the same ad slot. Dismissal hides the container and starts the
     * 24-hour window just as the banner listener does; the two timing callbacks only log.
     */
    public GwAdSdkListener.SplashAdStatusLister splashAdStatusLister = new GwAdSdkListener.SplashAdStatusLister() {
        @Override
        public void onADDismissed() {
            LogUtils.d(TAG, "splashAdStatusLister onADDismissed");
            frameLayout.setVisibility(View.GONE);
            SharedPreferencesManager.getInstance().putLastShowMineAdsTime(mContext, System.currentTimeMillis());
            Map<String,String> map = new HashMap<>();
            map.put("请求","SDK个人中心GWELL广告关闭");
            ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
            LogUtils.d(TAG, "onADDismissed");
        }
        // 广告被点击时调用
        @Override
        public void onAdClicked() {
            LogUtils.d(TAG, "splashAdStatusLister onAdClicked");
            Map<String,String> map = new HashMap<>();
            map.put("请求","SDK个人中心GWELL广告点击");
            ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
        }

        // 广告展示结束
        @Override
        public void onAdShowFinished() {
            LogUtils.d(TAG, "splashAdStatusLister onAdShowFinished");
        }

        // 广告剩余展示时间回调
        @Override
        public void onAdTimeLeft(long l) {
            LogUtils.d(TAG, "splashAdStatusLister onAdTimeLeft l:" + l);
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // This code only turns the new-coupon dot on, never off; toMyCouponPage hides it and saves
        // the read state.
        boolean readCouponState = VasSPUtils.getInstance().getReadCouponState();
        if (!readCouponState) {
            ivNewCoupon.setVisibility(View.VISIBLE);
        }
        LogUtils.d(TAG, "couponUrl:" + MyApp.app.getCouponUrl() + ",couponCount:" + MyApp.app.getCouponCount());
        // The debug entry appears when a debug host is set or the HTTP mode is DEBUG. Nothing here
        // hides it again.
        if ((!TextUtils.isEmpty(ConfigManager.getInstance().getDebugHost())) || AppConfig.httpMode.equals(HttpMode.DEBUG)) {
            debug.setVisibility(View.VISIBLE);
        }
        isActive = true;

        // The device count drives both the label and showAdOrBanner, which shows no banner or ad
        // when the count is zero.
        int deviceCount = FList.getInstance().size();
        device_count_tv.setText(String.format(getResources().getString(R.string.account_devices), ""
                + deviceCount));
        showAdOrBanner(deviceCount);
        showNoReadCount();


        //商城
        String defaultMall = DefaultConfig.mall;
        ll_mall.setVisibility(View.GONE);
        // Whatever this support check chooses, the statement after it hides the value-added area,
        // so the area always ends up GONE.
        if (VasGetInfoUtils.isSupportVas()) {
            llVas.setVisibility(View.VISIBLE);
        } else {
            llVas.setVisibility(View.GONE);
        }

        //隐藏增值服务区域
        llVas.setVisibility(View.GONE);

        // The cloud entry and the larger album row appear only when at least one device is in the
        // list returned below.
        boolean hasCloudDevice = false;
        masterContact = FList.getInstance().getMasterSupportVasDevices();
        if (masterContact.size() > 0) {
            hasCloudDevice = true;
        }

        cloud_rl.setVisibility(hasCloudDevice ? View.VISIBLE : View.GONE);

        //相册
        album_low_rl.setVisibility(hasCloudDevice ? View.VISIBLE : View.GONE);

        // Exactly one of the two album rows is visible: the low row goes with the cloud entry, and
        // the album-only row replaces both when there is no cloud device.
        rl_only_album.setVisibility(hasCloudDevice ?  View.GONE : View.VISIBLE);


        ViewGroup.LayoutParams layoutParams = llCloudAlbum.getLayoutParams();
        // Height is 90 dp with a cloud device and 60 dp without; at density 3 that is 270 px or
        // 180 px.
        layoutParams.height = Utils.dip2px(hasCloudDevice ? mContext : mContext, hasCloudDevice ? 90 : 60);

        // showCoupon reads the visibility of cloud_rl, so it must run after that visibility is set
        // above.
        showCoupon();

        // Registers the receiver on every initData run, and initData runs on view creation and on
        // each onViewShow.
        regFilter();
        updateSysMsg();
    }

    /**
     * Plain substring test; a null url throws NullPointerException, and the only caller checks for
     * null first.
     */
    public boolean hasQuestionMark(String url) {
        return url.contains("?");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is captured here because the broadcast, ad and dialog code all rely on
        // mContext before any view exists.
        activity = (MainActivity) getActivity();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.f_setting, container, false);
        // initComponent must run before initData, which reads the view fields that initComponent
        // assigns.
        initComponent(view);
        initData();

        return view;
    }

    public void initComponent(View view) {
        // One ad loader per created view; onFragDestroy releases it.
        adLoaderManager = GwAdManager.getInstance().createAdLoader(getActivity());

        ivNewCoupon = view.findViewById(R.id.iv_new_coupon);
        ((RelativeLayout) view.findViewById(R.id.rl_order)).setOnClickListener(this);
        ((RelativeLayout) view.findViewById(R.id.rl_coupon)).setOnClickListener(this);
        sys_set = (RelativeLayout) view.findViewById(R.id.rl_setting);
        center_about =  view.findViewById(R.id.rl_help);
        sys_msg = (RelativeLayout) view.findViewById(R.id.rl_system_message);
        sysMsg_notify_img = view.findViewById(R.id.notify_img);
        r_mall = (RelativeLayout) view.findViewById(R.id.rl_mall);
        r_recommend_product = (RelativeLayout) view.findViewById(R.id.rl_new_product);
        bt_system_message = (ImageView) view.findViewById(R.id.bt_system_message);
        r_help = (RelativeLayout) view.findViewById(R.id.rl_help_center);
        r_online_problem = (RelativeLayout) view.findViewById(R.id.rl_online_service);
        ll_account = (RelativeLayout) view.findViewById(R.id.ll_account);
        system_alarm_info = (RelativeLayout) view.findViewById(R.id.rl_system_alarm_info);
        tx_account = (TextView) view.findViewById(R.id.tx_account);
        iv_headimg = (ImageView) view.findViewById(R.id.iv_headimg);
        ll_mall = (LinearLayout) view.findViewById(R.id.ll_mall);
        mesg_center_line = view.findViewById(R.id.mesg_center_line);
        line1 = view.findViewById(com.cydara.R.id.line1);
        line2 = view.findViewById(R.id.line2);
        ll_mall = (LinearLayout) view.findViewById(R.id.ll_mall);
        mesg_center_line = view.findViewById(R.id.mesg_center_line);
        debug = (RelativeLayout) view.findViewById(R.id.ll_debug);
        line1 = view.findViewById(com.cydara.R.id.line1);
        line2 = view.findViewById(R.id.line2);
        frameLayout = view.findViewById(R.id.ad_frame);
        ivCloseBanner = view.findViewById(R.id.iv_close_banner);
        sys_msg.setOnClickListener(this);
        sys_set.setOnClickListener(this);
        center_about.setOnClickListener(this);
        r_mall.setOnClickListener(this);
        r_recommend_product.setOnClickListener(this);
        r_help.setOnClickListener(this);
        r_online_problem.setOnClickListener(this);
        ll_account.setOnClickListener(this);
        debug.setOnClickListener(this);
        system_alarm_info.setOnClickListener(this);
        llVas = (LinearLayout) view.findViewById(R.id.ll_vas);
        device_count_tv = (TextView) view.findViewById(R.id.device_count_tv);
        llCloudAlbum = (LinearLayout) view.findViewById(R.id.ll_cloud_album);
        album_rl = (RelativeLayout) view.findViewById(R.id.album_rl);
        album_low_rl = (RelativeLayout) view.findViewById(R.id.album_low_rl);
        rl_only_album = (RelativeLayout) view.findViewById(R.id.rl_only_album);

        album_rl.setOnClickListener(this);
        cloud_rl = (RelativeLayout) view.findViewById(R.id.cloud_rl);
        cloud_rl.setOnClickListener(this);
        ivCloud = (ImageView) view.findViewById(R.id.iv_cloud);
        rlVasCloud = (RelativeLayout) view.findViewById(R.id.rlVasCloud);
        // The runnable runs after layout, when left, top and width are known, and by then ivCoupon
        // and tvCoupon have been assigned below. Example: left 100 px, width 200 px and 10 dp = 30
        // px give marginStart 200, a left margin of 230 and a top margin of top minus 30, placing
        // both badges at the upper right of the cloud row.
        rlVasCloud.post(() -> {
            couponLeft = rlVasCloud.getLeft();
            int couponY = rlVasCloud.getTop();
            int width = rlVasCloud.getWidth();
            LogUtils.d(TAG, "width:" + width);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivCoupon.getLayoutParams();
            int marginStart = couponLeft + width / 2;
            layoutParams.setMargins(marginStart + Utils.dip2px(MyApp.app, 10), couponY - Utils.dip2px(MyApp.app, 10), 0, 0);
            ivCoupon.setLayoutParams(layoutParams);
            LogUtils.d(TAG, "marginStart:" + (couponLeft + width / 2));
            RelativeLayout.LayoutParams tvLayoutParams = (RelativeLayout.LayoutParams) tvCoupon.getLayoutParams();
            tvLayoutParams.setMargins(marginStart + Utils.dip2px(MyApp.app, 10), couponY - Utils.dip2px(MyApp.app, 10), 0, 0);
            tvCoupon.setLayoutParams(tvLayoutParams);
            LogUtils.d(TAG, "rlVasCloud right:" + couponLeft);
        });
        ivCoupon = (ImageView) view.findViewById(R.id.iv_coupon);
        tvCoupon = (TextView) view.findViewById(R.id.tv_coupon);

        // Needs the host activity and its content root, which is why this runs after the views are
        // bound.
        showImageGuide();
    }

    /**
     * Registers one receiver for the six actions handled in mReceiver.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quareza.RECEIVE_SYS_MSG");
        filter.addAction("com.quareza.SYSTEM_MESSAGE_COUNT");
        filter.addAction("com.quareza.RET_REFRESH_SYSTEM_MESSAGE");
        filter.addAction("com.quareza.SHOW_CLOUD_STORAGE_ACTIVATION_POPUP");
        filter.addAction("com.quareza.ACK_RET_CHECK_PASSWORD");
        filter.addAction("com.quareza.RET_GET_DEVICE_INFO");
        // From Android 13, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
        // receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
        isRegFilter = true;
    }

    /**
     * The badge follows the stored unread count: any positive number shows it, and zero hides it.
     * Clicking the recommend entry stores zero.
     */
    public void showNoReadCount() {
        int noRead = SharedPreferencesManager.getInstance().getNoReadCount(mContext);
        if (noRead > 0) {
            bt_system_message.setVisibility(View.VISIBLE);
        }else {
            bt_system_message.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses the account label. The guest title is used when there is no active account or when
     * the stored number equals a fixed value. Login types 1, 2 and 3 show the nickname, limited to
     * 12, and load the remote header image. Other accounts fall back in order to email, then
     * country code plus a masked phone (a phone of "0" counts as none), then the masked account
     * number.
     */
    private void loadAccountInfo() {
        Account account = AccountPersist.getInstance().getActiveAccountInfo(mContext);
        if (account != null && !NpcCommon.mThreeNum.equals("0517401")) {
            if (TextUtils.isEmpty(account.nickName)) {
                if (account.logintype != null) {
                    if (account.logintype.equals("1") || account.logintype.equals("2") || account.logintype.equals("3")) {
                        //微信
                        Utils.setTextWithLimit(tx_account, account.nickName, 12);
                        ImageLoaderUtils.getInstance(MyApp.app).loadWeixinHeader(account.wxheadimgurl, iv_headimg, R.drawable.ic_default_head);
                    } else {
                        //手机账号
                        //邮箱账号
                        if (!TextUtils.isEmpty(account.email)) {
                            tx_account.setText(account.email);
                        } else if (!TextUtils.isEmpty(account.phone) && !"0".equals(account.phone)) {
                            tx_account.setText("+" + account.countryCode + " " + Utils.getStringFourAsterisk(account.phone));
                        } else {
                            //不是手机，不是邮箱，显示默认的
                            tx_account.setText(Utils.getStringFourAsterisk(account.three_number));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(account.email)) {
                        tx_account.setText(account.email);
                    } else if (!TextUtils.isEmpty(account.phone) && !"0".equals(account.phone)) {
                        tx_account.setText("+" + account.countryCode + " " + Utils.getStringFourAsterisk(account.phone));
                    } else {
                        //不是手机，不是邮箱，显示默认的
                        tx_account.setText(Utils.getStringFourAsterisk(account.three_number));
                    }
                }
            } else {
                //微信登录
                Utils.setTextWithLimit(tx_account, account.nickName, 12);
                // With a nickname set, the header image is loaded only for login types 1, 2 or 3;
                // other accounts keep whatever image the view already holds.
                if (!TextUtils.isEmpty(account.logintype) && (account.logintype.equals("1") || account.logintype.equals("2") || account.logintype.equals("3"))) {
                    ImageLoaderUtils.getInstance(MyApp.app).loadWeixinHeader(account.wxheadimgurl, iv_headimg, R.drawable.ic_default_head);
                }
            }
        } else {
            //游客
            tx_account.setText(R.string.net_visitor_title);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The red dot stays visible until the message center reports every message as read.
     */
    public void updateSysMsg() {
        if (MessageCenterManager.getInstance().isAllRead()) {
            sysMsg_notify_img.setVisibility(View.GONE);
        } else {
            sysMsg_notify_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewShow() {
        LogUtils.d(TAG, "onViewShow");
        initData();
    }

    @Override
    public void onViewHide() {
        // Undoes what onViewShow set up: it unregisters the receiver, closes the debug dialog and
        // marks the page inactive, so pending device replies are ignored.
        LogUtils.d(TAG, "onViewHide");
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        if (switchDebugDialog != null && switchDebugDialog.isShowing()) {
            switchDebugDialog.dismiss();
        }
        isActive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        isActive = true;
        // The account label is reloaded on every resume, so changes made on the account page
        // appear on return.
        loadAccountInfo();
        onFragResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        LogUtils.d(TAG, "onPause");
    }

    public void onFragResume() {
        // Resumes only an ad that has already loaded; there is nothing to resume before onAdLoad.
        if (adDataManager != null) {
            adDataManager.resumeAd();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(TAG, "onStop");
    }


    @Override
    public void onDestroyView() {
        // Same receiver and dialog cleanup as onViewHide, plus cancelling the loading timeout so
        // its listener does not fire after the view is gone, then ad teardown.
        super.onDestroyView();
        LogUtils.d(TAG, "onDestroyView");
        if (isRegFilter) {
            mContext.unregisterReceiver(mReceiver);
            isRegFilter = false;
        }
        if (switchDebugDialog != null&&switchDebugDialog.isShowing()) {
            switchDebugDialog.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.cancelTimeOut();
        }
        onFragDestroy();
    }

    public void onFragDestroy() {
        // Destroys the loaded ad before its loader; each object is skipped while it is still null.
        if (adDataManager != null) {
            adDataManager.destoryAd();
        }
        if (adLoaderManager != null) {
            adLoaderManager.destroyAdLoader();
        }
    }

    /**
     * 跳转云服务
     */
    private void go2CloudActivity() {
        Contact contact;
        // A missing or empty device list stops the flow with a toast, before any check is sent.
        if (masterContact == null || masterContact.isEmpty()) {
            T.showShort(mContext, R.string.yun_no_available_dev);
            LogUtils.e(TAG, "no device can open cloud");
            return;
        }
        // With a single device it is used directly; with more, a chooser dialog runs the same
        // steps on the picked device.
        if (masterContact.size() == 1) {
            contact = masterContact.get(0);
            if (contact == null) {
                LogUtils.e(TAG, "only one contact is null");
                return;
            }
            // IoT devices go straight to the cloud purchase page. Other devices must pass a
            // password check, whose reply comes back through the receiver and then gDevice2Cloud.
            if (Utils.isIoTDevice(contact)) {
                IoTUtils.go2BuyCloud(mContext, contact);
            } else {
                // A device whose onLineState is 0 stops here with a failure toast, so no check is
                // sent and no loading dialog is left open.
                if(contact.onLineState == 0){
                    T.showShort(mContext, R.string.command_fail);
                    return;
                }
                LogUtils.d(TAG, "g device need check pwd");
                // The flag is set before the command is sent, so the later device-info reply is
                // recognised as this fragment's request.
                isCheckDevice = true;
                showLoading();
                DeviceCommander.getInstance().checkDevicePassword(contact.contactId, contact.contactPassword, contact.getDeviceIp());
            }
        } else {
            // More than one device opens the chooser; a null choice is logged and ignored.
            ChooseContactDialog dialog = new ChooseContactDialog(mContext, masterContact);
            dialog.setTitle(R.string.choose_equip);
            dialog.setListener(chooseContact -> {
                if (chooseContact == null) {
                    LogUtils.e(TAG, "check contact is null");
                    return;
                }
                if (Utils.isIoTDevice(chooseContact)) {
                    IoTUtils.go2BuyCloud(mContext, chooseContact);
                } else {
                    if(chooseContact.onLineState == 0){
                        T.showShort(mContext, R.string.command_fail);
                        return;
                    }
                    isCheckDevice = true;
                    LogUtils.d(TAG, "g device need check pwd");
                    showLoading();
                    DeviceCommander.getInstance().checkDevicePassword(chooseContact.contactId, chooseContact.contactPassword, chooseContact.getDeviceIp());
                }
            });
            dialog.show();
        }
    }

    /**
     * 版本号未知时先获取设备信息，否则打开增值服务页面
     * @param contact 已通过密码校验的设备
     */
    private void gDevice2Cloud(Contact contact) {
        // An empty version, "0" or "1" counts as unknown. The loading dialog stays open, device
        // info is requested, and the RET_GET_DEVICE_INFO branch of the receiver opens the page
        // once the version arrives.
        String curVersion = contact.cur_version;
        if (TextUtils.isEmpty(curVersion) || "0".equals(curVersion) || "1".equals(curVersion)) {
            LogUtils.d(TAG, "g device check device version");
            DeviceCommander.getInstance().getDeviceInfo(contact.contactId, contact.contactPassword, contact.getDeviceIp());
            return;
        }
        dismissLoading();
        String currentDevice = VasGetInfoUtils.getCurDeviceInfo(contact);
        String deviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
        // The loading dialog is already closed at this point, so a suppressed fast repeat just
        // ends the flow without opening a second page.
        if (CheckEventUtil.isFastDoubleEvent()) {
            return;
        }
        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("url", LanguageTypeUtil.isViLang(mContext) ? WebApiConstants.AddedServer.KEY_VALUEADDED_HOME_VI : WebApiConstants.AddedServer.KEY_VALUEADDED_HOME)
                .putExtra("deviceList", deviceList)
                .putExtra("currentTel", currentTel)
                .putExtra("currentDevice", currentDevice)
                .putExtra("fromPage", "deviceList"));
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the stored flag that the guide tap writes; without a context it returns false, which
     * lets showImageGuide go on.
     */
    private boolean hasShowFuncGuide() {
        if (mContext != null) {
            boolean showFuncGuide = SharedPreferencesManager.getInstance().getShowFuncGuide(mContext, "show_image_guide1");
            LogUtils.d(TAG, "是否展示影相引导：" + showFuncGuide);
            return showFuncGuide;
        }
        return false;
    }

    private void showImageGuide() {
        LogUtils.d(TAG, "进入判断是否展示影相引导");
        if (hasShowFuncGuide()) {
            return;
        }
        // The guide is added to the activity's content root so it covers the whole screen. Tapping
        // it removes it and stores the flag, so it is not shown again.
        guideParent = (ViewGroup) getActivity().findViewById(android.R.id.content);
        guide = guideParent.findViewWithTag(VIEWTAG);
        if (guide == null) {
            guide = (GuideRelayout) LayoutInflater.from(mContext).inflate(R.layout.view_img_guide, null);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    guide.setVisibility(View.GONE);
                    guideParent.removeView(guide);
                    SharedPreferencesManager.getInstance().putShowFuncGuide(mContext, "show_image_guide1", true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // The tag is set on every call, so the lookup above finds this instance next time.
        guide.setTag(VIEWTAG);

        // Adding a view that already has a parent throws IllegalStateException, for example when
        // the tagged guide is already attached; that case is caught and printed.
        try {
            guideParent.addView(guide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys any earlier ad first so that only one loaded ad is held in adDataManager.
     */
    private void loadAd() {
        if (adDataManager != null) {
            adDataManager.destoryAd();
        }
        Map<String,String> map = new HashMap<>();
        map.put("请求","SDK个人中心广告请求");
        ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
        // The requested image size is the ads width by a quarter of it. Example: a 1080 px screen
        // with 20 dp = 60 px gives 1020 by 255.
        GwAdSlot adSlot = new GwAdSlot.Builder().setRaltaraAdType(RaltaraAdType.TYPE_PERSION_CENTER_BANNER)
                .setSplashAdStatusListener(splashAdStatusLister)
                .setBannerAdStatusListener(adStatusLister)
                .setGwAdClickListener(gwAdClickIntentListener)
                .setImageAcceptedSize(getAdsWidth(), getAdsWidth() / 4).build();


        // The SDK draws into the container returned by setAdContainer. The container becomes
        // visible on load and hidden again on error or timeout.
        adLoaderManager.loadAd(RaltaraAdType.TYPE_PERSION_CENTER_BANNER, adSlot, new GwAdSdkListener.AdLoadListener() {
            @Override
            public void onAdLoad(GwAdLoadData gwAdLoadData, GwAdInfoEntity infoEntity,GwAdPositionInfo positionInfo) {
                frameLayout.setVisibility(View.VISIBLE);
                Map<String,String> map = new HashMap<>();
                map.put("请求","SDK个人中心广告开始加载");
                ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
                LogUtils.d(TAG, "loadAd onAdLoad infoEntity:");
                // Stored so onFragResume and onFragDestroy can act on the ad, and so the next
                // loadAd can destroy it.
                adDataManager = gwAdLoadData;
                prmotionId = GwAdInfoEntityUtil.parsePromotionName(infoEntity);
                promotionName = GwAdInfoEntityUtil.parsePromotionId(infoEntity);
                SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow",prmotionId,promotionName,"我的页面_Banner");
            }

            @Override
            public void onAdShow() {
                Map<String,String> map = new HashMap<>();
                map.put("请求","SDK个人中心广告展示");
                ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
                LogUtils.d(TAG, "loadAd onAdShow");
            }

            @Override
            public void onError(int errorCode, String errorReason) {
                frameLayout.setVisibility(View.GONE);
                LogUtils.i(TAG, "loadAd errorCode:" + errorCode + "; errorReason:" + errorReason);
                Map map = new HashMap();
                map.put("请求","SDK个人中心广告加载出错"+errorCode + "," + errorReason);
                ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
            }

            @Override
            public void onTimeout() {
                frameLayout.setVisibility(View.GONE);
                LogUtils.d(TAG, "loadAd onTimeout");
                Map<String,String> map = new HashMap<>();
                map.put("请求","SDK个人中心广告加载超时");
                ActionTrackUtil.trackEventMap(mContext,"商业广告统计",map);
            }

            @Override
            public ViewGroup setAdContainer() {
                return frameLayout;
            }
        });
    }

    /**
     * Screen width minus 20 dp of margin; both the ad request and the banner image width use this
     * rule.
     */
    private int getAdsWidth() {
        return DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext,20);
    }

    /**
     * Nothing is shown when there are no devices or while the quiet window is running. Otherwise a
     * server banner takes priority over an SDK ad.
     */
    private void showAdOrBanner(int deviceCount) {
        SystemMessage.Data.Banner banner = SystemMessageUtils.getInstance().getMyBanner();
        if (deviceCount > 0) {
            // The difference must lie between 0 and 24 hours. Example: a close stored one hour ago
            // gives 3,600,000 ms, so nothing is shown. A stored 0 or a close two days ago gives a
            // larger difference, and a stored time in the future gives a negative one; in those
            // cases the banner or ad is shown.
            if (System.currentTimeMillis() - SharedPreferencesManager.getInstance().getLastShowMineAdsTime(getActivity()) <= FETCH_INNER_APP_ADS_INTERVAL
                    && System.currentTimeMillis() - SharedPreferencesManager.getInstance().getLastShowMineAdsTime(getActivity()) >= 0L) {
                LogUtils.e(TAG, "24小时以内");
            } else {
                if (banner != null && frameLayout != null) {
                    LogUtils.d(TAG, "show system banner");
                    // Clears the slot first, which also detaches the close button, so it can be
                    // added again after the image and sit on top of it.
                    frameLayout.removeAllViews();
                    View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_image, null);
                    RoundImageView bannerImage = (RoundImageView) convertView.findViewById(R.id.image_Banner);

                    ViewGroup.LayoutParams layoutParams = bannerImage.getLayoutParams();
                    layoutParams.width = MyApp.SCREENWIGHT - Utils.dip2px(MyApp.app, 20);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bannerImage.setLayoutParams(layoutParams);
                    bannerImage.setRadius(10);
                    // A picture URL containing ".gif" loads as an animated GIF with source
                    // caching; any other URL loads as a bitmap. An empty URL skips loading but
                    // still adds the views.
                    if (!TextUtils.isEmpty(banner.getPicUrl())) {
                        if (banner.getPicUrl().contains(".gif")) {
                            GifTypeRequest<String> stringBuilder = com.bumptech.glide.Glide.with(mContext).load(banner.getPicUrl()).asGif();
                            stringBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                            stringBuilder.listener(new RequestListener<String, com.bumptech.glide.load.resource.gif.GifDrawable>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFirstResource) {
                                    LogUtils.e(TAG, "load system banner error:" + e.getMessage());
                                    // Returning false lets Glide apply its default handling; the
                                    // slot stays hidden because only a successful load makes it
                                    // visible.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable, String s, Target<com.bumptech.glide.load.resource.gif.GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    LogUtils.d(TAG, "load system banner success");
                                    // The container and close button become visible only once the
                                    // image has loaded, so a failed load leaves the slot hidden.
                                    ivCloseBanner.setVisibility(View.VISIBLE);
                                    frameLayout.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                            stringBuilder.into(bannerImage);
                        } else {
                            com.bumptech.glide.BitmapRequestBuilder bitmapBitmapRequestBuilder = com.bumptech.glide.Glide.with(mContext).load(banner.getPicUrl()).asBitmap();
                            bitmapBitmapRequestBuilder.listener(new RequestListener<String, Bitmap>() {
                                @Override
                                public boolean onException(Exception e, String s, Target<Bitmap> target, boolean isFirstResource) {
                                    LogUtils.e(TAG, "load system banner error:" + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    LogUtils.d(TAG, "load system banner success");
                                    ivCloseBanner.setVisibility(View.VISIBLE);
                                    frameLayout.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            });
                            bitmapBitmapRequestBuilder.into(bannerImage);
                        }
                    }

                    // Opens the banner's target URL in the in-app web view when one is set; the
                    // click is tracked either way.
                    bannerImage.setOnClickListener(v -> {
                        String url = banner.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            WebViewActivity.Companion.startWebViewActivity(mContext, url, null);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    frameLayout.addView(convertView);
                    frameLayout.addView(ivCloseBanner);
                    // Closing stores the current time and hides the slot, which starts the 24-hour
                    // window for both banners and ads.
                    ivCloseBanner.setOnClickListener(v->{
                        SharedPreferencesManager.getInstance().putLastShowMineAdsTime(mContext, System.currentTimeMillis());
                        frameLayout.setVisibility(View.GONE);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                } else {
                    // Stores 0 as the last close time before requesting the SDK ad, so the window
                    // check passes again on the next showing until a dismissal stores a real time.
                    SharedPreferencesManager.getInstance().putLastShowMineAdsTime(mContext, 0L);
                    LogUtils.d(TAG, "show ad");
                    if (frameLayout != null) {
                        frameLayout.removeAllViews();
                    }
                    loadAd();
                }
            }
        }
    }

    /**
     * One dialog is reused. The 20,000 ms timeout and its listener are set again on each call, and
     * on timeout the dialog closes with a password-check timeout toast.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new NormalDialog(mContext);
        }
        loadingDialog.setTimeOut(20000);
        loadingDialog.setOnNormalDialogTimeOutListner(() -> {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                T.showShort(mContext, R.string.check_pwd_timeout);
            }
        });
        loadingDialog.showLoadingDialog2();
    }


    /**
     * 显示券
     */
    private void showCoupon() {
        // On the device's AP Wi-Fi, or when the cloud entry is hidden, both coupon views are
        // hidden.
        boolean isApWifi = ApUtils.currentNetIsApWifi();
        if (isApWifi || cloud_rl.getVisibility() != View.VISIBLE) {
            ivCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
            return;
        }
        //优先显示券图片；没有图片，如果有券，则显示券数量；没券，则都不显示
        if (!TextUtils.isEmpty(MyApp.app.getCouponUrl())) {
            ivCoupon.setVisibility(View.VISIBLE);
            tvCoupon.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(MyApp.app)
                    .load(MyApp.app.getCouponUrl())
                    .into(ivCoupon);
        } else if (MyApp.app.getCouponCount() > 0) {
            ivCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.VISIBLE);
            String text = getString(R.string.coupon) + "(" + MyApp.app.getCouponCount() + ")";
            tvCoupon.setText(text);
        } else {
            ivCoupon.setVisibility(View.GONE);
            tvCoupon.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_system_message://系统消息
                startActivity(new Intent(mContext, SysMsgActivity.class));
                break;
            case R.id.rl_setting://设置
                intent = new Intent();
                intent.setClass(mContext, SettingSystemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_help://关于
                intent = new Intent(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.rl_new_product:
                //清空消息数量
                SharedPreferencesManager.getInstance().putNoReadCount(mContext, 0);
                bt_system_message.setVisibility(View.GONE);
                startActivity(new Intent(mContext, RecommendInformationActivity.class));
                break;
            case R.id.rl_online_service:
                String language = getResources().getConfiguration().locale.getLanguage();
                String helpUrl = SharedPreferencesManager.getInstance().getHelpUrl(mContext);
                int helpUrlIndex = SharedPreferencesManager.getInstance().getHelpIndexUrl(mContext);
                // A missing or empty help URL makes the click do nothing.
                if (helpUrl == null || helpUrl.equals("")) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (helpUrlIndex != 0) {
                    if (hasQuestionMark(helpUrl)) {
                        helpUrl = helpUrl + "&gwsys=android&gwlan=" + language;
                    } else {
                        helpUrl = helpUrl + "?gwsys=android&gwlan=" + language;
                    }
                }
                WebViewActivity.Companion.startWebViewActivity(mContext, helpUrl, null, null, null, getString(R.string.help_center));
                break;
            case R.id.ll_account://进入账号管理
                intent = new Intent();
                intent.setClass(mContext, AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_debug:
                // The dialog and its listeners are built once and reused on later clicks.
                if (switchDebugDialog == null) {
                    switchDebugDialog = new ConfirmOrCancelDialog(mContext);
                    switchDebugDialog.setTitle(getString(R.string.switch_environment));
                    switchDebugDialog.setOnNoClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            switchDebugDialog.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    switchDebugDialog.setOnYesClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            // Confirming clears the configured debug host, saves the stored debug
                            // host as the last index host, and sets the host keys to release. It
                            // also turns off the debug flags, clears the debug config and deletes
                            // the P2P data directory, then shows the exit_app_effect message.
                            ConfigManager.getInstance().setDebugHost("");
                            String currentHost = SharedPrefreUtils.getInstance().getHttpMode(mContext,"http_debug_host");
                            SharedPreferencesManager.getInstance().putData(mContext,"raltara_debug","lastIndexHost",currentHost);
                            SharedPreferencesManager.getInstance().putData(mContext, "raltara_debug", "p2pHost", "");
                            SharedPreferencesManager.getInstance().putData(mContext, "raltara_debug", "indexHost", "release");
                            SharedPreferencesManager.getInstance().putData(mContext, "raltara_debug", "addedServerHost", "release");
                            SharedPreferencesManager.getInstance().putBooleanData(mContext,"AD_SDK",false);
                            SharedPreferencesManager.getInstance().putBooleanData(mContext,"HELP_CENTER",false);
                            SharedPrefreUtils.getInstance().putBooleanData(mContext, "MESSAGE_NOTICE", false);
                            DebugConfig.getInstance().clear();
                            switchDebugDialog.dismiss();
                            T.showShort(mContext, getString(R.string.exit_app_effect));
                            NetUtils2.deleteP2pDataDir();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                switchDebugDialog.show();
                break;
            case R.id.rl_system_alarm_info:
                // This entry opens the mall page, using the stored mall URL or DEFAULT_MALL_URL
                // when it is empty.
                String mallUrl = SharedPreferencesManager.getInstance().getMallUrl(mContext);
                if (TextUtils.isEmpty(mallUrl)) {
                    mallUrl = DEFAULT_MALL_URL;
                }
                WebViewActivity.Companion.startWebViewActivity(mContext, mallUrl, null, null, null, getString(R.string.my_gw_mall));
                break;
            case R.id.rl_order:
                toMyOrderPage();
                break;
            case R.id.rl_coupon:
                toMyCouponPage();
                break;
            case R.id.album_rl:
                startActivity(new Intent(mContext, AlbumActivity.class));
                break;
            case R.id.cloud_rl:
                go2CloudActivity();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 去我的优惠券页面
     */
    private void toMyCouponPage() {
        // Opening coupons saves the read state, so initData no longer shows the new-coupon dot.
        ivNewCoupon.setVisibility(View.GONE);
        VasSPUtils.getInstance().saveReadCouponState(true);
        String url = WebApiConstants.AddedServer.KEY_VALUEADDED_MY_COUPON;
        String deviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("currentTel", currentTel)
                .putExtra("deviceList", deviceList)
                .putExtra("url", url).putExtra("fromPage", "coupon"));
    }

    private void toMyOrderPage() {
        // Opens the value-added order page with the same phone and device list extras as the
        // coupon page, tagged as coming from myOrder.
        String url = WebApiConstants.AddedServer.KEY_VALUEADDED_MY_ORDER;
        String deviceList = VasGetInfoUtils.getVasDeviceList(mContext);
        String currentTel = VasGetInfoUtils.getCurUserPhone(mContext);
        mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                .putExtra("currentTel", currentTel)
                .putExtra("deviceList", deviceList)
                .putExtra("url", url).putExtra("fromPage", "myOrder"));
    }
}
