/*
 * Builds the full country list once in onCreate, either the phone-registration list or one entry
 * for each ISO country the lookup knows, then filters and regroups it on each text change.
 * showList fills rows and a parallel list of labels so that a tapped position maps back to either
 * a letter header or a country. choose saves that country to preferences, broadcasts it, sets the
 * result and closes.
 */
package com.landalia.activity;

import com.quareza.R;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.landalia.data.SharedPreferencesManager;
import com.landalia.entity.CountryCode;
import com.landalia.global.CountryCodeList;
import com.landalia.utils.PinYinSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Country-code picker. The chosen country goes back to the screen that opened it as the broadcast
 * com.quareza.ACTION_COUNTRY_CHOOSE with the serializable "CountryCodeBean" (also set as the
 * activity result). With "key_is_modify_phone" true only countries open to phone registration
 * are listed.
 */
public class SearchListActivity extends BaseActivity {

    public ImageView back_btn;
    public EditText et_search;
    public ListView lv_country;
    /**
     * Filled once and sorted in onCreate; showList only reads it.
     */
    public List<CountryCode.CountryCodeBean> all = new ArrayList<>();
    /**
     * Holds letter Strings and country beans in the same order as the adapter's labels, so a click
     * position indexes both.
     */
    public List<Object> rows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        back_btn = findViewById(R.id.back_btn);
        et_search = findViewById(R.id.et_search);
        lv_country = findViewById(R.id.lv_country);
        if (getIntent().getBooleanExtra("key_is_modify_phone", false)) {
            all.addAll(CountryCodeList.getInstance().getSupportPhoneRegisterList());
        } else {
            // ISO codes for which CountryCodeList has no entry are skipped.
            for (String iso : Locale.getISOCountries()) {
                CountryCode.CountryCodeBean bean = CountryCodeList.getInstance().getCountryCodeInfo(iso);
                if (bean != null) all.add(bean);
            }
        }
        Collections.sort(all);
        back_btn.setOnClickListener(v -> finish());
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit rebuilds the whole list from the trimmed text.
                showList(s.toString().trim());
            }
        });
        lv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are Strings and do nothing when tapped.
                if (rows.get(position) instanceof CountryCode.CountryCodeBean) {
                    choose((CountryCode.CountryCodeBean) rows.get(position));
                }
            }
        });
        showList("");
    }

    /** Lists the countries matching key (name or code), grouped under their first (pinyin) letter. */
    public void showList(String key) {
        PinYinSort sort = new PinYinSort();
        for (CountryCode.CountryCodeBean bean : all) {
            // The name match ignores case, and the code match ignores a typed "+": "+4" and "4"
            // both keep codes starting with 4, such as 44 and 49. An empty key keeps every
            // country.
            if (key.isEmpty() || bean.getCountryName().toLowerCase().contains(key.toLowerCase())
                    || bean.getCountryCode().startsWith(key.replace("+", ""))) {
                sort.getHashList().add(bean);
            }
        }
        rows.clear();
        List<String> labels = new ArrayList<>();
        // Letter keys are sorted alphabetically, and each becomes a header row above its
        // countries.
        List<String> keys = new ArrayList<>(sort.getHashList().keys());
        Collections.sort(keys);
        for (String letter : keys) {
            rows.add(letter);
            labels.add(letter);
            for (CountryCode.CountryCodeBean bean : sort.getHashList().get(letter)) {
                rows.add(bean);
                labels.add(bean.getCountryName() + "  +" + bean.getCountryCode());
            }
        }
        lv_country.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    /** The chosen country becomes the recent one ("recentCode", "country_shorthand"), which the login and the
     * account screens start from. */
    public void choose(CountryCode.CountryCodeBean bean) {
        // Saved in the "raltara" preference file before the broadcast, so a screen reacting to it
        // can already read the new values.
        SharedPreferencesManager.getInstance().putData(this, "raltara", "recentCode", bean.getCountryCode());
        SharedPreferencesManager.getInstance().putData(this, "raltara", "country_shorthand", bean.getCountry());
        Intent intent = new Intent("com.quareza.ACTION_COUNTRY_CHOOSE");
        intent.putExtra("CountryCodeBean", bean);
        // The choice goes out both ways, as a broadcast to any listening screen and as this
        // activity's result.
        sendBroadcast(intent);
        setResult(RESULT_OK, new Intent().putExtra("CountryCodeBean", bean));
        finish();
    }

    @Override
    public int getActivityInfo_2() {
        return 170;
    }
}
