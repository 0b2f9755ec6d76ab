/*
 * The shared-user list of a device. GuestList holds the current guests and PreGuestList holds
 * guests awaiting a decision. Count getters prefer the actual list sizes over the string counts.
 * getCanShareCount derives the remaining share slots from those counts rather than reading the
 * stored field. GuestListBean equality by GuestID is what lets removeGuest find an entry.
 */
package com.cydara.entity;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取设备关联用户列表结果
 */
public class GetGuestListResult extends HttpResult implements Serializable {
    /**
     * A fallback only: getGuestCount reads this string only when GuestList is null.
     */
    public String GuestCount = "0";
    /**
     * Stored as a string and parsed on each getGuestMax call. It defaults to 10 until a response
     * overwrites it.
     */
    public String GuestMax = "10"; //可共享的最大用户数量

    public ArrayList<GuestListBean> GuestList;
    public ArrayList<PreGuestListBean> PreGuestList; //待决策列表
    /**
     * Not read by getCanShareCount, which recomputes the value, so setCanShareCount has no effect
     * on that getter.
     */
    public int CanShareCount;    //当前设备还可以共享的用户数量

    //记录返回列表的状态(自定义)
    public static class Status {
        public static final int DEFAUlT     = 0; //默认状态
        public static final int NEW_ADD     = 1; //新增用户
        public static final int ALREADY_PULL= 2; //新增用户,已经点击下载
        public static final int READ        = 3;
        public static final int REJECT      = 4; //拒绝
        public static final int IGNORE      = 5; //忽略
    }

    /**
     * A non-null GuestList wins even when empty. For example, an empty list gives 0 even if
     * GuestCount is "3". Otherwise GuestCount is parsed, and a value such as "abc" is logged and
     * read as 0.
     */
    public int getGuestCount() {
        if (GuestList != null) {
            return GuestList.size();
        }
        int count = 0;
        try {
            count = Integer.parseInt(GuestCount);
        } catch (NumberFormatException e) {
            Log.e("cydara", "NumberFormatException getGuestCount error :" + GuestCount);
        }
        return count;
    }

    /**
     * An unparsable GuestMax is logged and gives 0, which in turn makes getCanShareCount return 0.
     */
    public int getGuestMax() {
        int max = 0;
        try {
            max = Integer.parseInt(GuestMax);
        } catch (NumberFormatException e) {
            Log.e("cydara", "NumberFormatException getGuestMax error :" + GuestMax);
        }
        return max;
    }

    /**
     * Only the pending list counts here, and a null list gives 0.
     */
    public int getPreGuestCount() {
        if (PreGuestList != null) {
            return PreGuestList.size();
        }
        return 0;
    }

    public void setGuestCount(String guestCount) {
        this.GuestCount = guestCount;
    }

    public void setGuestMax(String guestMax) {
        this.GuestMax = guestMax;
    }

    public ArrayList<GuestListBean> getGuestList() {
        return GuestList;
    }

    public void setGuestList(ArrayList<GuestListBean> dataList) {
        this.GuestList = dataList;
    }

    public ArrayList<PreGuestListBean> getPreGuestList() {
        return PreGuestList;
    }

    public void setPreGuestList(ArrayList<PreGuestListBean> preGuestList) {
        PreGuestList = preGuestList;
    }

    /**
     * Clamped at 0. For example, max 10 with 7 guests and 2 pending gives 1, while 10 with 9
     * guests and 3 pending would be -2 and returns 0.
     */
    public int getCanShareCount() {
        return Math.max(getGuestMax() - getGuestCount() - getPreGuestCount(), 0);
    }

    /**
     * 删除当前Guest
     */
    public void removeGuest(GuestListBean guest){
        // Matching uses GuestListBean.equals, so a guest with an empty GuestID is never matched
        // and stays in the list.
        if (GuestList != null && GuestList.size() > 0) {
            GuestList.remove(guest);
        }
    }

    public void setCanShareCount(int canShareCount) {
        CanShareCount = canShareCount;
    }

    /**
     * Serializable like its outer class, so the guest list can be serialised along with the
     * result.
     */
    public static class GuestListBean implements Serializable{
        public String GuestID;
        public String ImageID;
        public String ImageURL;
        public String Permission;
        public String Name;
        public String CreateTime;
        public String Status;
        public String NickName;
        public String SupportPermission;


        public String getGuestID() {
            return GuestID;
        }

        public String getImageID() {
            return ImageID;
        }

        public String getImageURL() {
            return ImageURL;
        }

        /**
         * Unlike getSupportPermission, there is no fallback here. Permission must hold a decimal
         * long, or Long.parseLong throws.
         */
        public long getPermission() {
            return Long.parseLong(Permission);
        }

        public String getName() {
            return Name;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        /**
         * Integer.parseInt throws NumberFormatException for null too, so a missing or non-numeric
         * Status returns 0.
         */
        public int getStatus() {
            try {
                int ret = Integer.parseInt(Status);
                return ret;
            } catch (NumberFormatException e) {
            }
            return 0;
        }

        public String getNickName() {
            return NickName;
        }

        @Override
        public String toString() {
            return "GuestListBean{" +
                    "GuestID='" + GuestID + '\'' +
                    ", ImageID='" + ImageID + '\'' +
                    ", ImageURL='" + ImageURL + '\'' +
                    ", Permission='" + Permission + '\'' +
                    ", Name='" + Name + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", Status='" + Status + '\'' +
                    ", NickName='" + NickName + '\'' +
                    ", SupportPermission='" + SupportPermission + '\'' +
                    '}';
        }

        /**
         * Returns 0 when SupportPermission is null or not a decimal long.
         */
        public long getSupportPermission() {
            try {
                return Long.parseLong(SupportPermission);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void setGuestID(String guestID) {
            GuestID = guestID;
        }

        public void setImageID(String imageID) {
            ImageID = imageID;
        }

        public void setImageURL(String imageURL) {
            ImageURL = imageURL;
        }

        public void setPermission(String permission) {
            Permission = permission;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public void setSupportPermission(String supportPermission) {
            SupportPermission = supportPermission;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (obj instanceof GuestListBean) {
                GuestListBean bean = (GuestListBean) obj;
                if (!TextUtils.isEmpty(this.GuestID) && !TextUtils.isEmpty(bean.GuestID)) {
                    return this.GuestID.equals(bean.getGuestID());
                } else {
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            if(TextUtils.isEmpty(this.GuestID)) return 0;
            return this.GuestID.hashCode();
        }

    }

    /**
     * A pending guest entry with no parsing or equality logic. It counts toward getPreGuestCount
     * and therefore reduces getCanShareCount.
     */
    public static class PreGuestListBean implements Serializable {
        public String GuestID;
        public String Permission;
        public String CreateTime;
        public String NickName;

        public String getGuestID() {
            return GuestID;
        }

        public String getPermission() {
            return Permission;
        }

        public void setPermission(String permission) {
            Permission = permission;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String nickName) {
            NickName = nickName;
        }

        public void setGuestID(String guestID) {
            GuestID = guestID;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        @Override
        public String toString() {
            return "PreGuestListBean{" +
                    "GuestID='" + GuestID + '\'' +
                    ", Permission='" + Permission + '\'' +
                    ", CreateTime='" + CreateTime + '\'' +
                    ", NickName='" + NickName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Omits PreGuestList, GuestMax and CanShareCount.
        return "GetGuestListResult{" +
                super.toString() +
                "GuestCount='" + GuestCount + '\'' +
                ", GuestList=" + GuestList +
                '}';
    }
}
