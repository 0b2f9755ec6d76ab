/*
 * Collects who to share a device with and hands that on. next turns the account field into a user
 * ID, picks a remark name and starts ShareConfirmActivity with the contact and permission list
 * taken from the fragment arguments. The country code starts from the host ShareTypeActivity,
 * falls back to Utils' current code, and is replaced whenever an ACTION_COUNTRY_CHOOSE broadcast
 * arrives. The receiver is registered from onCreateView to onDestroyView.
 */
package com.landalia.activity.sharedevice;

import com.quareza.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landalia.activity.SearchListActivity;
import com.landalia.data.Contact;
import com.landalia.entity.CountryCode;
import com.landalia.entity.PermissionItem;
import com.landalia.fragment.BaseFragment;
import com.landalia.utils.T;
import com.landalia.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Share a device to an account (in ShareTypeActivity): the other person's email, or phone number
 * with the country code (ShareTypeActivity's region, changeable through SearchListActivity), and
 * a remark name go to ShareConfirmActivity, which sends the invitation with the chosen
 * permissions.
 */
public class AccountShareFragment extends BaseFragment {

    public View view;
    public TextView tx_country;
    public EditText et_account, et_remark;
    public Button btn_next;
    public Contact contact;
    public List<PermissionItem> permissionItems;
    /**
     * Used only to build a phone user ID; an email account ignores it.
     */
    public CountryCode.CountryCodeBean countryCode;

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the chosen country from the broadcast and redraws the label. A broadcast
            // without the extra sets this to null, and showCountry then leaves the old text in
            // place.
            countryCode = (CountryCode.CountryCodeBean) intent.getSerializableExtra("CountryCodeBean");
            showCountry();
        }
    };

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_account_share, container, false);
        contact = (Contact) getArguments().getSerializable("contact");
        permissionItems = (List<PermissionItem>) getArguments().getSerializable("permissionItem");
        if (getActivity() instanceof ShareTypeActivity) {
            // A host other than ShareTypeActivity skips this step and goes straight to the Utils
            // default.
            countryCode = ((ShareTypeActivity) getActivity()).getCountryCode();
        }
        if (countryCode == null) {
            countryCode = Utils.getCurrentCountryCodeInfo();
        }
        tx_country = view.findViewById(R.id.tx_country);
        et_account = view.findViewById(R.id.et_account);
        et_remark = view.findViewById(R.id.et_remark);
        btn_next = view.findViewById(R.id.btn_next);
        showCountry();
        tx_country.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchListActivity.class)));
        btn_next.setOnClickListener(v -> next());
        // Registered on the activity, so onDestroyView unregisters it on that same activity.
        getActivity().registerReceiver(receiver, new IntentFilter("com.quareza.ACTION_COUNTRY_CHOOSE"));
        return view;
    }

    public void showCountry() {
        if (countryCode != null) {
            tx_country.setText(countryCode.getCountryName() + " +" + countryCode.getCountryCode());
        }
    }

    public void next() {
        String account = et_account.getText().toString().trim();
        String userId;
        // Email is checked first, so text that passes both checks is treated as an email.
        if (Utils.isEmail(account)) {
            userId = account;
        } else if (Utils.isMobileNO(account)) {
            // Example: country code 44 and account 7700900123 give +44-7700900123.
            userId = "+" + countryCode.getCountryCode() + "-" + account;
        } else {
            // Text that is neither an email nor a phone number shows a hint and stays on this
            // screen.
            T.showShort(getActivity(), R.string.scr_input_account);
            return;
        }
        String remark = et_remark.getText().toString().trim();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // An empty remark falls back to the account as typed, not to the built user ID.
        bundle.putString("remarkName", TextUtils.isEmpty(remark) ? account : remark);
        bundle.putSerializable("contact", contact);
        // The cast holds because the list was read from the arguments as a Serializable.
        bundle.putSerializable("permissionItems", (Serializable) permissionItems);
        startActivity(new Intent(getActivity(), ShareConfirmActivity.class).putExtra("bundle", bundle));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }
}
