package com.landalia.global;

import com.landalia.entity.CountryCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Countries with their ISO code and telephone country code; names in the phone's language.
 * Phone-number registration is offered for the countries in SUPPORT_PHONE_REGISTER.
 */
public class CountryCodeList {
    private static final String TABLE = "AD:376,AE:971,AR:54,AT:43,AU:61,BD:880,BE:32,BR:55,CA:1,CH:41,CL:56,"
            + "CN:86,CO:57,CZ:420,DE:49,DK:45,EG:20,ES:34,FI:358,FR:33,GB:44,GR:30,HK:852,HU:36,ID:62,IE:353,"
            + "IL:972,IN:91,IT:39,JP:81,KH:855,KR:82,LA:856,MM:95,MO:853,MX:52,MY:60,NG:234,NL:31,NO:47,NZ:64,"
            + "PE:51,PH:63,PK:92,PL:48,PT:351,RO:40,RU:7,SA:966,SE:46,SG:65,TH:66,TR:90,TW:886,UA:380,US:1,"
            + "VN:84,ZA:27";
    /**
     * The entries must match the telephone codes in TABLE. A code with no match is silently left
     * out of getSupportPhoneRegisterList.
     */
    public static final String[] SUPPORT_PHONE_REGISTER = {"86"};
    private static CountryCodeList instance;
    private final List<CountryCode.CountryCodeBean> list = new ArrayList<>();

    private CountryCodeList() {
        // Each entry is "ISO:code". For example, "CN:86" gives country "CN", code "86" and a name
        // from Locale("", "CN") in the default locale at first use. A later language change does
        // not rename the entries.
        for (String entry : TABLE.split(",")) {
            String[] p = entry.split(":");
            // made as Gson makes it from the server's JSON: without an enclosing CountryCode, which is not
            // Serializable and would break the bean as an intent extra
            CountryCode.CountryCodeBean bean = new com.google.gson.Gson().fromJson("{}", CountryCode.CountryCodeBean.class);
            bean.setCountry(p[0]);
            bean.setCountryCode(p[1]);
            bean.setCountryName(new Locale("", p[0]).getDisplayCountry());
            list.add(bean);
        }
        // Orders the list by CountryCodeBean's own compareTo.
        Collections.sort(list);
    }

    public static synchronized CountryCodeList getInstance() {
        if (instance == null) instance = new CountryCodeList();
        return instance;
    }

    /** By ISO code ("CN"); null when unknown. */
    public CountryCode.CountryCodeBean getCountryCodeInfo(String iso) {
        for (CountryCode.CountryCodeBean b : list) if (b.getCountry().equalsIgnoreCase(iso)) return b;
        return null;
    }

    /** By telephone country code ("86"); null when unknown. */
    public CountryCode.CountryCodeBean getCountryCodeInfoByCode(String code) {
        // CA and US share code "1", so this returns whichever of the two comes first after
        // sorting.
        for (CountryCode.CountryCodeBean b : list) if (b.getCountryCode().equals(code)) return b;
        return null;
    }

    public List<CountryCode.CountryCodeBean> getSupportPhoneRegisterList() {
        List<CountryCode.CountryCodeBean> result = new ArrayList<>();
        for (String code : SUPPORT_PHONE_REGISTER) {
            CountryCode.CountryCodeBean b = getCountryCodeInfoByCode(code);
            if (b != null) result.add(b);
        }
        return result;
    }
}
