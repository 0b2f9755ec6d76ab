/*
 * Wraps the country code list in a single string field on top of HttpResult. Any parsing of that
 * list happens outside this class.
 */
package com.cydara.entity;

/**
 * 获取国家代码列表结果
 */
public class GetCountryCodeListResult extends HttpResult {

    /**
     * The whole list arrives as one string, not a collection.
     */
    public String CountryCodeList;

    public String getCountryCodeList() {
        return CountryCodeList;
    }

    public void setCountryCodeList(String CountryCodeList) {
        this.CountryCodeList = CountryCodeList;
    }

    @Override
    public String toString() {
        return "GetCountryCodeListResult{" +
                super.toString() +
                "CountryCodeList='" + CountryCodeList + '\'' +
                '}';
    }
}
