/*
 * Turns the device list held by FList into RecyclerView rows: one row per contact, then a footer
 * row that carries a banner, or a single add-device header when the list is empty.
 * onBindViewHolder derives each row's icons from the contact's type, share mode, online, defence
 * and signal state. It also wires click handlers that run the AP Wi-Fi, unset-password, ID and
 * password checks before they send a package-limited broadcast, start an activity or call
 * onConnectListner. Function buttons pass through checkNeeAppUpdate, which may query for an app
 * update before checkAppUpdateResult either shows an update dialog or dispatches on the function
 * number. The footer banner comes from loadAd: a system banner at most once per
 * FETCH_INNER_APP_ADS_INTERVAL, or else an SDK ad placed in frameLayout. The host must call
 * onFragResume and onFragOnDestroy to keep that ad's lifecycle in step.
 */
package com.landalia.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lib.analytics.event.EventReporter;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import sdk.device.core.DeviceCommander;
import com.device.sdk.account.LoginState;
import com.cydara.http.HttpMethods;
import app.netconfig.ActionTrackUtil;
import com.quareza.R;
import com.raltara.GWAdSDK.GwAdLoaderManager;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;
import com.landalia.CallActivity;
import com.landalia.activity.AddContactNextActivity;
import com.landalia.activity.ConfigurationDeviceActivity;
import com.landalia.activity.DeviceUpdateActivity;
import com.landalia.activity.ModifyNpcPasswordActivity;
import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.LocalDevice;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.imageload.ImageLoaderUtils;
import com.landalia.iotvideo.bean.http.SystemMessage;
import com.landalia.iotvideo.monitor.IoTMonitorActivity;
import com.landalia.iotvideo.util.utils.device.DeviceInfoUtils;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageUtils;
import com.landalia.qrcode.DefinedScanActivity;
import com.landalia.utils.ApUtils;
import com.landalia.utils.AppUpdateUtil;
import com.landalia.utils.DensityUtil;
import com.landalia.utils.GwAdInfoEntityUtil;
import com.landalia.utils.IntentUtils;
import com.landalia.utils.PasswordErrorUtils;
import com.landalia.utils.SaCalculateUtil;
import com.landalia.utils.T;
import com.landalia.utils.ToWebviewUtil;
import com.landalia.utils.Utils;
import com.landalia.web.WebViewActivity;
import com.landalia.widget.DevOfflinePromptDialog;
import com.landalia.widget.DeviceFunctionView;
import com.landalia.widget.FishEyeModeView;
import com.landalia.widget.HeaderView;
import com.landalia.widget.RoundImageView;
import com.landalia.widget.devicecontrol.DeviceControlView;
import com.cydara.entity.AppUpdateResult;
import com.cydara.entity.BannerListResult;
import com.cydara.entity.DeviceBindedStatusResult;
import com.cydara.subscribers.SubscriberListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainRecycleAdapter extends RecyclerView.Adapter<MainRecycleAdapter.BaseViewHolder> {
    public static final String TAG = "MainRecycleAdapter";
    /**
     * Counted in seconds, not milliseconds: 60*60*24*7 = 604,800. getVasType compares it against
     * System.currentTimeMillis()/1000, so the week window only holds because both sides are in
     * seconds.
     */
    public static final long ONE_WEEK = 60 * 60 * 24 * 7;
    /**
     * Unlike ONE_WEEK, this is in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /**
     * loadAd compares this against the time elapsed since the last banner close or SDK ad
     * dismissal, both stored in SharedPreferences. The same 86,400,000 ms therefore suppresses the
     * system banner for a day after either event.
     */
    public static final long FETCH_INNER_APP_ADS_INTERVAL = 24 * 60 * 60 * 1000L;
    /**
     * frameLayout, footer_ll and ivClose are looked up from the footer view each time the footer
     * row is bound. They stay null until then, which is why the ad callbacks test frameLayout
     * before touching it.
     */
    public FrameLayout frameLayout;
    public LinearLayout footer_ll;
    public ImageView ivClose;
    public ImageView closeIv;
    /**
     * These values are returned by getItemViewType and switched on in onCreateViewHolder; the
     * three must stay distinct.
     */
    public static final int TYPE_HEADER = 0; // 说明是带有Header的
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;  //说明是带有Footer的
    public Context mContext;
    /**
     * Cleared by the first footer bind that loads an ad. While it is still true, setShowAds only
     * records the flag and leaves the load to that footer bind, because frameLayout does not exist
     * before then.
     */
    public boolean firstLoad = true;
    /**
     * Set through setOnSrttingListner. The onShowGuide, onModeClick, onNvrClick and
     * onNnrPlayBackClick paths call it without a null test, so it must be set before rows that
     * reach those paths are bound or clicked.
     */
    public onConnectListner listner;
    /**
     * One popup is reused for every row's more button; showShareAndSetWindow inflates fresh
     * content into it on each open, so listeners from an earlier row do not linger.
     */
    public PopupWindow mPopupWindow;
    public Activity activity;
    /**
     * Created once in the constructor from the activity and destroyed in onFragOnDestroy; nothing
     * here recreates it, so no ad may be loaded after destruction.
     */
    public GwAdLoaderManager adLoaderManager;
    public boolean showAds = false;
    /**
     * Holds the handle from the most recent successful SDK load. loadAd destroys it before each
     * new request so two SDK ads never live at once, and the fragment hooks resume or destroy it.
     */
    public GwAdLoadData adDataManager;
    /**
     * Passed to hasOnePermission in visitorShowHindUI: a shared device with permission management
     * on keeps its control view visible when it holds at least one of these.
     */
    public int[] vPermission = {5, 6};
    /**
     * Delay in milliseconds for the head image load posted in onBindViewHolder; even the default
     * of 0 defers the load to a later pass of the main message loop rather than running it inline.
     */
    public int updateHeaderDelayTime = 0;
    public Map<String, Boolean> haveSetVasMap = new HashMap<>();
    /**
     * Last step of every checkNeeAppUpdate call. When an update is required the dialog replaces
     * the requested action entirely; otherwise funcType picks the action: 1 settings, 5 call, 3
     * defence toggle, 4 AI, 6 cloud storage, and any other number does nothing. For example, a tap
     * on the defence area of an online camera with no pending update arrives here as funcType 3
     * and ends in onDefenceClick.
     */
    public CheckAppUpdateResult checkAppUpdateResult = new CheckAppUpdateResult() {
        @Override
        public void onCheckResult(boolean isNeedUpdate, AppUpdateResult appUpdateResult, Contact contact, int funcType, ViewHolder1 viewHolder) {
            if (isNeedUpdate){
                showAppUpdateDialog(appUpdateResult,contact);
                return;
            }
            switch (funcType){
                case 1:
                    set(contact);
                    break;
                case 5:
                    call(contact);
                    break;
                case 3:
                    onDefenceClick(contact,viewHolder);
                    break;
                case 4:
                    toAi(contact);
                    break;
                case 6:
                    cloudStorage(contact);
                    break;
            }
        }
    };
    /**
     * Filled from the ad info in onAdLoad and sent with the show and click promotion events, so a
     * click is reported against the most recently loaded SDK ad.
     */
    public String prmotionId;
    public String promotionName;
    /**
     * Contact IDs for which a bind-alarm-ID query has been sent; the private getBindAlarmId adds
     * each ID only once however often a row is rebound.
     */
    public List<String> doorbells = new ArrayList<>();
    /**
     * setBindAlarmId reads the alarm-ID array for a contact ID from this map and sends its length
     * along with it.
     */
    public Map<String, String[]> idMaps = new HashMap<>();
    /**
     * The public getBindAlarmId(contactId) sends while count <= SumCount. Starting from 0 with
     * SumCount 20, that allows 21 requests (counts 0 to 20), after which the method silently does
     * nothing for the adapter's lifetime.
     */
    public int count = 0;
    public int SumCount = 20;

    /**
     * mContext drives inflation, toasts, intents and broadcasts, and activity is used only for the
     * ad loader. showAppUpdateDialog casts mContext to Activity, so it must be one when the update
     * dialog's download button is used.
     */
    public MainRecycleAdapter(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
        adLoaderManager = GwAdManager.getInstance().createAdLoader(activity);
    }
    /**
     * 广告数据
     */
    public List<BannerListResult.DataBean.DEVBBean> beans = new ArrayList<>();
    /**
     * 广告的图片地址
     */
    public List<String> imageLists = new ArrayList<>();
    /**
     * 广告的跳转地址
     */
    public List<String> imageUrlLists = new ArrayList<>();

    /**
     * 点击广告事件回调
     */
    public GwAdSdkListener.GwAdClickIntentListener gwAdClickIntentListener = new GwAdSdkListener.GwAdClickIntentListener() {

        /**
         *
         * @param clickIntent 广告落地页
         * @param openWay    打开方式  1:应用内网页 其他:外部浏览器
         */
        @Override
        public void onRecieveIntent(String clickIntent, int openWay) {
            LogUtils.d(TAG, "onRecieveIntent clickIntent:" + clickIntent + ",openWay:" + openWay);
            // The click is recorded before navigation, so it is counted even if opening the page
            // fails. An openWay of 1 keeps the landing page inside the app's web view; every other
            // value hands it to an external browser.
            SaCalculateUtil.cloudEventPromotion("Promotion_PositionClick", prmotionId, promotionName, "设备列表页_Banner");
            if(openWay == 1){
                ToWebviewUtil.toWebView(mContext, clickIntent, "deviceListBanner", prmotionId, promotionName);
            } else {
                ToWebviewUtil.toOutsideWebview(mContext, clickIntent);
            }
        }
    };

    /**
     * Callbacks for the SDK banner. A dismissal hides the footer container and stamps the
     * last-shown time, which also holds back the system banner in loadAd for the next
     * FETCH_INNER_APP_ADS_INTERVAL.
     */
    public GwAdSdkListener.BannerAdStatusLister adStatusLister = new GwAdSdkListener.BannerAdStatusLister() {
        @Override
        public void onADDismissed() {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }

            Map<String, String> map = new HashMap<>();
            map.put("请求", "SDK设备列表广告关闭");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);

            LogUtils.e(TAG, "onADDismissed");
            // Stored in milliseconds, to be compared with System.currentTimeMillis() in loadAd.
            SharedPreferencesManager.getInstance().putLastShowDeviceListAdsTime(mContext, System.currentTimeMillis());
        }

        @Override
        public void onAdClicked() {
            Map<String, String> map = new HashMap<>();
            map.put("请求", "SDK设备列表广告点击");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);

            LogUtils.e(TAG, "onAdClicked");
        }
    };


    /**
     * GWELL广告状态回调
     */
    public GwAdSdkListener.SplashAdStatusLister splashAdStatusLister = new GwAdSdkListener.SplashAdStatusLister() {
        // The countdown is ignored; a splash-style ad in the device list has no timer shown.
        @Override
        public void onAdTimeLeft(long l) {

        }

        // Handled like the banner dismissal: the container is hidden and the timestamp written, so
        // either ad kind starts the same 24-hour suppression.
        @Override
        public void onADDismissed() {
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            Map<String, String> map = new HashMap<>();
            map.put("请求", "SDK设备列表GWELL广告关闭");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
            LogUtils.e(TAG, "onADDismissed");
            SharedPreferencesManager.getInstance().putLastShowDeviceListAdsTime(mContext, System.currentTimeMillis());
        }

        @Override
        public void onAdShowFinished() {

        }

        @Override
        public void onAdClicked() {
            Map<String, String> map = new HashMap<>();
            map.put("请求", "SDK设备列表GWELL广告点击");
            ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
            LogUtils.e(TAG, "onAdClicked");
        }
    };

    /**
     * The header uses the parent for layout params, while device rows are inflated with
     * View.inflate and no parent, so the root's layout_ attributes of item_main_device are not
     * applied. An unknown viewType falls through to a device row.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER: {
                View item_defence_add = LayoutInflater.from(mContext).inflate(R.layout.item_main_add_device, parent, false);
                ViewHolder0 holder = new ViewHolder0(item_defence_add);
                return holder;
            }
            case TYPE_NORMAL:
            default: {
                View itemView = View.inflate(parent.getContext(), R.layout.item_main_device, null);
                ViewHolder1 holder = new ViewHolder1(itemView);
                return holder;
            }
            case TYPE_FOOTER: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_footer, parent, false);
                ViewHolder3 holder3 = new ViewHolder3(view);
                return holder3;
            }
        }

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Only ViewHolder1 sets head, so header and footer holders skip the cancel; for device rows
     * this stops a pending image load from landing in a view that is about to show another
     * contact.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (null != holder && null != holder.head) {
            ImageLoaderUtils.getInstance(MyApp.app).loadCancel(holder.head);
        }
    }

    /**
     * The whole bind sits in one try block: an exception part-way leaves the row half updated and
     * is only printed, so later steps in a branch may not run.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        try {

            if (holder instanceof ViewHolder0) {
                ViewHolder0 viewHolder0 = (ViewHolder0) holder;
                viewHolder0.add_device.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, not bind time, so one set after the
                        // header was bound still receives the click.
                        onConnectListner onConnnectListner = MainRecycleAdapter.this.listner;
                        if (onConnnectListner != null) {
                            onConnnectListner.onAddDevice();
                        }
                    }
                });
            } else if (holder instanceof ViewHolder3) {

                LogUtils.i(TAG, "viewHolder3 loaded");
                ViewHolder3 viewHolder3 = (ViewHolder3) holder;
                // The views are stored in adapter fields, so ad callbacks and loadAd always work
                // on the most recently bound footer.
                frameLayout = viewHolder3.footerView.findViewById(R.id.banner_container);
                footer_ll = viewHolder3.footerView.findViewById(R.id.footer_ll);
                ivClose = viewHolder3.footerView.findViewById(R.id.iv_close);
                // The banner area appears only with two or more devices; with one device the
                // footer area stays hidden even if an ad has loaded.
                if (FList.getInstance().size() >= 2) {
                    footer_ll.setVisibility(View.VISIBLE);
                } else {
                    footer_ll.setVisibility(View.GONE);
                }
                // Loads the ad on the first footer bind only; later binds, including those caused
                // by notifyDataSetChanged in onAdLoad, do not request again.
                if (firstLoad && showAds) {
                    LogUtils.d(TAG, "firstLoad:" + firstLoad + ",showAds:" + showAds);
                    loadAd();
                    firstLoad = false;
                }
            } else if (holder instanceof ViewHolder1) {
                // Device rows occupy positions 0 to size-1 because getItemViewType puts the footer
                // at position size, so position indexes FList directly. A null contact returns
                // early, leaving the recycled row showing whatever it held before.
                final Contact contact = FList.getInstance().get(position);
                if (contact == null) {
                    return;
                }
                // IoT rows take their alarm icon from DeviceInfoUtils further down, not from
                // defenceState.
                if (Utils.isIoTDevice(contact)) {
                    contact.defenceState = 0;
                }
                final ViewHolder1 tagViewHolder = (ViewHolder1) holder;
                boolean support4G = contact.isSupport4G();
                /** 设置头像 **/
                tagViewHolder.head.setContact(contact);
                tagViewHolder.deviceControlView.setVasTips(contact.isNeedVasRemind(), support4G);
                /** 设置设备名称 **/
                String contactName = contact.getContactName();
                Utils.setTextWithLimit(tagViewHolder.name, contactName, 12);
                /** 设置设备类型 **/
                final int contactType = contact.contactType;

                // contactType selects the layout code given to relayoutChild, and type 11 also
                // hides the defence widgets. For owned devices the 6 function shows for 4G
                // devices, or else only when both the server flag isSupportVas and a non-zero
                // getSupportVas() agree. The 4 function shows only when getSupportAI() is 1.
                if (contactType == 2) {
                    tagViewHolder.deviceControlView.relayoutChild((byte) 36);
                } else if (contactType == 11) { // nvr设备
                    tagViewHolder.iv_defence_state.setVisibility(View.INVISIBLE);
                    tagViewHolder.tx_defence_state.setVisibility(View.INVISIBLE);
                    tagViewHolder.progress_defence.setVisibility(View.GONE);

                    tagViewHolder.deviceControlView.relayoutChild((byte) 4);
                } else {
                    if (contact.getAddType() == 2) { //分享设备
                        tagViewHolder.deviceControlView.relayoutChild((byte) 4);
                        if (contact.isSupport4G()) {
                            tagViewHolder.deviceControlView.setShowFunction(6, true);
                        }
                    } else {
                        tagViewHolder.deviceControlView.relayoutChild((byte) 4);
                        // Both flags must allow it: for example, getSupportVas() returning 0 hides
                        // the function even when isSupportVas is true.
                        boolean supportVas = (contact.getSupportVas() != 0) && contact.isSupportVas;
                        if (contact.isSupport4G()) {
                            tagViewHolder.deviceControlView.setShowFunction(6, true);
                        } else {
                            LogUtils.d(TAG, String.format("contact:%s,server support:%s,local support:%s", contact.contactName, contact.isSupportVas, contact.getSupportVas()));
                            tagViewHolder.deviceControlView.setShowFunction(6, supportVas);
                        }
                        tagViewHolder.deviceControlView.setShowFunction(4, contact.getSupportAI() == 1);
                    }
                }
                // Runs after the contactType branch, so for smart-home contacts it overrides the
                // function setup made there. The else branch restores the mode and defence views,
                // which a recycled holder may carry hidden or shown from another contact.
                if (contact.isSmartHomeContatct()) {
                    showMode(tagViewHolder, contact);
                    tagViewHolder.deviceControlView.relayoutChild((byte) 4);
                    boolean supportVas = (contact.getSupportVas() != 0) && contact.isSupportVas;
                    if (contact.isSupport4G()) {
                        tagViewHolder.deviceControlView.setShowFunction(6, true);
                    } else {
                        LogUtils.d(TAG, String.format("contact:%s,server support:%s,local support:%s", contact.contactName, contact.isSupportVas, contact.getSupportVas()));
                        tagViewHolder.deviceControlView.setShowFunction(6, supportVas);
                    }
                    tagViewHolder.deviceControlView.setShowFunction(4, contact.getSupportAI() == 1);
                } else {
                    tagViewHolder.modeView.setVisibility(View.GONE);
                    tagViewHolder.r_mode.setVisibility(View.GONE);
                    tagViewHolder.ll_defence_state.setVisibility(View.VISIBLE);
                }

                if (FList.getInstance().isContactWithConfig(contact.getRealContactID()) != null) {

                    if (FList.getInstance().isContactWithConfig(contact.getRealContactID()).getUploadImageCloud() == 1) {
                        //开启状态
                        tagViewHolder.deviceControlView.setNewAI(false);
                    } else {
                        //关闭状态
                        tagViewHolder.deviceControlView.setNewAI(false);
                    }
                }

                // 4G devices show the signal icon only for addType 1. In 4G mode 1 the level 0 to
                // 3 picks one of four images, and any other mode uses the plain signal image.
                if (contact.isSupport4G()){
                    tagViewHolder.signal_iv.setVisibility(1 == contact.getAddType() ? View.VISIBLE : View.GONE);
                    if (contact.get4GMode() == 1) {
                        if (contact.get4GSignal() == 0) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_a1e);
                        } else if (contact.get4GSignal() == 1) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_a1d);
                        } else if (contact.get4GSignal() == 2) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_a1c);
                        } else if (contact.get4GSignal() == 3) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_a1b);
                        }
                    } else {
                        tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource);
                    }
                }else if (contact.getShowLocalNet() == 1 && 1 == contact.getAddType()) {
                    tagViewHolder.signal_iv.setVisibility(View.VISIBLE);
                    if (contact.getLocalNetMode() == 1) {
                        if (contact.getLocalSignal() == 0) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_b34);
                        } else if (contact.getLocalSignal() == 1) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_b35);
                        } else if (contact.getLocalSignal() == 2) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_b36);
                        } else if (contact.getLocalSignal() == 3) {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource_b37);
                        }


                    } else {
                        tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource);
                    }

                } else {
                    // Must be hidden explicitly; a recycled holder may still show the icon from a
                    // previous row.
                    tagViewHolder.signal_iv.setVisibility(View.GONE);
                }
                /** 设置 设备是自有设备还是分享设备 **/
                if (1 == contact.getAddType()) {
                    tagViewHolder.iv_from_share.setVisibility(View.GONE);
                    tagViewHolder.deviceControlView.setVisibility(View.VISIBLE);
                } else if (2 == contact.getAddType()) {
                    // 分享设备屏蔽分享功能
                    tagViewHolder.deviceControlView.setShowFunction(3, false);
                    tagViewHolder.iv_from_share.setVisibility(View.VISIBLE);
                    tagViewHolder.deviceControlView.setVisibility(View.VISIBLE);
                    visitorShowHindUI(contact, tagViewHolder);
                } else {
                    tagViewHolder.deviceControlView.setShowFunction(3, false);
                    tagViewHolder.signal_iv.setVisibility(View.GONE);
                    tagViewHolder.iv_from_share.setVisibility(View.GONE);
                    tagViewHolder.deviceControlView.setVisibility(View.VISIBLE);
                }
                /** 控制其他功能 **/
                if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
                    tagViewHolder.iv_defence_state.setVisibility(View.GONE);
                    tagViewHolder.tx_defence_state.setVisibility(View.GONE);
                    tagViewHolder.progress_defence.setVisibility(View.GONE);
                }

                // Runs after showMode, so it decides the defence area's final visibility for
                // smart-home rows as well; IoT rows are set again a little further down. Shared
                // devices keep it only with permission management on and permission 6 held.
                if (1 == contact.getAddType() || 0 == contact.getAddType() || (2 == contact.getAddType() && contact.isStartPermissionManage() && contact.hasPermission(6))) {
                    tagViewHolder.ll_defence_state.setVisibility(View.VISIBLE);
                } else {
                    tagViewHolder.ll_defence_state.setVisibility(View.GONE);
                }
                // Listeners are replaced on every bind and capture the current contact and holder,
                // so a recycled row never acts on the contact it showed before.
                tagViewHolder.deviceControlView.setOnItemControlClickListener(new DeviceControlView.onItemControlClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        deviceFunction(view, contact, tagViewHolder);
                    }
                });
                tagViewHolder.ll_defence_state.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkNeeAppUpdate(contact, 3, tagViewHolder);
                    }
                });

                // The light icon shows for devices reporting function 8 or of contactType 5, and
                // the type decides which of the two images is used.
                if (contact.isSupportFunction(8) || contactType == 5) {
                    // 设备长亮功能
                    tagViewHolder.iv_garage_light.setVisibility(View.VISIBLE);
                    if (contactType == 5) {
                        tagViewHolder.iv_garage_light.setImageResource(R.drawable.iv_garage_light_image_resource);
                    } else {
                        tagViewHolder.iv_garage_light.setImageResource(R.drawable.iv_garage_light_image_resource_4a2);
                    }

                } else {
                    tagViewHolder.iv_garage_light.setVisibility(View.GONE);
                }

                // A no-argument Handler posts to the current thread's looper, here the main thread
                // that binds rows. An OutOfMemoryError while decoding falls back to the default
                // image instead of crashing the list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            tagViewHolder.head.updateImage(contact.contactId, false, contact.contactType);
                        } catch (OutOfMemoryError e) {
                            tagViewHolder.head.loadDefaultImage();
                        }
                    }
                }, updateHeaderDelayTime);


                // IoT rows derive the shadow, offline overlay, defence widgets and play icon from
                // onLineState == 1 alone. Only owners see the 6 function, and it follows
                // isSupportVas without the getSupportVas() check used for other devices.
                if (Utils.isIoTDevice(contact)) {
                    tagViewHolder.ll_defence_state.setVisibility(contact.getAddType() == 1 ? View.VISIBLE : View.GONE);
                    tagViewHolder.shadowIv.setVisibility(contact.onLineState == 1 ? View.GONE : View.VISIBLE);
                    tagViewHolder.offline_ll.setVisibility(contact.onLineState == 1 ? View.GONE : View.VISIBLE);
                    tagViewHolder.iv_defence_state.setVisibility(contact.onLineState == 1 ? View.VISIBLE : View.INVISIBLE);
                    tagViewHolder.tx_defence_state.setVisibility(contact.onLineState == 1 ? View.VISIBLE : View.INVISIBLE);
                    tagViewHolder.progress_defence.setVisibility(contact.onLineState == 1 ? View.VISIBLE : View.GONE);
                    tagViewHolder.play_iv.setImageResource(contact.onLineState == 1 ? R.drawable.item_play : R.drawable.play_iv_image_resource);

                    if (contact.getAddType() == 1) {
                        tagViewHolder.deviceControlView.setShowFunction(6, contact.isSupportVas);
                    } else {
                        tagViewHolder.deviceControlView.setShowFunction(6, false);
                    }

                    // The tip turns red only when alerts are on and the push status is negative.
                    // For example, alerts on with push status -1 gives iot_alert_open and the red
                    // text colour.
                    boolean isNeedShowAlarmTip = DeviceInfoUtils.getInstance().isAlertOpen(contact.contactId)
                            && DeviceInfoUtils.getInstance().getPushStatus(contact.contactId) < 0;
                    tagViewHolder.iv_defence_state.setImageResource(isNeedShowAlarmTip ? R.drawable.iot_alert_open : R.drawable.iot_alert_close);
                    tagViewHolder.tx_defence_state.setText(R.string.defence_alarm);
                    tagViewHolder.tx_defence_state.setTextColor(isNeedShowAlarmTip ? mContext.getResources().getColor(R.color.defence_alarm_red) : mContext.getResources().getColor(R.color.defence_state_normal));

                    // Owners of online IoT devices see a Wi-Fi level from setWifiSignal, or else
                    // the plain signal image; the progress spinner is then hidden in every case.
                    if (contact.onLineState == 1 && contact.getAddType() == 1) {
                        tagViewHolder.signal_iv.setVisibility(View.VISIBLE);
                        if (DeviceInfoUtils.getInstance().isWifi(contact.contactId)) {
                            setWifiSignal(contact.contactId, tagViewHolder.signal_iv);
                        } else {
                            tagViewHolder.signal_iv.setImageResource(R.drawable.signal_iv_image_resource);
                        }
                    } else {
                        tagViewHolder.signal_iv.setVisibility(View.GONE);
                    }
                    tagViewHolder.progress_defence.setVisibility(View.GONE);
                } else {
                    if (contact.isSupportVas){
                        int vasType = contact.getSupportVas();
                    }
                    if (contact.onLineState == 1) {
                        // An online non-IoT device clears the offline overlay and shows the active
                        // play icon.
                        tagViewHolder.shadowIv.setVisibility(View.GONE);
                        tagViewHolder.play_iv.setImageResource(R.drawable.item_play);
                        tagViewHolder.offline_ll.setVisibility(View.GONE);
                        if (contact.isSmartHomeContatct()) {
                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                            tagViewHolder.iv_defence_state.setVisibility(View.GONE);
                            tagViewHolder.tx_defence_state.setVisibility(View.GONE);
                        } else {
                            if (contact.getAddType() == 2 && !contact.hasPermission(6)) {

                            } else {

                                // Types 0, 3 and 11 use INVISIBLE rather than GONE, so the defence
                                // area keeps its space and the row layout does not shift.
                                if (contact.contactType == 0 || contact.contactType == 3 || contact.contactType == 11) {
                                    tagViewHolder.iv_defence_state.setVisibility(View.INVISIBLE);
                                    tagViewHolder.tx_defence_state.setVisibility(View.INVISIBLE);

                                } else {
                                    // Devices with function2 bit 1 use sceneMode: 1 shows armed, 3
                                    // shows the spinner, and 2 or any other value shows disarmed.
                                    // The else branch reads defenceState: 2 spinner, 1 armed, 0
                                    // disarmed. Any other defenceState leaves the widgets as they
                                    // were; setDefence treats such a value as unknown and asks the
                                    // device for it.
                                    if (contact.isSupportFunction2(1)) {
                                        if (contact.sceneMode == 2) {
                                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                                            tagViewHolder.iv_defence_state.setImageResource(R.drawable.iv_defence_state_image_resource_4c5);
                                            tagViewHolder.iv_defence_state.setVisibility(View.VISIBLE);
                                            tagViewHolder.tx_defence_state.setText(R.string.defence_off);
                                            tagViewHolder.tx_defence_state.setTextColor(mContext.getResources().getColor(R.color.defence_state_normal));
                                            tagViewHolder.tx_defence_state.setVisibility(View.VISIBLE);
                                        } else if (contact.sceneMode == 1) {
                                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                                            tagViewHolder.iv_defence_state.setImageResource(R.drawable.iv_defence_state_image_resource);
                                            tagViewHolder.iv_defence_state.setVisibility(View.VISIBLE);
                                            tagViewHolder.tx_defence_state.setText(R.string.defence_on);
                                            tagViewHolder.tx_defence_state.setTextColor(mContext.getResources().getColor(R.color.defence_state_text));
                                            tagViewHolder.tx_defence_state.setVisibility(View.VISIBLE);
                                        } else if (contact.sceneMode == 3) {
                                            tagViewHolder.progress_defence.setVisibility(View.VISIBLE);
                                            tagViewHolder.iv_defence_state.setVisibility(View.INVISIBLE);
                                            tagViewHolder.tx_defence_state.setVisibility(View.INVISIBLE);
                                        } else {
                                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                                            tagViewHolder.iv_defence_state.setImageResource(R.drawable.iv_defence_state_image_resource_4c5);
                                            tagViewHolder.iv_defence_state.setVisibility(View.VISIBLE);
                                            tagViewHolder.tx_defence_state.setText(R.string.defence_off);
                                            tagViewHolder.tx_defence_state.setTextColor(mContext.getResources().getColor(R.color.defence_state_normal));
                                            tagViewHolder.tx_defence_state.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (contact.defenceState == 2) {
                                            tagViewHolder.progress_defence.setVisibility(View.VISIBLE);
                                            tagViewHolder.iv_defence_state.setVisibility(View.INVISIBLE);
                                            tagViewHolder.tx_defence_state.setVisibility(View.INVISIBLE);
                                        } else if (contact.defenceState == 1) {
                                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                                            tagViewHolder.iv_defence_state.setImageResource(R.drawable.iv_defence_state_image_resource);
                                            tagViewHolder.iv_defence_state.setVisibility(View.VISIBLE);
                                            tagViewHolder.tx_defence_state.setText(R.string.defence_on);
                                            tagViewHolder.tx_defence_state.setTextColor(mContext.getResources().getColor(R.color.defence_state_text));
                                            tagViewHolder.tx_defence_state.setVisibility(View.VISIBLE);
                                        } else if (contact.defenceState == 0) {
                                            tagViewHolder.progress_defence.setVisibility(View.GONE);
                                            tagViewHolder.iv_defence_state.setImageResource(R.drawable.iv_defence_state_image_resource_4c5);
                                            tagViewHolder.iv_defence_state.setVisibility(View.VISIBLE);
                                            tagViewHolder.tx_defence_state.setText(R.string.defence_off);
                                            tagViewHolder.tx_defence_state.setTextColor(mContext.getResources().getColor(R.color.defence_state_normal));
                                            tagViewHolder.tx_defence_state.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                            }
                        }

                        /** 绑定门铃报警Id **/
                        if (contactType == 5 && !contact.isVisitor() && !getIsDoorBellBind(contact.contactId)) {
                            getBindAlarmId(contact.contactId, contact.contactPassword);
                        }
                        // Panorama info is requested on every online bind of a panoramic device
                        // the user does not only visit, so frequent rebinds mean repeated
                        // requests.
                        if (contact.isPanorama() && !contact.isVisitor()) {
                            DeviceCommander.getInstance().getPanoramaInfo(contact.contactId, contact.contactPassword, contact.getDeviceIp());
                        }
                    } else {
                        tagViewHolder.shadowIv.setVisibility(View.VISIBLE);
                        tagViewHolder.play_iv.setImageResource(R.drawable.play_iv_image_resource);
                        // The help text is "used up" + space + "buy plan". The span starts at
                        // offLineStr.length() + 1 to skip that space: for a 10-character first
                        // part, it covers index 11 to the end. The click tests the data condition
                        // again because the contact may have changed since binding.
                        if (contact.isRaltara4g && contact.surplusFlow <= 0) {
                            String offLineStr = mContext.getString(R.string.device_data_used_up);
                            String help = offLineStr + " " + mContext.getString(R.string.vas_buy_data_plan);
                            SpannableString spannableString = new SpannableString(help);
                            // 下划线效果
                            spannableString.setSpan(new UnderlineSpan(), offLineStr.length() + 1, help.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.link_text_blue)), offLineStr.length() + 1, help.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tagViewHolder.tvOffLine.setText(spannableString);
                            tagViewHolder.help_tv.setVisibility(View.GONE);
                            tagViewHolder.tvOffLine.setOnClickListener(v -> {
                                if (contact.isRaltara4g && contact.surplusFlow <= 0) {
                                    cloudStorage(contact);
                                }

                            });
                        } else {
                            // Clears the listener and clickability that a recycled holder may
                            // still carry from a data-plan row.
                            tagViewHolder.tvOffLine.setText(R.string.device_offline_state);
                            tagViewHolder.tvOffLine.setOnClickListener(null);
                            tagViewHolder.tvOffLine.setClickable(false);
                            tagViewHolder.help_tv.setVisibility(View.VISIBLE);
                        }
                        // An offline device hides the defence and fish-eye mode widgets whatever
                        // its type.
                        tagViewHolder.offline_ll.setVisibility(View.VISIBLE);
                        tagViewHolder.iv_defence_state.setVisibility(View.INVISIBLE);
                        tagViewHolder.tx_defence_state.setVisibility(View.INVISIBLE);
                        tagViewHolder.progress_defence.setVisibility(View.GONE);
                        tagViewHolder.modeView.setVisibility(View.GONE);
                        tagViewHolder.r_mode.setVisibility(View.GONE);
                    }
                    // The weak-password and update icons depend on a known state. Ordinary devices
                    // need to be online with defenceState 0 or 1, and smart-home devices need to
                    // be online with FishMode not -1. onShowGuide fires on every such bind of an
                    // addType 0 device with a weak password, so the listener sees repeated calls.
                    if (!contact.isSmartHomeContatct()) {
                        if (!(contact.onLineState == 1 && (contact.defenceState == 1 || contact.defenceState == 0))) {
                            tagViewHolder.iv_weak_password.setVisibility(View.GONE);
                            tagViewHolder.iv_update.setVisibility(View.GONE);
                        } else {

                            boolean needShowGuide = contact.isWeakPassword() && contact.getAddType() == 0;
                            if (needShowGuide) {
                                tagViewHolder.iv_weak_password.setVisibility(View.VISIBLE);
                                listner.onShowGuide(position);
                            } else {
                                tagViewHolder.iv_weak_password.setVisibility(View.GONE);
                            }
                            tagViewHolder.deviceControlView.setSetTips(contact.hasNewVersion());
                        }
                    } else {
                        if (!(contact.onLineState == 1 && contact.FishMode != -1)) {
                            tagViewHolder.iv_weak_password.setVisibility(View.GONE);
                            tagViewHolder.iv_update.setVisibility(View.GONE);
                        } else {

                            boolean needShowGuide = contact.isWeakPassword() && contact.getAddType() == 0;
                            if (needShowGuide) {
                                listner.onShowGuide(position);
                                tagViewHolder.iv_weak_password.setVisibility(View.VISIBLE);
                            } else {
                                tagViewHolder.iv_weak_password.setVisibility(View.GONE);
                            }
                            tagViewHolder.deviceControlView.setSetTips(contact.hasNewVersion());
                        }
                    }
                }

                tagViewHolder.iv_weak_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        weakPasswordSet(contact);
                    }
                });

                tagViewHolder.iv_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 devices with a numeric ID above 256 are skipped; others go
                        // through the unset-password redirect before DeviceUpdateActivity opens
                        // with isUpdate set.
                        if (contact.contactType == 0 && Integer.valueOf(contact.contactId) > 256) {
                            return;
                        }
                        if (isUnSetPasswordDevice(contact))
                            return;
                        Intent intent = new Intent(mContext, DeviceUpdateActivity.class);
                        intent.putExtra("contact", contact);
                        intent.putExtra("isUpdate", true);
                        mContext.startActivity(intent);
                    }
                });
                tagViewHolder.modeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isUnSetPasswordDevice(contact))
                            return;
                        // The position is the one captured at bind time.
                        listner.onModeClick(contact, position);

                    }
                });

                tagViewHolder.head.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Any onLineState other than 1 counts as offline here and opens the help
                        // dialog, whose reconnect button goes to the QR scan screen.
                        if (contact.onLineState != 1) {
                            // 设备离线帮助
                            ActionTrackUtil.trackEvent(mContext, "home_offline_help", "offline help");
                            final DevOfflinePromptDialog promptDialog = new DevOfflinePromptDialog(mContext);
                            promptDialog.setDevOffLineListener(new DevOfflinePromptDialog.DevOffLineListener() {
                                @Override
                                public void onReConnectClick() {
                                    promptDialog.dismiss();
                                    Intent intentReConect = new Intent(mContext, DefinedScanActivity.class);
                                    mContext.startActivity(intentReConect);
                                }
                            });
                            promptDialog.show();
                        } else {

                            // For types 2, 5 and 7, IoT devices open IoTMonitorActivity directly
                            // and skip the bind-status query. The others pass the AP and
                            // unset-password checks and then reach checkDeviceBindedStatus.
                            switch (contactType) {
                                case 2:
                                case 5:
                                case 7:
                                    if (Utils.isIoTDevice(contact)) {
                                        Intent intent = new Intent(mContext, IoTMonitorActivity.class);
                                        intent.putExtra("contact", contact);
                                        mContext.startActivity(intent);
                                        return;
                                    }
                                    if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
                                        T.showShort(mContext, R.string.ap_reconnect_tip);
                                        return;
                                    }
                                    if (isUnSetPasswordDevice(contact))
                                        return;
                                    // The callback is stored in the shared oncheckSuccess field,
                                    // and checkWeakPassword then runs it at once. The field keeps
                                    // only the latest callback, so the order of these two calls
                                    // must not change.
                                    setOncheckSuccess(new OncheckSuccess() {
                                        @Override
                                        public void checkSuccess() {
                                            checkDeviceBindedStatus(contact);
                                        }
                                    });
                                    checkWeakPassword();
                                    break;
                                // Type 3 only needs a non-empty ID; it skips the AP and password
                                // checks and starts CallActivity as an outgoing call.
                                case 3:
                                    if (contact.contactId == null || contact.contactId.equals("")) {
                                        T.showShort(mContext, R.string.device_id_empty);
                                        return;
                                    }
                                    setOncheckSuccess(new OncheckSuccess() {
                                        @Override
                                        public void checkSuccess() {
                                            Intent intentCall = new Intent();
                                            intentCall.setClass(mContext, CallActivity.class);
                                            intentCall.putExtra("callId", contact.contactId);
                                            intentCall.putExtra("contact", contact);
                                            intentCall.putExtra("isOutCall", true);
                                            intentCall.putExtra("type", 0);
                                            mContext.startActivity(intentCall);
                                        }
                                    });
                                    checkWeakPassword();
                                    break;
                                // NVRs add a fast-double-click guard before the unset-password
                                // check, so a quick second tap does not open the NVR screen twice.
                                case 11:
                                    if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
                                        T.showShort(mContext, R.string.ap_reconnect_tip);
                                        return;
                                    }
                                    if (Utils.isFastDoubleClick()) return;
                                    if (isUnSetPasswordDevice(contact))
                                        return;
                                    setOncheckSuccess(new OncheckSuccess() {
                                        @Override
                                        public void checkSuccess() {
                                            listner.onNvrClick(contact);
                                        }
                                    });
                                    checkWeakPassword();
                                    break;
                                // Here the AP toast does not stop the flow. IoT devices open their
                                // monitor, numeric IDs below 256 go straight to the bind check,
                                // and others need a LAN IP from FList. A missing IP also removes
                                // the head click listener, which comes back only when the row is
                                // bound again.
                                default:
                                    setOncheckSuccess(new OncheckSuccess() {
                                        @Override
                                        public void checkSuccess() {
                                            if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
                                                T.showShort(mContext, R.string.ap_reconnect_tip);
                                            }
                                            if (Utils.isIoTDevice(contact)) {
                                                Intent intent = new Intent(mContext, IoTMonitorActivity.class);
                                                intent.putExtra("contact", contact);
                                                mContext.startActivity(intent);
                                                return;
                                            }
                                            if (isIdBelow256(contact.contactId)) {
                                                checkDeviceBindedStatus(contact);
                                            } else {
                                                if (isUnSetPasswordDevice(contact))
                                                    return;
                                                String ip = FList.getInstance().getCompleteIPAddress(contact.contactId);
                                                if (ip == null || ip.equals("")) {
                                                    T.showShort(mContext, Utils.getErrorWithCode(R.string.unknown_device, contact.contactType));
                                                    tagViewHolder.head.setOnClickListener(null);
                                                } else {
                                                    checkDeviceBindedStatus(contact);
                                                }
                                            }
                                        }
                                    });
                                    checkWeakPassword();
                                    break;
                            }
                        }
                    }
                });
                // A tap elsewhere on the row only triggers the unset-password redirect; nothing
                // else happens for devices that already have a password.
                tagViewHolder.tView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isUnSetPasswordDevice(contact))
                            return;
                    }
                });

                tagViewHolder.setting_more_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.e(TAG, "set and share click");
                        // Only owned devices (addType 1) get the share entry in the popup.
                        boolean canShare = contact.getAddType() == 1;
                        ActionTrackUtil.trackEvent(mContext, "home_more_actions", "more actions");
                        showShareAndSetWindow(tagViewHolder.setting_more_iv, canShare, contact);
                    }
                });
                // Runs last, after all the function visibility above has been set.
                tagViewHolder.deviceControlView.setVasType(contact);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only for shared devices. With permission management on, the control view needs one of
     * vPermission and the 2 function needs permission 5. Without management the 2 function is
     * shown and the visibility set by the caller is kept.
     */
    private void visitorShowHindUI(Contact contact, ViewHolder1 viewHolder) {
        if (contact.isStartPermissionManage()) {
            if (contact.hasOnePermission(vPermission)) {
                viewHolder.deviceControlView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deviceControlView.setVisibility(View.GONE);
            }
            if (contact.hasPermission(5)) {
                viewHolder.deviceControlView.setShowFunction(2, true);
            } else {
                viewHolder.deviceControlView.setShowFunction(2, false);
            }
        } else {
            viewHolder.deviceControlView.setShowFunction(2, true);
        }
    }


    /**
     * The ad data is destroyed before its loader. Since the loader is only created in the
     * constructor, no ad may be loaded after this call.
     */
    public void onFragOnDestroy() {
        if (adDataManager != null) {
            adDataManager.destoryAd();
        }

        if (adLoaderManager != null) {
            adLoaderManager.destroyAdLoader();
        }
    }

    public void onFragResume() {
        if (adDataManager != null) {
            adDataManager.resumeAd();
        }
    }

    /**
     * Checks run in order: empty ID toast, missing password dialog, then offline. Only onLineState
     * == 0 is rejected, so other non-online values pass on to the AI broadcast.
     */
    private void toAi(Contact contact) {
        LogUtils.d(TAG, "toAI");
        ActionTrackUtil.trackEvent(mContext, "home_AI", "home AI");
        if (TextUtils.isEmpty(contact.contactId)) {
            T.showShort(mContext, R.string.device_id_empty);
            return;
        }
        if (TextUtils.isEmpty(contact.contactPassword)) {
            PasswordErrorUtils.getInstance().showPasswordError(mContext, contact);
            return;
        }
        if (contact.onLineState == 0) {
            // 设备离线状态下不支持此操作！
            T.showShort(mContext, R.string.device_offline_error);
            return;
        }
        enterAIClab(contact);
    }


    /**
     * Checks, in order, the AP Wi-Fi block, the unset password, the ID and the password (a P2P
     * camera's); only then is the package-limited broadcast sent.
     */
    private void cloudStorage(Contact contact) {
        LogUtils.d(TAG, "cloudStorage");
        ActionTrackUtil.trackEvent(mContext, "home_cloud_storage", "home_cloud_storage");
        if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
            T.showShort(mContext, R.string.ap_reconnect_tip);
            return;
        }
        if (isUnSetPasswordDevice(contact))
            return;
        if (TextUtils.isEmpty(contact.contactId)) {
            T.showShort(mContext, R.string.device_id_empty);
            return;
        }
        // An IoT device has no password (its list entry carries only the permission, castContact2Device)
        if (!Utils.isIoTDevice(contact) && TextUtils.isEmpty(contact.contactPassword)) {
            PasswordErrorUtils.getInstance().showPasswordError(mContext, contact);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.setAction("com.quareza.ENTER_CLOUD_STORAGE");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Only onLineState == 0 is ignored. IoT devices hand the tap to the smart-alert broadcast.
     * Scene-mode devices broadcast a mode change and show the spinner at once, and the next rebind
     * shows the new mode. All other devices toggle through setDefence.
     */
    private void onDefenceClick(Contact contact, ViewHolder1 holder) {
        if (contact.onLineState == 0) return;
        if (Utils.isIoTDevice(contact)) {
            LogUtils.d(TAG, "iot device click defence");
            Intent intent = new Intent();
            intent.setAction("go_2_smart_alert");
            intent.putExtra("put_contact", contact);
            intent.setPackage(MyApp.app.getPackageName());
            MyApp.app.sendBroadcast(intent);
        } else {
            if (isUnSetPasswordDevice(contact)) {
                return;
            }
            if (contact.isSupportFunction2(1)) {
                ActionTrackUtil.trackEvent(mContext, "device_change_mode", "device_change_mode");
                Intent intent = new Intent();
                intent.putExtra("contact", contact);
                intent.setAction("com.quareza.CHANGE_MODE");
                intent.setPackage(MyApp.app.getPackageName());
                MyApp.app.sendBroadcast(intent);
                holder.iv_defence_state.setVisibility(View.GONE);
                holder.tx_defence_state.setVisibility(View.GONE);
                holder.progress_defence.setVisibility(View.VISIBLE);
            } else {
                setDefence(contact, holder);
            }
        }
    }

    /**
     * Sends the opposite of the current state. An armed device (1) gets 0 with lastDefenceState 1,
     * and a disarmed one (0) gets 1. Any other value only asks the device for its state. Every
     * path marks the contact in FList as a click-driven defence query.
     */
    private void setDefence(Contact contact, ViewHolder1 holder) {
        if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
            T.showShort(mContext, R.string.ap_reconnect_tip);
            return;
        }
        if (isUnSetPasswordDevice(contact))
            return;
        ActionTrackUtil.trackEvent(mContext, "defend_deviceList", "Defence operation in the device list");
        if (contact.defenceState == 1) { // 当前为布防状态
            contact.lastDefenceState = 1; //设置上次操作的布防状态为布防
            holder.progress_defence.setVisibility(View.VISIBLE);
            holder.iv_defence_state.setVisibility(View.INVISIBLE);
            holder.tx_defence_state.setVisibility(View.INVISIBLE);
            DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 0, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        } else if (contact.defenceState == 0) { // 当前为撤防状态
            contact.lastDefenceState = 0;   //设置上次操作的布防状态为撤防
            holder.progress_defence.setVisibility(View.VISIBLE);
            holder.iv_defence_state.setVisibility(View.INVISIBLE);
            holder.tx_defence_state.setVisibility(View.INVISIBLE);
            DeviceCommander.getInstance().setRemoteDefence(contact.contactId, contact.contactPassword, 1, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        } else {
            DeviceCommander.getInstance().getDefenceStates(contact.contactId, contact.contactPassword, contact.getDeviceIp());
            FList.getInstance().setIsClickGetDefenceState(contact.contactId, true);
        }
    }

    /**
     * Called once per row, so the device count reaches onDeviceCount on every layout pass. The
     * empty-list check comes first: with size 0, position 0 is also equal to size, yet it becomes
     * the header. For example, size 3 gives rows 0 to 2 as devices and row 3 as the footer.
     */
    @Override
    public int getItemViewType(int position) {
        int size = FList.getInstance().size();
        if (null != listner) {
            listner.onDeviceCount(size);
        }
        if (position == 0 && size <= 0) {
            return TYPE_HEADER;
        }

        if (position == size) {
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    /**
     * True only for non-IoT contacts whose ID has the GW_AP_ prefix; a null ID is not allowed
     * here.
     */
    private boolean isApDevice(String contactId, boolean isIot) {
        return contactId.startsWith("GW_AP_") && !isIot;
    }

    /**
     * A non-numeric ID counts as not below: for example, "255" gives true, while "256" and "ABC"
     * give false.
     */
    private boolean isIdBelow256(String contactId) {
        try {
            return Integer.parseInt(contactId) < 256;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取设备报警关联Id
     */
    public void getBindAlarmId(String contactId) {
        // Looks the contact up under the active user, so IDs unknown for that user send nothing
        // and do not use up the count.
        Contact contact = DataManager.findContactByActiveUserAndContactId(mContext, NpcCommon.mThreeNum, contactId);
        if (null != contact) {
            if (count <= SumCount) {
                DeviceCommander.getInstance().getBindAlarmId(contact.contactId, contact.contactPassword, contact.getDeviceIp());
                count++;
            }
        }
    }

    /**
     * Records the doorbell and sends the query with 0 in place of the device IP that the public
     * overload passes.
     */
    private void getBindAlarmId(String contactId, String contactPassword) {
        if (!doorbells.contains(contactId)) {
            doorbells.add(contactId);
        }
        DeviceCommander.getInstance().getBindAlarmId(contactId, contactPassword, 0);
    }

    /**
     * 设置绑定Id
     */
    public void setBindAlarmId(String contactId) {
        final Contact contact = DataManager.findContactByActiveUserAndContactId(mContext, NpcCommon.mThreeNum, contactId);
        if (null != contact) {
            // Sends the stored alarm IDs with their count taken from the array length; an empty
            // map sends nothing.
            if (!idMaps.isEmpty()) {
                String[] alarm_id = idMaps.get(contactId);
                DeviceCommander.getInstance().setBindAlarmId(contact.contactId, contact.contactPassword, alarm_id.length, alarm_id, contact.getDeviceIp());
            }
        }
    }

    /**
     * 设置绑定Id成功
     */
    public void setBindAlarmIdSuccess(String contactId) {
        // Persisted per contact ID; once it is set, getIsDoorBellBind stops onBindViewHolder from
        // sending more bind queries.
        SharedPreferencesManager.getInstance().putIsDoorbellBind(contactId, true, mContext);
    }

    /**
     * Keeps only beans with a hot value above 0, sorts them by the bean's natural order, then
     * builds image and redirect lists so index i in each refers to the same bean. For example, hot
     * values 3, 0 and 5 keep two beans. A null or empty list leaves all three lists empty.
     */
    public void setFooterViewData(List<BannerListResult.DataBean.DEVBBean> list) {
        beans.clear();
        imageLists.clear();
        imageUrlLists.clear();
        // The lock is the ArrayList class object, shared by any code that locks on that class, and
        // the clears above run outside it.
        synchronized (beans.getClass()) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    BannerListResult.DataBean.DEVBBean bean = list.get(i);
                    if (bean.getHotValue() > 0) {
                        beans.add(bean);
                    }
                }
                Collections.sort(beans);
                for (int i = 0; i < beans.size(); i++) {
                    imageLists.add(beans.get(i).getFilePath());
                    imageUrlLists.add(beans.get(i).getRedirectUrl());
                }
            }
        }
    }

    /**
     * 判断门铃是否绑定
     */
    private boolean getIsDoorBellBind(String contactId) {
        return SharedPreferencesManager.getInstance().getIsDoorbellBind(mContext, contactId);
    }

    private void showShareAndSetWindow(LinearLayout view, boolean canShare, Contact contact) {
        if (mContext == null) {
            return;
        }
        // The popup object is created once and reused; only its content view and listeners are
        // replaced per call.
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mContext);
        }
        LogUtils.e(TAG, "layout share and set dialog");
        View layoutView = LayoutInflater.from(mContext).inflate(R.layout.pop_main_device_more, null);
        mPopupWindow.setContentView(layoutView);
        mPopupWindow.setWidth(DensityUtil.dip2px(mContext, 110));
        mPopupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        if (!canShare) {
            mPopupWindow.getContentView().findViewById(R.id.popup_share).setVisibility(View.GONE);
        }

        mPopupWindow.getContentView().findViewById(R.id.popup_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact == null) {
                    return;
                }
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // Settings go through the update check with funcType 1 and a null holder; set()
                // never touches the holder, so null is acceptable on this path.
                checkNeeAppUpdate(contact, 1, null);
            }
        });

        mPopupWindow.getContentView().findViewById(R.id.popup_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                if (contact == null) {
                    return;
                }
                if (isUnSetPasswordDevice(contact))
                    return;
                if (null != listner) {
                    listner.share(contact);
                }
            }
        });

        // Drops below the row's more button, shifted 70 dp to the left so the 110 dp wide popup
        // sits under it.
        mPopupWindow.showAsDropDown(view, -Utils.dip2px(mContext, 70), 0);
    }

    public void notifyData() {
        // Rebinds every row, including the footer; the footer bind does not reload the ad because
        // firstLoad is already false.
        notifyDataSetChanged();
    }

    public void setUpdateHeaderDelayTime(int updateHeaderDelayTime) {
        // Affects only rows bound after the call; head loads already posted keep their earlier
        // delay.
        this.updateHeaderDelayTime = updateHeaderDelayTime;
    }

    public void setOnSrttingListner(onConnectListner listner) {
        this.listner = listner;
    }

    /**
     * Sends the user to ModifyNpcPasswordActivity flagged as a weak-password change, after the
     * same AP and unset-password guards as the other actions.
     */
    private void weakPasswordSet(Contact contact) {
        if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
            T.showShort(mContext, R.string.ap_reconnect_tip);
            return;
        }
        if (isUnSetPasswordDevice(contact))
            return;
        Intent intent = new Intent(mContext, ModifyNpcPasswordActivity.class);
        intent.putExtra("contact", contact);
        intent.putExtra("isWeakPwd", true);
        mContext.startActivity(intent);
    }

    /**
     * 查询设备绑定状态后进入监控界面
     */
    private void checkDeviceBindedStatus(final Contact contact) {
        if (contact == null) {
            return;
        }
        LogUtils.e(TAG, "contact = " + contact.getAddType());
        // Only online devices with addType 0 query the server; every other contact goes straight
        // to toMonitor without the password update flag.
        if (contact.getAddType() == 0 && 1 == contact.onLineState) {
            HttpMethods.getInstance().getDeviceBindedStatus(contact.contactId, new SubscriberListener<DeviceBindedStatusResult>() {
                @Override
                public void onError(String errorCode, Throwable throwable) {
                    LogUtils.d(TAG, "error_code" + errorCode);
                    toMonitor(contact, false);
                }

                @Override
                public void onStart() {
                    LogUtils.d(TAG, "getDeviceBindedStatus onStart");
                }

                @Override
                public void onNext(DeviceBindedStatusResult result) {
                    LogUtils.e(TAG, result.toString());
                    // needUpdatePwd is true only for error_code "0" with bindedCount "1". Any
                    // other code, any other count and network errors all open the monitor without
                    // it.
                    switch (result.getError_code()) {
                        case "0":
                            if ("1".equals(result.getBindedCount())) {
                                toMonitor(contact, true);
                            } else {
                                toMonitor(contact, false);
                            }
                            break;
                        default:
                            toMonitor(contact, false);
                    }
                }
            });
            return;
        }
        toMonitor(contact, false);
    }

    /**
     * 进入监控界面
     */
    private void toMonitor(final Contact contact, final boolean needUpdatePwd) {
        LogUtils.d(TAG, "toMonitor " + contact.isPanorama());

        // An unset-password device returns here without the redirect done by
        // isUnSetPasswordDevice, so the callers must run that check first.
        if (FList.getInstance().isContactUnSetPassword(contact.contactId) != null)
            return;

        if (contact.contactId == null || contact.contactId.equals("")) {
            T.showShort(mContext, R.string.device_id_empty);
            return;
        }
        if (contact.contactPassword == null || contact.contactPassword.equals("")) {
            PasswordErrorUtils.getInstance().showPasswordError(mContext, contact);
            return;
        }

        // 解决点击两次两个界面
        if (Utils.isFastDoubleClick()) return;

        Intent intent = new Intent();
        // IntentUtils chooses the target component for the contact; the extras and flags added
        // afterwards apply to that choice.
        IntentUtils.getInstance().changeMoniterIntent(mContext, contact, intent);
        intent.putExtra("contact", contact);
        intent.putExtra("connectType", 0);
        intent.putExtra("needUpdatePwd", needUpdatePwd);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * 进入AI实验室
     *
     * @param contact
     */
    private void enterAIClab(Contact contact) {
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.setAction("com.quareza.ENTER_AI_CLAB_STORAGE");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * 进入其他设置
     *
     * @param contact
     */
    private void enterSetting(Contact contact) {
        // The click is reported with the device ID before the settings broadcast is sent.
        Map map = new HashMap<>();
        map.put("deviceid", contact.contactId);
        EventReporter.report("DevList_SettingButtonClick", map);
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.setAction("com.quareza.ENTER_DEVICE_SETTING");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }


    /**
     * 进入设备设置
     *
     * @param contact
     */
    public void set(Contact contact) {
        LogUtils.d(TAG, "toSet");
        ActionTrackUtil.trackEvent(mContext, "home_setting", "home set");
        // NVRs (type 11) go to the same NVR playback callback as the playback button; all other
        // types need a non-empty ID and open settings by broadcast.
        if (contact.contactType == 11) {
            listner.onNnrPlayBackClick(contact);
        } else {
            DeviceSettingClick(contact);
        }
    }

    /**
     * 回放
     *
     * @param contact
     */
    private void playback(Contact contact) {
        // The event is tracked before the guards, so blocked taps are counted too.
        ActionTrackUtil.trackEvent(mContext, "home_playback", "home playback");
        if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
            T.showShort(mContext, R.string.ap_reconnect_tip);
            return;
        }

        if (isUnSetPasswordDevice(contact)) {
            return;
        }

        if (contact.contactType == 11) {
            listner.onNnrPlayBackClick(contact);
        } else {
            listner.onPlayBackClick(contact);
        }
    }

    /**
     * 呼叫
     *
     * @param contact
     */
    private void call(Contact contact) {
        // The checks mirror toMonitor's except for the double-click guard, and the call itself is
        // handed off by a package-limited broadcast.
        LogUtils.d(TAG, "call");
        ActionTrackUtil.trackEvent(mContext, "home_monitoring", "home_monitoring");
        if (contact.isConnectApWifi && ApUtils.currentNetIsApWifi()) {
            T.showShort(mContext, R.string.ap_reconnect_tip);
            return;
        }

        if (isUnSetPasswordDevice(contact)) {
            return;
        }

        if (contact.contactId == null || contact.contactId.equals("")) {
            T.showShort(mContext, R.string.device_id_empty);
            return;
        }

        if (contact.contactPassword == null || contact.contactPassword.equals("")) {
            PasswordErrorUtils.getInstance().showPasswordError(mContext, contact);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("contact", contact);
        intent.setAction("com.quareza.CALL_DEVICE");
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private void DeviceSettingClick(Contact contact) {
        // Only the ID is checked; settings do not need a stored password.
        if (contact.contactId == null || contact.contactId.equals("")) {
            T.showShort(mContext, R.string.device_id_empty);
            return;
        }
        enterSetting(contact);
    }

    /**
     * 判断是否是未设置密码的设备，若是则跳转UI进入设备密码设置界面。
     *
     * @param contact
     * @return
     */
    private boolean isUnSetPasswordDevice(Contact contact) {
        // Returns true whenever FList knows a local unset-password entry, and in every such case
        // it has already started a redirect or shown a dialog. Owners get the custom ID and MAC
        // copied onto their contact before ConfigurationDeviceActivity opens. Shared devices only
        // get the password error dialog. Anything else starts AddContactNextActivity with a fresh
        // contact built from the local device.
        LocalDevice localDevice = FList.getInstance().isContactUnSetPassword(contact.contactId);
        if (localDevice != null) {
            if (contact.getAddType() == 1) {
                contact.setCustomId(localDevice.getCustomId());
                contact.setMac(localDevice.getMac());
                Intent intent = new Intent(mContext, ConfigurationDeviceActivity.class);
                intent.putExtra("contact", contact);
                intent.putExtra("isCreatePassword", true);
                intent.putExtra("ipAddress", localDevice.ipadressAddress.getHostAddress());
                mContext.startActivity(intent);
            } else {
                if (contact.getAddType() == 2) {
                    PasswordErrorUtils.getInstance().showPasswordError(mContext, contact);
                    return true;
                }
                Contact tempContact = new Contact();
                tempContact.contactId = localDevice.contactId;
                tempContact.contactType = localDevice.type;
                tempContact.messageCount = 0;
                tempContact.activeUser = NpcCommon.mThreeNum;
                Intent intent = new Intent();
                intent.setClass(mContext, AddContactNextActivity.class);
                intent.putExtra("isCreatePassword", true);
                intent.putExtra("contact", tempContact);
                String ip = localDevice.address.getHostAddress();
                String ipFlag = ip.substring(ip.lastIndexOf(".") + 1, ip.length());
                intent.putExtra("ipFlag", ipFlag);
                intent.putExtra("ip", ip);
                mContext.startActivity(intent);
            }
            return true;
        }
        return false;
    }

    /****监听某个上面的操作回调***/
    public interface onConnectListner {
        void onAddDevice();

        void onModeClick(Contact contact, int position);

        void delete(Contact contact, int position);

        void onEditorDeviceName(Contact contact);

        void share(Contact contact);

        void onPlayBackClick(Contact contact);

        void onNvrClick(Contact contact);

        void onNnrPlayBackClick(Contact contact);

        void onDeviceCount(int size);

        void onShowGuide(int position);
    }

    @Override
    public int getItemCount() {
        // One extra row in both cases: the header when there are no devices, otherwise the footer.
        // For example, 3 devices give 4 rows and 0 devices give 1.
        int size = (FList.getInstance().size() == 0) ? 1 : FList.getInstance().size() + 1;
        return size;
    }

    public void specialNotifyDataSetChange() {
        int size = getItemCount();
        LogUtils.d(TAG, "specialNotifyDataSetChange:" + size);

        // Calling getItemViewType reports the device count to the listener before the sort.
        int type = getItemViewType(size - 1);
        try {
            if (!FList.getInstance().list().isEmpty()) {
                // Sorts FList's own list in place by Contact's natural order. A failing comparison
                // is logged and the refresh still runs, on the unsorted order.
                Collections.sort(FList.getInstance().list());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sort Exception:" + e.toString());
        }
        notifyDataSetChanged();
    }

    /**
     * Loads only when a device row exists beside the footer (count at least 2), the footer has
     * already been bound (firstLoad false) and ads are on. For example, with 0 devices the count
     * is 1 and nothing loads.
     */
    public synchronized void setShowAds(boolean showAds) {
        this.showAds = showAds;
        LogUtils.d(TAG, "count:" + getItemCount() + "," + firstLoad + "," + showAds);
        if (this.getItemCount() < 2 || firstLoad || !showAds) return;
        loadAd();
    }

    /**
     * Screen width minus 40 dp; loadAd asks for a height of a quarter of this. For example, 960 px
     * gives a 960 x 240 image size.
     */
    private int getAdsWidth() {
        return DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 40);
    }

    private void loadAd() {
        // A system banner takes priority. When one exists, the SDK ad is not requested at all,
        // even while the banner is still held back by the interval.
        SystemMessage.Data.Banner bannerInfo = SystemMessageUtils.getInstance().getHomeBanner();
        if (bannerInfo != null) {
            LogUtils.d(TAG, "home banner is not null");
            long lastTime = SharedPreferencesManager.getInstance().getLastShowDeviceListAdsTime(mContext);
            // For example, a close 10 hours ago gives 36,000,000 ms, below 86,400,000, so the
            // method returns and shows nothing. The same happens before the footer is bound.
            boolean isOutOfDuration = (System.currentTimeMillis() - lastTime) >= FETCH_INNER_APP_ADS_INTERVAL;

            if (frameLayout == null || !isOutOfDuration) {
                return;
            }
            LogUtils.d(TAG, "load my banner");
            // The container is emptied first so repeated loads do not stack banners; ivClose is
            // then added back after the banner view.
            frameLayout.removeAllViews();
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_main_banner, null);
            RoundImageView bannerImage = v.findViewById(R.id.banner_image_514);//圆

            ViewGroup.LayoutParams params = bannerImage.getLayoutParams();
            // Uses the same 40 dp margin as getAdsWidth, so system and SDK banners line up.
            params.width = MyApp.SCREENWIGHT - Utils.dip2px(MyApp.app, 40);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bannerImage.setRadius(10);
            String localImageUrl = bannerInfo.getPicUrl();
            if (!TextUtils.isEmpty(localImageUrl)) {
                // URLs containing ".gif" load as animated GIFs with their source cached on disk,
                // and all others load as bitmaps. Both listeners return false, so Glide still
                // places the image, and the close button and container appear only once it is
                // ready.
                if (localImageUrl.contains(".gif")) {
                    GifTypeRequest<String> webpBuild = Glide.with(mContext).load(localImageUrl).asGif();
                    webpBuild.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                    webpBuild.listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            LogUtils.e(TAG, "load system banner error:" + e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ivClose.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.VISIBLE);
                            LogUtils.d(TAG, "load system banner success");
                            return false;
                        }
                    });
                    webpBuild.into(bannerImage);
                } else {
                    BitmapTypeRequest typeRequest = Glide.with(mContext).load(bannerInfo.getPicUrl()).asBitmap();
                    typeRequest.listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            LogUtils.e(TAG, "load system banner error:" + e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ivClose.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.VISIBLE);
                            LogUtils.d(TAG, "load system banner success");
                            return false;
                        }
                    });
                    typeRequest.into(bannerImage);
                }

            }


            // Opens the banner URL only when it is non-empty; the click is reported either way.
            bannerImage.setOnClickListener(v1 -> {
                // 点击事件
                String url = bannerInfo.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebViewActivity.Companion.startWebViewActivity(mContext, url);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
            ivClose.setOnClickListener(v1 -> {
                // Closing starts the 24-hour wait that loadAd checks before the next system
                // banner.
                SharedPreferencesManager.getInstance().putLastShowDeviceListAdsTime(mContext, System.currentTimeMillis());
                frameLayout.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });

            frameLayout.addView(v);
            frameLayout.addView(ivClose);

            return;
        }
        // Before an SDK request the close icon is hidden, since the SDK ad has its own dismissal,
        // and any previous SDK ad is destroyed.
        if (ivClose != null) {
            ivClose.setVisibility(View.GONE);
        }
        if (adDataManager != null) {
            adDataManager.destoryAd();
        }
        LogUtils.d(TAG, "请求SDK设备列表广告");
        Map<String, String> map = new HashMap<>();
        map.put("请求", "SDK设备列表广告请求");
        ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
        // The banner rotates every 30 s and is sized to the list width at a 4:1 ratio.
        GwAdSlot slot = new GwAdSlot.Builder()
                .setRaltaraAdType(RaltaraAdType.TYPE_DEVICES_LIST_BANNER)
                .setBannerLoopInterval(30 * 1000)
                .setSplashAdStatusListener(splashAdStatusLister)
                .setBannerAdStatusListener(adStatusLister)
                .setGwAdClickListener(gwAdClickIntentListener)
                .setImageAcceptedSize(getAdsWidth(), getAdsWidth() / 4).build();
        adLoaderManager.loadAd(RaltaraAdType.TYPE_DEVICES_LIST_BANNER, slot, new GwAdSdkListener.AdLoadListener() {
            @Override
            public void onAdLoad(GwAdLoadData gwAdLoadData, GwAdInfoEntity gwAdInfoEntity, GwAdPositionInfo gwAdPositionInfo) {
                LogUtils.e(TAG, "onAdLoad");
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                prmotionId = GwAdInfoEntityUtil.parsePromotionName(gwAdInfoEntity);
                promotionName = GwAdInfoEntityUtil.parsePromotionId(gwAdInfoEntity);
                SaCalculateUtil.cloudEventPromotion("Promotion_PositionShow", prmotionId, promotionName, "设备列表页_Banner");
                // Rebinds all rows so the footer re-evaluates its visibility with the loaded ad.
                notifyDataSetChanged();
                Map<String, String> map = new HashMap<>();
                map.put("请求", "SDK设备列表广告开始加载");
                ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
                // Saved last, so the handle is only kept after the analytics above have run.
                adDataManager = gwAdLoadData;
            }

            @Override
            public void onAdShow() {
                Map<String, String> map = new HashMap<>();
                map.put("请求", "SDK设备列表广告开始展示");
                ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
                LogUtils.e(TAG, "onAdShow");
            }

            @Override
            public void onError(int errorCode, String errorReason) {

                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                Map<String, String> map = new HashMap<>();
                map.put("请求", "SDK设备列表广告请求出错" + errorCode + "," + errorReason);
                ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
                LogUtils.i(TAG, "errorCode:" + errorCode + "; errorReason:" + errorReason);
            }

            @Override
            public void onTimeout() {
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                LogUtils.e(TAG, "onTimeout");
                Map<String, String> map = new HashMap<>();
                map.put("请求", "SDK设备列表广告请求超时");
                ActionTrackUtil.trackEventMap(mContext, "商业广告统计", map);
            }

            @Override
            public ViewGroup setAdContainer() {
                // Returns null until the footer has been bound.
                return frameLayout != null ? frameLayout : null;
            }
        });
    }

    /**
     * Replaces any earlier callback. checkWeakPassword runs whatever is stored, so a callback must
     * be set just before each call.
     */
    public void setOncheckSuccess(OncheckSuccess oncheckSuccess) {
        this.oncheckSuccess = oncheckSuccess;
    }

    public OncheckSuccess oncheckSuccess;

    public interface OncheckSuccess {
        void checkSuccess();
    }

    /**
     * Runs the stored callback synchronously, with no password test of its own, and does nothing
     * when none was set.
     */
    private void checkWeakPassword() {
        if(oncheckSuccess != null){
            oncheckSuccess.checkSuccess();
        }
    }

    public class ViewHolder1 extends BaseViewHolder {
        public TextView name;
        public ImageView iv_defence_state;
        public TextView tx_defence_state;
        public LinearLayout ll_defence_state;
        public TextView help_tv;
        public ProgressBar progress_defence;
        public ImageView iv_update;
        public FishEyeModeView modeView;
        public RelativeLayout r_mode;
        public DeviceFunctionView deviceControlView;
        public ImageView iv_garage_light;
        public ImageView iv_from_share;
        public ImageView signal_iv;
        public ImageView iv_weak_password;
        public ImageView play_iv;
        public LinearLayout offline_ll;
        public ImageView shadowIv;
        public TextView tvOffLine;
        public View tView;
        public LinearLayout setting_more_iv;

        /**
         * head is assigned into BaseViewHolder's field so onViewRecycled can cancel its image
         * loads; play_iv comes from the init_view ID.
         */
        public ViewHolder1(View tView) {
            super(tView);
            this.tView = tView;
            head = tView.findViewById(R.id.head);
            name = tView.findViewById(R.id.name_e81);
            iv_defence_state = tView.findViewById(R.id.iv_defence_state);
            tx_defence_state = tView.findViewById(R.id.tx_defence_state);
            ll_defence_state = tView.findViewById(R.id.ll_defence_state);
            progress_defence = tView.findViewById(R.id.progress_defence);
            iv_update = tView.findViewById(R.id.iv_update);
            modeView = tView.findViewById(R.id.fmv_main);
            r_mode = tView.findViewById(R.id.r_mode);
            deviceControlView = tView.findViewById(R.id.device_control_view);
            iv_garage_light = tView.findViewById(R.id.iv_garage_light);
            iv_from_share = tView.findViewById(R.id.iv_from_share);
            signal_iv = tView.findViewById(R.id.signal_iv);
            iv_weak_password = tView.findViewById(R.id.iv_weak_password);
            setting_more_iv = tView.findViewById(R.id.setting_more_iv);
            play_iv = tView.findViewById(R.id.init_view);
            offline_ll = tView.findViewById(R.id.offline_ll);
            shadowIv = tView.findViewById(R.id.shadow_iv);
            help_tv = tView.findViewById(R.id.help_tv);
            tvOffLine = tView.findViewById(R.id.tv_off_line);
        }
    }

    /**
     * The clicked view's tag must be an Integer. Tags 1, 4, 5 and 6 go through the update check, 2
     * opens playback directly, 3 shares after the unset-password redirect, and other tags do
     * nothing.
     */
    private void deviceFunction(View view, Contact contact, ViewHolder1 tagViewHolder) {
        switch ((int) view.getTag()) {
            case 1:
                checkNeeAppUpdate(contact, 1, tagViewHolder);
                break;
            case 6:
                checkNeeAppUpdate(contact, 6, tagViewHolder);
                break;
            case 4:
                checkNeeAppUpdate(contact, 4, tagViewHolder);
                break;
            case 5:
                checkNeeAppUpdate(contact, 5, tagViewHolder);
                break;
            case 2:
                playback(contact);
                break;
            case 3:
                if (isUnSetPasswordDevice(contact))
                    return;
                if (null != listner) {
                    listner.share(contact);
                }
                break;
        }
    }

    private void checkNeeAppUpdate(Contact contact, int funcType, ViewHolder1 tagViewHolder) {
        if (contact.onLineState == 1) {
            // Only online devices that SharedPreferences flags for an app update, with update
            // checks not disabled by the login state, make a network call; every other case
            // dispatches at once without an update.
            boolean needUpdate = SharedPreferencesManager.getInstance().getIsNeedUpdateApp(mContext, contact.contactId) && !LoginState.getInstance().isUpdateCheckDisabled();
            if (needUpdate) {
                HttpMethods.getInstance().appUpdate(new SubscriberListener<AppUpdateResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(AppUpdateResult appUpdateResult) {
                        // Drops the result when the adapter's context is gone, so neither a dialog
                        // nor the action runs.
                        if (mContext == null) return;
                        // A toast-command reply shows its message and then carries on with the
                        // action. An update is needed only for error_code "0" with updateFlag 1,
                        // and errors never block the action.
                        if (Utils.isTostCmd(appUpdateResult)) {
                            T.showLong(mContext, Utils.GetToastCMDString(appUpdateResult));
                            checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
                        } else {
                            switch (appUpdateResult.getError_code()) {
                                case "0":
                                    if (1 == appUpdateResult.getUpdateFlag()) {
                                        checkAppUpdateResult.onCheckResult(true,appUpdateResult,contact,funcType,tagViewHolder);
                                    } else {
                                        checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
                                    }
                                    break;
                                default:
                                    checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
                            }
                        }
                    }

                    @Override
                    public void onError(String e, Throwable throwable) {
                        checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
                    }
                });
            } else {
                checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
            }
        }else{
            checkAppUpdateResult.onCheckResult(false,null,contact,funcType,tagViewHolder);
        }
    }

    private void showAppUpdateDialog(AppUpdateResult appUpdateResult,Contact contact) {
        // Cannot be dismissed by a tap outside the dialog. The custom layout is set after show(),
        // and only the close icon or the download area dismisses it.
        final AlertDialog updateAppDialog = new AlertDialog.Builder(mContext, com.jwsd.libzxing.R.style.Translucent_NoTitle).create();
        updateAppDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        updateAppDialog.setCanceledOnTouchOutside(false);
        updateAppDialog.show();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_prompt, null);
        view.findViewById(R.id.close_dialog_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppDialog.dismiss();
            }
        });
        view.findViewById(R.id.item_setting_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppDialog.dismiss();
                // The download needs an Activity, which is why mContext is cast here.
                AppUpdateUtil.getInstance().startDownload(((Activity) mContext), appUpdateResult);
            }
        });
        updateAppDialog.setContentView(view);
    }

    public interface  CheckAppUpdateResult{
        /**
         * Implemented by checkAppUpdateResult; appUpdateResult is null whenever isNeedUpdate is
         * false.
         */
        void onCheckResult(boolean isNeedUpdate,AppUpdateResult appUpdateResult,Contact contact,int funcType,ViewHolder1 tagViewHolder);
    }


    public class ViewHolder3 extends BaseViewHolder {

        /**
         * The footer root, used by onBindViewHolder to find the banner container, the footer area
         * and the close icon.
         */
        public View footerView;

        public ViewHolder3(View view) {
            super(view);
            footerView = view;
        }
    }

    public static class ViewHolder0 extends BaseViewHolder {
        public ImageView add_device;

        public ViewHolder0(View item_defence_add) {
            super(item_defence_add);
            // The add-device image whose click onBindViewHolder forwards to onAddDevice.
            this.add_device = item_defence_add.findViewById(R.id.add_device);
        }

    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Declared on the base so onViewRecycled can cancel loads on any holder; only ViewHolder1
         * assigns it.
         */
        public HeaderView head;

        public BaseViewHolder(View tView) {
            super(tView);
        }
    }

    /**
     * Works in seconds. A renewing contact gives -1, and a zero expiry gives 0. An expiry up to a
     * week past gives 1, and an expiry up to a week ahead gives 2. Anything else, including an
     * expiry equal to now, gives -1. For example, now 1,000,000 and expiry 700,000 differ by
     * 300,000, which is within 604,800, so the result is 1.
     */
    private int getVasType(Contact contact) {
        long systemTime = System.currentTimeMillis() / 1000;
        long expireTime = contact.vasExpireTime;
        boolean isReNew = contact.isVasReNew;
        if (isReNew ) {
            return -1;
        } else if (expireTime == 0) {
            return 0;
        } else if(systemTime > expireTime && systemTime - expireTime <= ONE_WEEK) {
            return  1;
        } else if (expireTime > systemTime && expireTime - systemTime <= ONE_WEEK){
            return  2;
        }
        return -1;

    }

    /**
     * 显示鱼眼模式控件，隐藏布防状态
     * @param holder
     * @param contact
     */
    public void showMode(ViewHolder1 holder, Contact contact) {
        holder.modeView.setTextDeviceName(contact.contactName);
        holder.modeView.setModeStatde(contact.FishMode);
        holder.progress_defence.setVisibility(View.GONE);
        // Only the defence icon is hidden here; the caller decides what the defence text shows.
        holder.iv_defence_state.setVisibility(View.INVISIBLE);
        holder.modeView.setVisibility(View.VISIBLE);
        holder.r_mode.setVisibility(View.VISIBLE);
        holder.ll_defence_state.setVisibility(View.GONE);
    }

    private void setWifiSignal(String contactId, ImageView iv_signal) {
        // The value is treated as a level, not a signed reading: 0–33 gives one image and 34–66
        // another. Everything else, including negative values, gets the third image; for example,
        // 50 picks the middle one.
        int dBm = DeviceInfoUtils.getInstance().getWifiSignal(contactId);
        if(dBm >= 0 && dBm <= 33){
            iv_signal.setImageResource(R.drawable.signal_iv_image_resource_b35);
        }else if(dBm > 33 && dBm <= 66){
            iv_signal.setImageResource(R.drawable.signal_iv_image_resource_b36);
        }else{
            iv_signal.setImageResource(R.drawable.signal_iv_image_resource_b37);
        }
    }
}
