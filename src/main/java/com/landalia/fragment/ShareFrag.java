/*
 * Shares one contact with a visitor account, either through an invite code or by looking up a
 * phone number or email address and sending a share request. The contact arrives in the fragment
 * arguments. When permission management applies, a blocking dialog first asks for the visitor's
 * permission switches. Those switches are kept in list, and analyzeData later packs them into the
 * permission string that every server request uses. The search button looks the account up, and
 * the result fills the remark name and opens the share panel. Confirming the share then posts the
 * request and swaps in the success panel.
 */
package com.landalia.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.landalia.activity.FaceToFaceShareActivity;
import com.landalia.activity.ShareAndVisitorListActivity;
import com.landalia.activity.SocialToolShareActivity;
import com.landalia.data.Contact;
import com.landalia.entity.PermissionItem;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.ConfirmOrCancelDialog;
import com.landalia.widget.ImputDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.VisitorPermissionDialog;
import com.cydara.entity.GetGuestListResult;
import com.cydara.entity.GetInviteCodeResult;
import com.cydara.entity.GetVisitorInformationResult;
import com.cydara.subscribers.SubscriberListener;
import com.qq.e.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.cydara.http.HttpMethods;
import vendor.cloud.sdk.util.PermissionBitSet;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ShareFrag extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, cast in onCreateView. Toasts, dialogs and intents use it, so the fragment
     * only works inside ShareAndVisitorListActivity.
     */
    public ShareAndVisitorListActivity activity;
    public TextView tx_share_account;
    public EditText et_account;
    public Button bt_search;
    public LinearLayout ll_share, ll_search;
    public TextView tx_search;
    public IWXAPI api;
    public NormalDialog loadingdialog;
    public LinearLayout ll_share_success;
    public TextView tx_remarkName;
    public ImageView iv_modify_nickname;
    public Button bt_share;
    public EditText et_msg;
    public TextView tx_share_success;
    public ConfirmOrCancelDialog shareDialg;
    public RelativeLayout rl_face_to_face, rl_social_tools;
    /**
     * Holds the last successful account lookup. The confirm dialog takes the target user ID from
     * it, so sharing stays blocked until a search has succeeded.
     */
    public GetVisitorInformationResult visitorInformationResult;
    public ImputDialog modifyDialog;
    public Contact contact;
    /**
     * Permission switches for the visitor. generateData refills this list, the permission dialog's
     * save replaces it with the edited items, and analyzeData reads it when a request is built.
     */
    public List<PermissionItem> list = new ArrayList<>();
    public VisitorPermissionDialog permissionDialog;
    /**
     * Share modes passed to getInviteCode, which compares against FACE_TO_FACE_SHARE to choose the
     * activity to open.
     */
    public final int FACE_TO_FACE_SHARE = 1;
    public final int SOCIAL_TOOL_SHARE = 2;
    public GetGuestListResult getGuestListResult;


    /**
     * Builds the permission value sent to the server. It only uses the switches when permission
     * management is on and the add type is non-zero, which is the same condition that opens the
     * permission dialog. Otherwise, and also when the packed value comes out as zero, it falls
     * back to the fixed "61".
     */
    private String analyzeData() {
        if (contact.isStartPermissionManage() && contact.getAddType()!=0) {
            // Starts from a bit set seeded with 5. Each item then sets its own index to its switch
            // state, so indices that generateData left out keep whatever the seed gave them.
            PermissionBitSet bits = new PermissionBitSet(5L);
            for (int i = 0; i < list.size(); i++) {
                PermissionItem itemData = list.get(i);
                bits.setSwitch(itemData.getPeimissionIndex(), itemData.getSwitchState());
            }
            if (0 == bits.getValue()) {
                return "61";
            }
            return String.valueOf(bits.getValue());
        } else {
            return "61";

        }
    }

    /**
     * Rebuilds the permission list for permission indices 3 to 8 and drops the ones this contact
     * does not support. Indices 3 to 5 start switched on and 6 to 8 start off. For example, a
     * contact of type 5 that is a smart-home contact and supports neither head shaking nor the
     * HXST check gets items 4, 5, 7 and 8, with states 1, 1, 0 and 0.
     */
    private void generateData() {
        // Cleared first because the method can run again on a list the dialog has already
        // replaced.
        list.clear();
        for (int i = 3; i <= 8; i++) {
            // The comparison 6 > i turns on exactly indices 3, 4 and 5.
            int switchState = 6 > i ? 1 : 0;

            String permissionname = getPermissionName(i);

            PermissionItem data = new PermissionItem(i, switchState, permissionname);
            // Index 3 needs shake-head support or an HXST device, index 6 is hidden for smart-home
            // contacts, index 7 only appears for contact type 5, and indices 4, 5 and 8 are always
            // added.
            if (i == 3) {
                if (contact.isSupportShakeHead() || Utils.isHXSTDevice(contact)) {
                    list.add(data);
                }
            } else if (i == 6) {
                if (!contact.isSmartHomeContatct()) {
                    list.add(data);
                }
            } else if (i == 7) {
                if (contact.contactType == 5) {
                    list.add(data);
                }
            } else {
                list.add(data);
            }
        }
    }

    /**
     * Maps a permission index from generateData to its localized label. Any index outside 3 to 8
     * gets an empty string.
     */
    public String getPermissionName(int index) {
        String name = "";
        switch (index) {
            case 3:
                name=Utils.getStringByResouceID(R.string.permission_talk);
                break;
            case 4:
                name=Utils.getStringByResouceID(R.string.permission_listen);
                break;
            case 5:
                name=Utils.getStringByResouceID(R.string.permission_playback);
                break;
            case 6:
                name=Utils.getStringByResouceID(R.string.permission_settings_right);
                break;
            case 7:
                name=Utils.getStringByResouceID(R.string.permission_control);
                break;
            case 8:
                name=Utils.getStringByResouceID(R.string.permission_alarm);
                break;

            default:
                break;
        }
        return name;
    }

    /**
     * 获取邀请码
     *
     * @param shareType 分享类型 1 ：面对面分享，2：非面对面分享
     */
    private void getInviteCode(final int shareType, final String permission, String contactType) {

        // An empty or null permission falls back to the same "61" default that analyzeData uses.
        final String initPermission = TextUtils.isEmpty(permission) ? "61" : permission;
        // The loading dialog shown in onStart is closed through the inherited dialog field in both
        // onError and onNext, so each finished request clears it.
        HttpMethods.getInstance().getInviteCodeByMode(contact.contactId, initPermission, contactType, new SubscriberListener<GetInviteCodeResult>() {
            @Override
            public void onStart() {
                // Shows a loading dialog with a 30000 ms timeout that only toasts a network hint.
                // The cancel callback does nothing, so the request itself is not stopped.
                showLoadingDialog(0, new NormalDialog.OnNormalDialogTimeOutListner() {
                    @Override
                    public void onTimeOut() {

                        T.showShort(activity, R.string.request_timeout_check_netconnect);
                    }
                }, new NormalDialog.OnCustomCancelListner() {
                    @Override
                    public void onCancle(int from) {

                    }
                }, 30000L);
            }

            @Override
            public void onError(String code, Throwable e) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                T.showLong(activity, Utils.getErrorWithCode(R.string.fail, code));
            }

            @Override
            public void onNext(GetInviteCodeResult inviteCodeResult) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A server toast command takes priority, and its message is shown in place of
                // normal handling.
                if (Utils.isTostCmd(inviteCodeResult)) {
                    T.showLong(activity, Utils.GetToastCMDString(inviteCodeResult));
                    return;
                }

                String error_code = inviteCodeResult.getError_code();
                switch (error_code) {
                    case "0":
                        // Skips navigation when the host activity is gone or finishing, so no
                        // activity is started from a dead context.
                        if (activity != null && !activity.isFinishing()) {
                            // The face-to-face screen also gets the permission string that was
                            // sent. The social-tool screen gets only the invite result and the
                            // contact.
                            if (shareType == FACE_TO_FACE_SHARE) {
                                Intent intent = new Intent(activity, FaceToFaceShareActivity.class);
                                intent.putExtra("result", inviteCodeResult);
                                intent.putExtra("contact", contact);
                                intent.putExtra("permission", initPermission);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(activity, SocialToolShareActivity.class);
                                intent.putExtra("result", inviteCodeResult);
                                intent.putExtra("contact", contact);
                                startActivity(intent);
                            }
                        } else {
                            return;
                        }
                        break;
                    // These two codes are handled as a session error in every request here. A
                    // broadcast is sent for the rest of the app and the host activity is closed.
                    case "10902012":
                    case "10901020":
                        Intent intent1 = new Intent();
                        intent1.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent1);
                        getActivity().finish();
                        break;
                    default:
                        T.showLong(activity, Utils.getErrorWithCode(R.string.fail, inviteCodeResult.getError_code()));
                        break;
                }

            }
        });
    }

    /**
     * Looks up the typed account for the contact. The caller must already have shown loadingdialog
     * through showLoadingDialog, because both callbacks check it first.
     */
    private void getVisitorInformation(String contactId, String username) {
        HttpMethods.getInstance().getVisitorInformation(contactId, username, new SubscriberListener<GetVisitorInformationResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, Throwable e) {
                // If the loading dialog is no longer showing, for example after a timeout or a
                // dismissal, the failure is dropped without a message.
                if (null == loadingdialog || !loadingdialog.isShowing()) {
                    return;
                }
                loadingdialog.dismiss();
                e.printStackTrace();
                T.showShort(activity, Utils.getErrorWithCode(R.string.fail, code));
            }

            @Override
            public void onNext(GetVisitorInformationResult getVisitorInformationResult) {
                // The same gate drops a result that arrives after the loading dialog has gone. In
                // that case the UI does not switch panels and visitorInformationResult stays
                // unchanged.
                if (null == loadingdialog || !loadingdialog.isShowing()) {
                    return;
                }
                loadingdialog.dismiss();
                if (Utils.isTostCmd(getVisitorInformationResult)) {
                    T.showLong(activity, Utils.GetToastCMDString(getVisitorInformationResult));
                    return;
                }
                switch (getVisitorInformationResult.getError_code()) {
                    case "0":
                        visitorInformationResult = getVisitorInformationResult;
                        // Picks the display name. An empty remark name, or the literal text
                        // "null", shows the user ID instead. An email goes through Utils' email
                        // shortener, and any other name is cut to 24 characters, so a 30-character
                        // name shows its first 24.
                        if (TextUtils.isEmpty(getVisitorInformationResult.getRemarkName()) || "null".equals(getVisitorInformationResult.getRemarkName())) {
                            tx_remarkName.setText(getVisitorInformationResult.getUserID());
                        } else {
                            if (Utils.isEmail(getVisitorInformationResult.getRemarkName())) {
                                tx_remarkName.setText(Utils.getEmaiStringlimit24(getVisitorInformationResult.getRemarkName()));
                            } else {

                                if (getVisitorInformationResult.getRemarkName().length() > 24) {
                                    tx_remarkName.setText(getVisitorInformationResult.getRemarkName().substring(0, 24));
                                } else {
                                    tx_remarkName.setText(getVisitorInformationResult.getRemarkName());
                                }
                            }

                        }
                        // A found account hides the search form, shows the share panel, and shows
                        // the link back to searching.
                        ll_search.setVisibility(View.GONE);
                        ll_share.setVisibility(View.VISIBLE);
                        tx_search.setVisibility(View.VISIBLE);
                        break;
                    case "10902012":
                    case "10901020":
                        Intent intent1 = new Intent();
                        intent1.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent1);
                        getActivity().finish();
                        break;
                    // These three codes get their own localized messages. Any other code is shown
                    // with the generic failure text.
                    case "10905009":
                        T.showLong(activity, R.string.address_error);
                        break;
                    case "10905010":
                        T.showShort(activity, R.string.error_10905010);
                        break;
                    case "10902011":
                        T.showShort(activity, R.string.credit_pull_black);
                        break;
                    default:
                        T.showLong(activity, Utils.getErrorWithCode(R.string.fail, getVisitorInformationResult.getError_code()));
                        break;
                }
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initUI(View rootView) {

        tx_share_account = (TextView) rootView.findViewById(R.id.tx_share_account);
        et_account = (EditText) rootView.findViewById(R.id.et_account);
        bt_search = (Button) rootView.findViewById(R.id.bt_search);
        ll_share = (LinearLayout) rootView.findViewById(R.id.ll_share);
        ll_search = (LinearLayout) rootView.findViewById(R.id.ll_search);
        tx_search = (TextView) rootView.findViewById(R.id.tx_search);
        rl_face_to_face = (RelativeLayout) rootView.findViewById(R.id.rl_face_to_face);
        rl_social_tools = (RelativeLayout) rootView.findViewById(R.id.rl_social_tools);
        ll_share_success = (LinearLayout) rootView.findViewById(R.id.ll_share_success);
        tx_remarkName = (TextView) rootView.findViewById(R.id.tx_remarkName);
        iv_modify_nickname = (ImageView) rootView.findViewById(R.id.iv_modify_nickname);
        bt_share = (Button) rootView.findViewById(R.id.bt_share);
        et_msg = (EditText) rootView.findViewById(R.id.et_msg);
        tx_share_success = (TextView) rootView.findViewById(R.id.tx_share_success);

        bt_search.setOnClickListener(this);
        rl_face_to_face.setOnClickListener(this);
        rl_social_tools.setOnClickListener(this);
        bt_share.setOnClickListener(this);
        iv_modify_nickname.setOnClickListener(this);
        tx_search.setOnClickListener(this);

        // The account hint text is formatted with the app name.
        tx_share_account.setText(String.format(getResources().getString(R.string.share_account), getResources().getString(R.string.app_name)));
        ll_share.setVisibility(View.GONE);
        tx_search.setVisibility(View.GONE);
        ll_share_success.setVisibility(View.GONE);
        // The search button starts out unclickable and only becomes active once the account field
        // holds non-blank text.
        bt_search.setClickable(false);
        et_account.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The isAdded check and the caught IllegalStateException keep getResources
                    // from failing when text changes while the fragment is detached.
                    if (isAdded()) {
                        if (TextUtils.isEmpty(et_account.getText().toString().trim())) {

                            bt_search.setBackgroundResource(R.drawable.selector_grey_button);
                            bt_search.setTextColor(getResources().getColor(R.color.white_dim1));
                            bt_search.setClickable(false);
                        } else {
                            bt_search.setBackgroundResource(R.drawable.selector_blue_button);
                            bt_search.setTextColor(getResources().getColor(com.raltara.GWAdSDK.R.color.white));
                            bt_search.setClickable(true);
                        }
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs last so that contact, which onCreateView set, and activity are both ready before
        // the dialog is built.
        showConfigurePermission();
    }

    /**
     * Asks for the visitor's permissions before anything else can be done, but only when the
     * contact has permission management on and a non-zero add type. The dialog is not recreated
     * while one is already showing.
     */
    private void showConfigurePermission() {
        if (contact.isStartPermissionManage()&& contact.getAddType()!=0) {
            generateData();
            if (null == permissionDialog||!permissionDialog.isShowing()) {
                permissionDialog = new VisitorPermissionDialog(activity, list);
                permissionDialog.setDialogTitle(getString(R.string.guest_account_permission));
                permissionDialog.setRightBTText(getString(R.string.save));

                permissionDialog.setCanceledOnTouchOutside(false);

                permissionDialog.setListener(new VisitorPermissionDialog.onButtonClick() {
                    @Override
                    public void cancleClick() {

                        permissionDialog.dismiss();
                        activity.finish();
                    }

                    @Override
                    public void saveClick(View view, List<PermissionItem> item) {
                        if (null != permissionDialog) {
                            if (permissionDialog.isShowing()) {
                                permissionDialog.dismiss();
                            }
                        }
                        // Keeps the edited items so that later calls to analyzeData pack the
                        // user's choices.
                        list = item;
                        T.show(activity, getString(R.string.setup_success), 2000);

                    }
                });
                permissionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consumes the first back press while the dialog is open, and touches
                        // outside are also ignored, so Cancel and Save are the only ways out.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });

                permissionDialog.show();
            }

        }
    }

    /**
     * Reuses one loading dialog for the account lookup and the share request. The lookup and share
     * callbacks check whether it is showing to decide if a response still counts. The timeout
     * listener only shows a network toast.
     */
    private void showLoadingDialog() {
        if (loadingdialog == null) {
            loadingdialog = new NormalDialog(activity);
        }
        loadingdialog.showLoadingDialog();
        loadingdialog.setOnNormalDialogTimeOutListner(new NormalDialog.OnNormalDialogTimeOutListner() {
            @Override
            public void onTimeOut() {
                T.showShort(activity, R.string.request_timeout_check_netconnect);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both values come from the arguments, and contact must be present because initUI
        // dereferences it straight away through showConfigurePermission.
        contact = (Contact) getArguments().getSerializable("contact");
        getGuestListResult = (GetGuestListResult) getArguments().getSerializable("GetGuestListResult");
        activity = (ShareAndVisitorListActivity) getActivity();
        View rootView = inflater.inflate(R.layout.frag_share, container, false);
        // Creates the messaging API handle before the UI is built. It is stored in api and not
        // used again in this class.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        initUI(rootView);
        return rootView;
    }

    /**
     * Every path ends in the analytics tracking call. The early returns call it themselves because
     * they skip the shared call at the end.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search:
                // An all-digit input must not start with 0 and must pass the mobile-number check.
                // Any other input must be an email address or a number with a country code. For
                // example, "0123" fails the first check and shows the mobile error.
                String username = et_account.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    T.showShort(activity, R.string.username_not_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (Utils.isNumeric(username)) {
                    if (username.charAt(0) == '0' || !Utils.isMobileNO(username)) {
                        T.showShort(activity, R.string.mobile_error);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                } else if (!Utils.isEmail(username) && !Utils.isMobileNOAddCountryCode(username)) {
                    T.showShort(activity, R.string.mobile_error);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The loading dialog is shown before the request because getVisitorInformation
                // ignores its responses when the dialog is not showing.
                showLoadingDialog();
                getVisitorInformation(contact.getRealContactID(), username);
                break;
            case R.id.rl_face_to_face:
                // Both share modes build the permission string at click time, so the latest saved
                // switches are used. They differ only in the share type, and both pass contact
                // type "1".
                getInviteCode(FACE_TO_FACE_SHARE, analyzeData(), "1");
                break;
            case R.id.rl_social_tools:
                getInviteCode(SOCIAL_TOOL_SHARE, analyzeData(), "1");
                break;
            case R.id.bt_share:
                // The nickname comes from the displayed remark name, which the lookup or the
                // rename dialog may have set. An empty message is replaced by the default share
                // text.
                String nickname = tx_remarkName.getText().toString().trim();
                String msg = et_msg.getText().toString().trim();
                if (TextUtils.isEmpty(nickname)) {
                    T.showShort(activity, R.string.nickname_not_null);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showConfirmShareDialog(nickname, TextUtils.isEmpty(msg) ? getResources().getString(R.string.share_msg) : msg);
                break;
            case R.id.iv_modify_nickname:
                showModifyNickNameDialog();
                break;
            case R.id.tx_search:
                // Returns to the search form without clearing the last lookup result.
                ll_share.setVisibility(View.GONE);
                tx_search.setVisibility(View.GONE);
                ll_search.setVisibility(View.VISIBLE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Lets the user edit the visitor's remark name, starting from the text on screen. Saving
     * changes only the displayed label, and bt_share reads that label as the nickname.
     */
    private void showModifyNickNameDialog() {
        String remarkName = tx_remarkName.getText().toString();
        if (null == modifyDialog || !modifyDialog.isShowing()) {
            modifyDialog = new ImputDialog(activity, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
            modifyDialog.SetText(getResources().getString(R.string.guest_name), getResources().getString(R.string.input_limit3), remarkName, getResources().getString(com.jwsd.libzxing.R.string.cancel), getResources().getString(R.string.save));
            modifyDialog.setOnMyinputClickListner(new ImputDialog.MyInputClickListner() {
                @Override
                public void onButton1Click(Dialog dialog, View view, String edit) {
                    if (null != modifyDialog && modifyDialog.isShowing()) {
                        modifyDialog.inputDialogDismiss();
                    }
                }

                @Override
                public void onButton2Click(Dialog dialog, View view, String edit) {

                    // An empty entry is refused with a hint and the dialog stays open.
                    // setMaxCharater caps input at 24, the same limit used when showing looked-up
                    // names.
                    if (TextUtils.isEmpty(edit)) {
                        T.showShort(activity, R.string.input_limit3);
                        return;
                    }
                    if (null != modifyDialog && modifyDialog.isShowing()) {
                        modifyDialog.inputDialogDismiss();
                    }
                    tx_remarkName.setText(edit);
                }
            });
            modifyDialog.setMaxCharater(24);
            modifyDialog.show();
        }
    }

    /**
     * Sends the share request for a looked-up user ID with the remark name, the message and the
     * permission string. An empty permission falls back to "61". Response handling follows the
     * same loading-dialog gate and error codes as the account lookup.
     */
    private void shareByPhoneOrEmail(String userid, final String remarkname, String msg, String permission) {
        final String initPermission = TextUtils.isEmpty(permission) ? "61" : permission;

        String langType = NpcCommon.mThreeNum;
        String extra = "{\"masterID\":" + langType + ",\"masterNickName\":" + langType + ",\"deviceNickName\":" + langType + "}";
        HttpMethods.getInstance().shareByPhoneOrEmail(contact.getRealContactID(), initPermission, userid, remarkname, msg, null, "1", new SubscriberListener<GetInviteCodeResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String code, Throwable e) {
                if (null == loadingdialog || !loadingdialog.isShowing()) {
                    return;
                }
                loadingdialog.dismiss();
                T.showLong(activity, Utils.getErrorWithCode(R.string.fail, code));
            }

            @Override
            public void onNext(GetInviteCodeResult shareContactResult) {
                // A result arriving after the loading dialog has gone is ignored, and the success
                // panel is then not shown.
                if (null == loadingdialog || !loadingdialog.isShowing()) {
                    return;
                }
                loadingdialog.dismiss();
                if (Utils.isTostCmd(shareContactResult)) {
                    T.showLong(activity, Utils.GetToastCMDString(shareContactResult));
                    return;
                }
                switch (shareContactResult.getError_code()) {
                    case "0":
                        // Builds a three-part styled message with the remark name in the middle in
                        // a different color, then shows only the success panel.
                        tx_share_success.setText(Utils.getThreeColorSizeStyleString(getResources().getString(R.string.share_success_msg),
                                remarkname,
                                String.format(getResources().getString(R.string.share_sucess_msg1), getResources().getString(R.string.app_name)),
                                getResources().getColor(R.color.blue),
                                getResources().getColor(R.color.black1),
                                getResources().getColor(R.color.blue),
                                (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14),
                                (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14),
                                (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14)));
                        ll_share_success.setVisibility(View.VISIBLE);
                        ll_search.setVisibility(View.GONE);
                        tx_search.setVisibility(View.GONE);
                        ll_share.setVisibility(View.GONE);

                        break;
                    case "10902012":
                    case "10901020":
                        Intent intent1 = new Intent();
                        intent1.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent1);
                        getActivity().finish();
                        break;
                    default:
                        T.showLong(activity, Utils.getErrorWithCode(R.string.fail, shareContactResult.getError_code()));
                        break;
                }
            }
        });

    }

    /**
     * 确认分享dialog
     */
    public void showConfirmShareDialog(final String remarkName, String msg) {

        // Replaces every "^" in the message with a comma before it is sent, so "hi^there" becomes
        // "hi,there".
        final String massage = msg.replaceAll("\\^", ",");
        // A new confirm dialog is created on each call and the reference is kept in shareDialg for
        // the button handlers.
        shareDialg = new ConfirmOrCancelDialog(activity, R.color.dialog_btn_gray, R.color.dialog_btn_blue);
        SpannableStringBuilder builder = Utils.getTwoColorSizeStyleString(getResources().getString(R.string.is_confirm_share) + "\n\n", getResources().getString(R.string.confirn_share_email_msg), getResources().getColor(R.color.blue), getResources().getColor(R.color.investigation_text_color), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_15), (int) getResources().getDimension(com.kwad.sdk.R.dimen.text_size_14));
        shareDialg.setTitle(builder);
        shareDialg.setTextYes(getResources().getString(R.string.save));
        shareDialg.setTextNo(getResources().getString(com.jwsd.libzxing.R.string.cancel));
        shareDialg.setOnYesClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareDialg.dismiss();
                // The share goes ahead only if a lookup has succeeded and returned a user ID.
                // Otherwise confirming just closes the dialog. The permission string is built at
                // confirm time.
                if (null != visitorInformationResult && !TextUtils.isEmpty(visitorInformationResult.getUserID())) {
                    showLoadingDialog();
                    shareByPhoneOrEmail(visitorInformationResult.getUserID(), remarkName, massage, analyzeData());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareDialg.setOnNoClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                shareDialg.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        shareDialg.show();
    }
}
