/*
 * Visitor information holding a user ID and remark name on HttpResult. getUserID normalises the ID
 * in place each time it is called.
 */
package com.cydara.entity;

import android.text.TextUtils;

/**
 * 获取访客信息结果
 */
public class GetVisitorInformationResult extends HttpResult{
    public String UserID;
    public String RemarkName;

    /**
     * Empty or null becomes "0". Otherwise the value is parsed as an int, its sign bit is cleared,
     * and "0" is prefixed, so "123" becomes "0123" and "-1" becomes "02147483647". The result
     * overwrites UserID. UserID must parse as an int.
     */
    public String getUserID() {
        if(TextUtils.isEmpty(UserID)){
            UserID = "0";
        }else {
            UserID = "0" + String.valueOf(Integer.parseInt(UserID) & 0x7FFFFFFF);
        }
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    public void setRemarkName(String remarkName) {
        RemarkName = remarkName;
    }

    @Override
    public String toString() {
        return "GetVisitorInformationResult{" +
                super.toString() +
                "UserID='" + UserID + '\'' +
                ", RemarkName='" + RemarkName + '\'' +
                '}';
    }
}
