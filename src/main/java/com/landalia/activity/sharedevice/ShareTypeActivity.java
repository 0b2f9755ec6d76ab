/*
 * Hosts either the account-based or the QR-code sharing screen for one contact, picked by the
 * "share_type" intent extra, with the page title chosen the same way. onCreate binds the views
 * first and then reads the launching intent. The region label is filled from saved preferences, or
 * from the device's current country when none is saved. If the contact has permission management
 * on and a non-zero add type, a permission dialog is shown first and the fragment is only placed
 * after its save callback; otherwise the fragment is placed at once. The resolved country entry
 * stays on the activity, and fragments read it through getCountryCode.
 */
package com.landalia.activity.sharedevice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.landalia.activity.BaseActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.data.Contact;
import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CountryCode;
import com.landalia.entity.PermissionItem;
import com.landalia.global.CountryCodeList;
import com.landalia.utils.ShowPermissionDialogUtil;
import com.landalia.utils.Utils;
import com.landalia.widget.VisitorPermissionDialog;
import com.quareza.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

public class ShareTypeActivity extends BaseActivity {
    public static final String TAG = "ShareTypeActivity";
    public Intent intent;
    public Contact contact;
    public String shareType;
    public int shareCount;
    public int fromPage;
    public ImageView back_btn;
    public TextView area_tv;
    public TextView titleTv;
    public AccountShareFragment accountShareFrag;
    public QrcodeShareFragment qrShareFrag;
    public CountryCode.CountryCodeBean countryCode;
    public List<PermissionItem> permissionItemList;
    public VisitorPermissionDialog permissionDialog;
    public ShowPermissionDialogUtil permissionDialogUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_type);
        // initView must run before initData, because initData writes to titleTv and area_tv and
        // attaches a listener to back_btn.
        initView();
        initData();
    }

    private void initData() {
        intent = getIntent();
        shareType = intent.getStringExtra("share_type");
        contact = (Contact) intent.getSerializableExtra("contact");
        // shareCount defaults to 1 and fromPage to 0 when the extras are absent;
        // permissionItemList is null when "permissionItem" was not passed.
        shareCount = intent.getIntExtra("shareCount", 1);
        fromPage = intent.getIntExtra("fromPage", 0);
        permissionItemList = (List<PermissionItem>) intent.getSerializableExtra("permissionItem");

        // The title test is an exact match on "account", so any other value, null included, gets
        // the QR title. The fragment choice in newFragInstance instead matches "qrcode" and sends
        // every other value to the account fragment.
        titleTv.setText("account".equals(shareType) ? R.string.share_by_account_title : R.string.share_by_qr_title);

        getLocation();
        // The "contact" extra must be present: it is dereferenced here and again below without a
        // null check.
        Log.d(TAG, "contact permissionManager:" + contact.isStartPermissionManage() + ",addType:" + contact.getAddType());
        if (contact.isStartPermissionManage() && contact.getAddType() != 0) {
            permissionDialogUtil = new ShowPermissionDialogUtil(this, permissionDialog, permissionItemList, contact);
            permissionDialogUtil.setOnPermissionDialogListener(new ShowPermissionDialogUtil.OnPermissionDialogListener() {
                @Override
                public void onSaveClick() {
                    // The fragment is placed only on save; onCancelClick does nothing, so after a
                    // cancel the container stays empty.
                    replaceFragment(shareType);
                }

                @Override
                public void onCancelClick() {

                }
            });
            permissionDialogUtil.showConfigurePermission();
        } else {
            replaceFragment(shareType);
        }



        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //国家地区
        area_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the country search list. The label is not updated by this activity when
                // the user comes back, because getLocation is private and only initData calls it.
                Intent intent = new Intent(ShareTypeActivity.this, SearchListActivity.class);
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 获取地区信息
     */
    private void getLocation() {
        //查询Shared中默认的地区代码;
        String countryCodeNumber = SharedPreferencesManager.getInstance().getData(ShareTypeActivity.this, "raltara", "recentCode");
        String countryCodeStr = SharedPreferencesManager.getInstance().getData(ShareTypeActivity.this, "raltara", "country_shorthand");

        // With a saved dialing code, the saved shorthand takes priority when present. For example,
        // a stored code with an empty shorthand is resolved through getCountryCodeInfoByCode,
        // while a stored code plus a stored shorthand is resolved by shorthand.
        if (!TextUtils.isEmpty(countryCodeNumber)) {
            if (TextUtils.isEmpty(countryCodeStr)) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfoByCode(countryCodeNumber);
            } else {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo(countryCodeStr);
            }
            // Stored values that match no list entry fall back to the "AD" entry, so
            // getCountryName below is not called on null along this branch.
            if (countryCode == null) {
                countryCode = CountryCodeList.getInstance().getCountryCodeInfo("AD");
            }
        } else {
            // No saved dialing code at all, so the entry is taken from the device's current
            // country instead.
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
        area_tv.setText(countryCode.getCountryName());
    }

    private void initView() {
        back_btn = (ImageView) findViewById(R.id.track_event_button);
        titleTv = (TextView) findViewById(R.id.title_tv);
        area_tv = (TextView) findViewById(R.id.area_tv);
    }

    /**
     * A fresh argument bundle is built on every call, but the two fragments are cached in fields
     * and reused. The permission list is cast to Serializable, so it must be a serializable List
     * implementation or null.
     */
    private Fragment newFragInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("contact", contact);
        bundle.putSerializable("permissionItem", (Serializable) permissionItemList);
        bundle.putInt("fromPage", fromPage);

        // Only "qrcode" selects the QR fragment; every other string goes to the account fragment.
        // Each branch also updates the region label.
        switch (type) {
            case "qrcode":
                setAreaVisiable(false);
                if (qrShareFrag == null) {
                    qrShareFrag = new QrcodeShareFragment();
                }
                qrShareFrag.setArguments(bundle);
                return qrShareFrag;
            default:
                setAreaVisiable(true);
                if (accountShareFrag == null) {
                    accountShareFrag = new AccountShareFragment();
                }
                accountShareFrag.setArguments(bundle);
                return accountShareFrag;
        }
    }

    private void replaceFragment(String type) {
        Fragment tempFrag = newFragInstance(type);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.fragContainer, tempFrag);
        // commit() only schedules the transaction, so the fragment is attached on a later
        // main-thread pass, not before this method returns.
        beginTransaction.commit();
    }


    public void setAreaVisiable(boolean visibility) {
        area_tv.setVisibility(View.GONE);
    }

    /**
     * Returns the entry resolved by getLocation; it is null until initData has run.
     */
    public CountryCode.CountryCodeBean getCountryCode() {
        return countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getActivityInfo_2() {
        return 153;
    }

}
