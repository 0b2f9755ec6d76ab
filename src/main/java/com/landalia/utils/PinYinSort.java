/*
 * Groups country code entries under an index letter taken from the first character of each country
 * name, using pinyin4j to turn a leading Chinese character into its pinyin initial.
 */
package com.landalia.utils;

import com.landalia.entity.CountryCode;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinYinSort {

    public HashList<String, CountryCode.CountryCodeBean> hashList = new HashList(new KeySort<String, CountryCode.CountryCodeBean>() {
        @Override
        public String getKey(CountryCode.CountryCodeBean obj) {
            return getFirstChar(obj.getCountryName());
        }
    });

    /**
     * Needs a non-empty key, since charAt(0) is read first. "other" gives "?". Non-Chinese
     * initials are upper-cased ASCII letters or "#". A Chinese initial uses its first reading: 中
     * gives "zhong1", and 'z' - 32 is 'Z'.
     */
    public String getFirstChar(String key) {
        char firstChar = key.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(firstChar);
        if (key.equals("other")) {
            return "?";
        }
        if (pinyin == null) {
            if (firstChar >= 'a' && firstChar <= 'z') {
                firstChar -= 32;
            }

            if (firstChar >= 'A' && firstChar <= 'Z') {
                return String.valueOf(firstChar);
            } else {
                return "#";
            }
        }
        return String.valueOf((char) (pinyin[0].charAt(0) - 32));
    }
    public HashList<String, CountryCode.CountryCodeBean> getHashList()
    {
        return hashList;
    }
}
