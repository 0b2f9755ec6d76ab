/*
 * Builds the JSON payload the app passes to an H5 page: a message type plus a MessageContent whose
 * JSON keys come from the @SerializedName annotations. Most MessageContent fields are set by field
 * initializers when the object is constructed, reading the active account, token, language and
 * installed-app checks at that moment, so a payload reflects state at build time. The constructors
 * add the current device, device list and phone info, then choose packageName and appVersion from
 * the current device's contact type. CurrentDevice, Device and CurrentTel are nested value types
 * for device and account details.
 */
package com.landalia.iotvideo.util.utils.systemmsg;

import com.google.gson.annotations.SerializedName;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.AppConfig;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;
import com.landalia.utils.VasSPUtils;
import com.cydara.utils.HttpUtils;

import java.util.List;

public class AppCallJsData {
    /**
     * 消息类型
     * sessionStorage：设置sessionStorage
     */
    public static final String TYPE_SESSIONSTORAGE = "sessionStorage";

    /*
     * 消息类型
     */
    @SerializedName("mesgType")
    public String msgType;

    /**
     * 消息内容
     */
    @SerializedName("mesgContent")
    public MessageContent msgContent;

    public AppCallJsData(String msgType, MessageContent msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    /**
     * Defaults the message type to TYPE_SESSIONSTORAGE.
     */
    public AppCallJsData(MessageContent msgContent) {
        this(TYPE_SESSIONSTORAGE, msgContent);
    }

    @Override
    public String toString() {
        return "AppCallJsData{" +
                "msgType='" + msgType + '\'' +
                ", msgContent=" + msgContent +
                '}';
    }

    /**
     * Field initializers run before each constructor body, so accessId, token, language, userId
     * and the install flags are fixed at construction; later account or login changes need a new
     * instance.
     */
    public static class MessageContent {
        //可以动态获取的参数
        @SerializedName("accessId")
        public String accessId = getAccessId();

        @SerializedName("accessToken")
        public String accessToken = getAccessToken();

        @SerializedName("appName")
        public String appName = getAppName();

        @SerializedName("appOs")
        public int appOs = getAppOs();

        /**
         * Stays null unless a current device is given; set by getRealVersionAndPkgName, as is
         * packageName.
         */
        @SerializedName("appVersion")
        public String appVersion;

        @SerializedName("currentDevice")
        public CurrentDevice currentDevice;

        @SerializedName("deviceList")
        public List<Device> deviceList;

        @SerializedName("currentTel")
        public CurrentTel currentTel;

        @SerializedName("language")
        public String language = getLanguage();

        @SerializedName("packageName")
        public String packageName;

        @SerializedName("token")
        public String token = getToken();

        @SerializedName("userId")
        public String userId = getUserId();

        //是否安装微信
        @SerializedName("isWXAppInstalled")
        public int wxInstalled = Utils.isWeixinAvilible(MyApp.app) ? 1 : 0;

        @SerializedName("isAliPayAppInstalled")
        public int isAliPayInstalled = Utils.isAliPayInstalled(MyApp.app) ? 1 : 0;

        //真实的APP相关配置
        @SerializedName("packageNameCustom")
        public String packageNameCustom = MyApp.app.getPackageName();

        @SerializedName("appVersionCustom")
        public String appVersionCustom = AppConfig.Relese.VERSION;

        @SerializedName("detectStatus")
        public String detectStatus;


        //APP进入H5页面标识
        @SerializedName("fromPage")
        public String fromPage;

        @SerializedName("entry_source")
        public String entry_source;

        @SerializedName("promotion_id")
        public String promotion_id;
        @SerializedName("promotion_name")
        public String promotion_name;

        /**
         * Queries the active account each time it is called; null when none is active.
         */
        private Account getAccount() {
            return AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
        }


        public MessageContent(CurrentDevice currentDevice, List<Device> deviceList, String detectStatus, String fromPage, String entry_source, String promotion_id, String promotion_name) {
            this(currentDevice, deviceList);
            this.detectStatus = detectStatus;
            this.fromPage = fromPage;
            this.entry_source = entry_source;
            this.promotion_id = promotion_id;
            this.promotion_name = promotion_name;
            // The two-argument constructor has already run this, so this second call repeats the
            // same lookup for the same device.
            getRealVersionAndPkgName(currentDevice);
        }

        /**
         * Leaves packageName and appVersion null when currentDevice is null. A known contact that
         * is IoT or 4G-capable gets the fixed values below; any other device, including an id not
         * in the contact list, gets this app's package name and version.
         */
        private void getRealVersionAndPkgName(CurrentDevice currentDevice) {
            if (currentDevice != null) {
                Contact contact = FList.getInstance().isContact(currentDevice.deviceId);

                if (contact != null && (Utils.isIoTDevice(contact) || contact.isSupport4G())) {
                    //IoT或4G设备使用Yoosee的包名和版本
                    packageName = "com.yoosee";
                    appVersion = "00.46.00.80";
                } else {
                    packageName = MyApp.app.getPackageName();
                    appVersion = AppConfig.Relese.VERSION;
                }
            }
        }

        public MessageContent(CurrentDevice currentDevice, List<Device> deviceList) {
            this.currentDevice = currentDevice;
            this.deviceList = deviceList;
            // CurrentTel reads the active account's country code and phone at this point.
            this.currentTel = new CurrentTel();
            getRealVersionAndPkgName(currentDevice);
        }

        /**
         * Returns "" when no account is active; getAccount is queried twice, once for the null
         * check and once for the value, as in getAccessToken.
         */
        public String getAccessId() {
            return getAccount() == null ? "" : getAccount().iotVideoAccessId;
        }

        public String getAccessToken() {
            return getAccount() == null ? "" : getAccount().iotVideoAccessToken;
        }

        public String getAppName() {
            return "yoosee";
        }

        public int getAppOs() {
            return 3;
        }

        /**
         * Returns the build's version constant, not the appVersion field, which can hold a
         * different value for IoT or 4G devices; getPackageName likewise ignores the packageName
         * field.
         */
        public String getAppVersion() {
            return AppConfig.Relese.VERSION;
        }

        public CurrentDevice getCurrentDevice() {
            return currentDevice;
        }

        public CurrentTel getCurrentTel() {
            return currentTel;
        }

        public String getLanguage() {
            return HttpUtils.getLanguage(MyApp.app);
        }

        public String getPackageName() {
            return MyApp.app.getPackageName();
        }

        public String getToken() {
            return VasSPUtils.getInstance().getToken();
        }

        public String getUserId() {
            return NpcCommon.mThreeNum;
        }

        /**
         * Replaces only the device; packageName and appVersion keep the values chosen for the
         * device given at construction.
         */
        public void setCurrentDevice(CurrentDevice currentDevice) {
            this.currentDevice = currentDevice;
        }

        @Override
        public String toString() {
            // Omits the install flags, the custom package fields, detectStatus and the entry and
            // promotion fields.
            return "MessageContent{" +
                    "accessId='" + accessId + '\'' +
                    ", accessToken='" + accessToken + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appOs=" + appOs +
                    ", appVersion='" + appVersion + '\'' +
                    ", currentDevice=" + currentDevice +
                    ", deviceList=" + deviceList +
                    ", currentTel=" + currentTel +
                    ", language='" + language + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", token='" + token + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }

        /**
         * deviceId is the key getRealVersionAndPkgName looks up in the contact list; the other
         * fields are only carried into the JSON.
         */
        public static class CurrentDevice {
            @SerializedName("deviceId")
            public String deviceId;

            @SerializedName("deviceName")
            public String deviceName;

            @SerializedName("deviceVersion")
            public String deviceVersion;

            //是否是IOT设备
            @SerializedName("isIotDevice")
            public int isIotDevice;

            @SerializedName("online")
            public int online;

            public String getDeviceId() {
                return deviceId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getDeviceVersion() {
                return deviceVersion;
            }

            public int getIsIotDevice() {
                return isIotDevice;
            }

            public int getOnline() {
                return online;
            }

            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            public void setDeviceName(String deviceName) {
                this.deviceName = deviceName;
            }

            public void setDeviceVersion(String deviceVersion) {
                this.deviceVersion = deviceVersion;
            }

            public void setIsIotDevice(int isIotDevice) {
                this.isIotDevice = isIotDevice;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            @Override
            public String toString() {
                return "CurrentDevice{" +
                        "deviceId='" + deviceId + '\'' +
                        ", deviceName='" + deviceName + '\'' +
                        ", deviceVersion='" + deviceVersion + '\'' +
                        ", isIotDevice=" + isIotDevice +
                        ", online=" + online +
                        '}';
            }
        }

        /**
         * Adds addType and support_4g to the inherited fields; its toString prints only these two.
         */
        public static class Device extends CurrentDevice {
            @SerializedName("addType")
            public String addType;

            @SerializedName("support_4g")
            public int support_4g;

            public String getAddType() {
                return addType;
            }

            public int getSupport_4g() {
                return support_4g;
            }

            public void setAddType(String addType) {
                this.addType = addType;
            }

            public void setSupport_4g(int support_4g) {
                this.support_4g = support_4g;
            }

            @Override
            public String toString() {
                return "Device{" +
                        "addType='" + addType + '\'' +
                        ", support_4g=" + support_4g +
                        '}';
            }
        }

        /**
         * Both fields fall back to "" when no account is active, and each initializer fetches the
         * account twice.
         */
        public static class CurrentTel {
            @SerializedName("countryCode")
            public String countryCode = getAccount() == null ? "" : getAccount().countryCode;

            @SerializedName("phone")
            public String phone = getAccount() == null ? "" : getAccount().phone;

            /**
             * A static nested class cannot call MessageContent's instance getAccount, hence this
             * copy.
             */
            private Account getAccount() {
                return AccountPersist.getInstance().getActiveAccountInfo(MyApp.app);
            }

            public String getCountryCode() {
                return countryCode;
            }

            public String getPhone() {
                return phone;
            }

            @Override
            public String toString() {
                return "CurrentTel{" +
                        "countryCode='" + countryCode + '\'' +
                        ", phone='" + phone + '\'' +
                        '}';
            }
        }
    }
}
