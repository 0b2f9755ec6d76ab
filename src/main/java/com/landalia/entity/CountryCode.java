/*
 * Holds a list of country entries and orders them by the pinyin of their names.
 * CountryCodeBean.compareTo walks two names character by character. It uses the static pinyin
 * helper to compare Chinese characters by their first reading and falls back to raw character
 * codes. getFirstChar derives an uppercase index letter, or "#", from the start of a name.
 */
package com.landalia.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.landalia.utils.PinYinSort;

import java.io.Serializable;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class CountryCode {

    /**
     * Null until setCountryCode runs; toString dereferences it and throws NullPointerException
     * while it is null.
     */
    public List<CountryCodeBean> CountryCode;

    public PinYinSort assort = new PinYinSort();

    /**
     * Non-static inner class, so each bean can only be created through an enclosing CountryCode
     * instance.
     */
    public class CountryCodeBean implements Comparable<CountryCodeBean>, Serializable {
        public String getCountryCode() {
            return countryCode;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryName() {
            return countryName;
        }

        public String countryCode;
        public String country;
        public String countryName;

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        @Override
        public String toString() {
            return "CountryCodeBean{" +
                    "countryCode='" + countryCode + '\'' +
                    ", country='" + country + '\'' +
                    ", countryName='" + countryName + '\'' +
                    "firstName=" + getFirstChar(countryName) +
                    '}';
        }

        /**
         * Both countryName values must be non-null. When one name is a prefix of the other, the
         * shorter sorts first, e.g. "Ab" before "Abc", because the loop ends and the length
         * difference 2 - 3 is returned.
         */
        @Override
        public int compareTo(@NonNull CountryCodeBean another) {
            String current = this.countryName;
            String target = another.countryName;
            int len = Math.min(current.length(), target.length());
            for (int i = 0; i < len; i++) {
                char currentchar = current.charAt(i);
                char targetchar = target.charAt(i);
                //遍历到双字节字符跳到下一个字符
                if (Character.isSupplementaryCodePoint(currentchar) || Character.isSupplementaryCodePoint(targetchar)) {
                    i++;
                }
                //两个字符相等继续遍历
                if (currentchar != targetchar) {
                    //其中一个为双字节字符则直接比较Unicode
                    if (Character.isSupplementaryCodePoint(currentchar) || Character.isSupplementaryCodePoint(targetchar)) {
                        return currentchar - targetchar;
                    }
                    //正常字符直接比较拼音
                    String cpinyin = pinyin(currentchar);
                    String tpinyin = pinyin(targetchar);
                    // Characters without pinyin, such as Latin letters, give null here, so the
                    // pair compares by char code, e.g. 'B' - 'A' = 1.
                    if (cpinyin == null || tpinyin == null)
                        return currentchar - targetchar;
                    // 判断拼音是否相等
                    else if (!cpinyin.equals(tpinyin))
                        return cpinyin.compareTo(tpinyin);
                }
            }
            //所有字符都相等比较长度
            return current.length() - target.length();
        }
    }

    /**
     * Returns the first reading PinyinHelper gives for the character, or null when it has none.
     */
    public static String pinyin(char c) {
        String[] strings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (null == strings) return null;
        return strings[0];
    }

    /**
     * word must be non-empty, or charAt(0) throws. A leading Chinese character gives the first
     * letter of its pinyin minus 32, which is that letter in upper case. A leading 'b' has no
     * pinyin and is shifted to 'B'. A leading digit gives "#".
     */
    public static String getFirstChar(String word){
        //首字
        int first = word.charAt(0);
        String str = PinyinHelper.toHanyuPinyinStringArray((char) first) != null ?
                String.valueOf((char)(PinyinHelper.toHanyuPinyinStringArray((char) first)[0].charAt(0) - 32)):null;
        //首字没有拼音时按字母处理，小写转大写
        if(str == null ){
            if(first >= 'a' && first <= 'z'){
                first -= 32;
            }
            if(first >= 'A' && first <= 'Z'){
                str = String.valueOf((char)first);
            }else {
                str = "#";//如果不是字母
            }
        }
        return TextUtils.isEmpty(str) ? "?" : str;
    }




    public List<CountryCodeBean> getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(List<CountryCodeBean> countryCode) {
        this.CountryCode = countryCode;
    }

    @Override
    public String toString() {
        return "CountryCode{" +
                "size=" + CountryCode.size() +
                "CountryCode=" + CountryCode +
                '}';
    }
}
