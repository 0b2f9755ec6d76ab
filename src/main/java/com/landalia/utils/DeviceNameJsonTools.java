/*
 * Builds a list of name pairs for the phone's current language from a JSON object whose keys are
 * language codes. getLanguage turns the app locale into that key, using "zh-hans" or "zh-hant" for
 * Chinese and the bare language code otherwise. getDeviceName looks that key up in the JSON text
 * it is given and splits the value into pairs. getJson separately reads an asset file into one
 * string.
 */
package com.landalia.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.entity.DeviceNameBean;
import com.landalia.global.MyApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceNameJsonTools {

    public static final String TAG = "DeviceNameJsonTools";

    public static final String DECODE_TRADI_TAG = "zh-hant";//繁体中文标识
    public static final String DECODE_SIMPLE_TAG = "zh-hans"; //简体中文标识

    /**
     * The productId argument is itself the JSON text: on an English phone, {"en":"a-b,c-d"} gives
     * the pairs (a,b) and (c,d). A missing key or malformed JSON gives an empty list, not null.
     */
    public static List<NicknameBean> getDeviceName(String productId) {
        DeviceNameBean deviceNameBean = new DeviceNameBean();
        List<NicknameBean> nicknameBeens = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(productId);
            String lang = getLanguage(MyApp.app);
            String data = json.optString(lang);
            deviceNameBean.setNameKey(lang);
            deviceNameBean.setNameValue(data);
            Log.d(TAG, "data：" + data);
            if (!TextUtils.isEmpty(data)) {
                String[] split1 = data.split(",");
                for (String str1 : split1) {
                    Log.d(TAG, "split：" + str1);
                    // Each comma piece must hold a hyphen; text after a second hyphen is dropped,
                    // so "a-b-c" gives (a,b).
                    String[] split = str1.split("-");
                    nicknameBeens.add(new NicknameBean(split[0], split[1]));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return nicknameBeens;
    }

    /**
     * Lines are appended with no separator, so the result is the file's text with its line breaks
     * removed; a missing asset throws from assetManager.open.
     */
    public static String getJson(Context context, String fileName) throws Exception {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.equals("zh")) {
            // toLanguageTag carries the script subtag when the locale has one, e.g. "zh-Hans-CN",
            // which takes precedence over the country check below.
            if (locale.toLanguageTag().contains("zh-Hans")) {
                language = DECODE_SIMPLE_TAG;
            } else if (locale.toLanguageTag().contains("zh-Hant")) {
                // zh-Hant
                language = DECODE_TRADI_TAG;
            } else {
                // A Chinese locale with no script subtag is decided by country: CN gives
                // simplified, and any other country, e.g. zh-TW or zh-HK, gives traditional.
                if (locale.getCountry().equals("CN")) {
                    language = DECODE_SIMPLE_TAG;
                } else {
                    language = DECODE_TRADI_TAG;
                }
            }
        } else {
            Log.d(TAG,
                    "lang:" + language + "," + Locale.getDefault().toString() + "," + Locale.getDefault().getLanguage() + "" +
                            "," + locale.getCountry() + "," + locale.toLanguageTag());
        }

        return language;
    }

}
