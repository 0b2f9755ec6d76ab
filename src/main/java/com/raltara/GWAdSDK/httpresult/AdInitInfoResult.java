/*
 * Models an init response: a request id plus a data tree of settings, ad spaces and, for each
 * space, the ad sources that can fill it. Code and msg come from BaseWebResult, and the overrides
 * here only read and write those inherited fields. DataBean holds timing values, a tab flag and a
 * list of AdvSpaceSourceListBean, each of which holds a list of AdvSourceListBean with a platform
 * code and third-party ids, so callers walk data, then advSpaceSourceList, then advSourceList.
 */
package com.raltara.GWAdSDK.httpresult;

import com.google.gson.Gson;

import java.util.List;

public class AdInitInfoResult extends BaseWebResult {

    /**
     * Null until setData or a direct assignment, so callers must check it before reading the
     * spaces.
     */
    public DataBean data;
    public String requestId;

    /**
     * Returns the inherited code field; setCode writes to the same field.
     */
    @Override
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public String getRequestId() {
        return requestId;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Fields that are never set keep Java defaults: 0 for the numbers and null for
     * advSpaceSourceList.
     */
    public static class DataBean {

        public long requestTime;
        public int requestSplitTime;
        public int uploadSplitTime;
        /**
         * Any value other than 1 and 2 is stored as is; nothing in this class maps or checks it.
         */
        public int tabShowFlag;//1:展示，2：广告资讯流不展示
        public List<AdvSpaceSourceListBean> advSpaceSourceList;

        public List<AdvSpaceSourceListBean> getAdvSpaceSourceList() {
            return advSpaceSourceList;
        }

        public int getRequestSplitTime() {
            return requestSplitTime;
        }

        public long getRequestTime() {
            return requestTime;
        }

        public int getTabShowFlag() {
            return tabShowFlag;
        }

        public int getUploadSplitTime() {
            return uploadSplitTime;
        }

        public void setAdvSpaceSourceList(List<AdvSpaceSourceListBean> advSpaceSourceList) {
            this.advSpaceSourceList = advSpaceSourceList;
        }

        public void setRequestSplitTime(int requestSplitTime) {
            this.requestSplitTime = requestSplitTime;
        }

        public void setRequestTime(long requestTime) {
            this.requestTime = requestTime;
        }

        public void setTabShowFlag(int tabShowFlag) {
            this.tabShowFlag = tabShowFlag;
        }

        public void setUploadSplitTime(int uploadSplitTime) {
            this.uploadSplitTime = uploadSplitTime;
        }

        @Override
        public String toString() {
            // Concatenation turns a null list into the text null; a non-null list prints through
            // its own toString, which for the usual list types calls each space's toString below.
            return "DataBean{" +
                    "requestTime=" + requestTime +
                    ", requestSplitTime=" + requestSplitTime +
                    ", uploadSplitTime=" + uploadSplitTime +
                    ", tabShowFlag=" + tabShowFlag +
                    ", advSpaceSourceList=" + advSpaceSourceList +
                    '}';
        }

        public static class AdvSpaceSourceListBean {

            public int advSpaceId;
            public int advSpaceType;
            public int version;
            /**
             * Holds this space's sources and is null when unset, so iterate over it only after a
             * null check.
             */
            public List<AdvSourceListBean> advSourceList;

            public List<AdvSourceListBean> getAdvSourceList() {
                return advSourceList;
            }

            public int getAdvSpaceId() {
                return advSpaceId;
            }

            public int getAdvSpaceType() {
                return advSpaceType;
            }

            public int getVersion() {
                return version;
            }

            public void setAdvSourceList(List<AdvSourceListBean> advSourceList) {
                this.advSourceList = advSourceList;
            }

            public void setAdvSpaceId(int advSpaceId) {
                this.advSpaceId = advSpaceId;
            }

            public void setAdvSpaceType(int advSpaceType) {
                this.advSpaceType = advSpaceType;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            @Override
            public String toString() {
                // Nests advSourceList the same way, so the whole tree prints on one line.
                return "AdvSpaceSourceListBean{" +
                        "advSpaceId=" + advSpaceId +
                        ", advSpaceType=" + advSpaceType +
                        ", version=" + version +
                        ", advSourceList=" + advSourceList +
                        '}';
            }

            public static class AdvSourceListBean {

                /**
                 * One fill option for its space: platform is an int code and the two third-party
                 * ids are strings, all stored without checks.
                 */
                public int advSourceId;
                public int platform;
                public String advSourceNick;
                public String thirdAppId;
                public String thirdAdvId;

                public int getAdvSourceId() {
                    return advSourceId;
                }

                public String getAdvSourceNick() {
                    return advSourceNick;
                }

                public int getPlatform() {
                    return platform;
                }

                public String getThirdAdvId() {
                    return thirdAdvId;
                }

                public String getThirdAppId() {
                    return thirdAppId;
                }

                public void setAdvSourceId(int advSourceId) {
                    this.advSourceId = advSourceId;
                }

                public void setAdvSourceNick(String advSourceNick) {
                    this.advSourceNick = advSourceNick;
                }

                public void setPlatform(int platform) {
                    this.platform = platform;
                }

                public void setThirdAdvId(String thirdAdvId) {
                    this.thirdAdvId = thirdAdvId;
                }

                public void setThirdAppId(String thirdAppId) {
                    this.thirdAppId = thirdAppId;
                }

                @Override
                public String toString() {
                    // String fields are wrapped in single quotes and a null one prints as 'null',
                    // so an empty id shows as '' and can be told apart from a missing one.
                    return "AdvSourceListBean{" +
                            "advSourceId=" + advSourceId +
                            ", platform=" + platform +
                            ", advSourceNick='" + advSourceNick + '\'' +
                            ", thirdAppId='" + thirdAppId + '\'' +
                            ", thirdAdvId='" + thirdAdvId + '\'' +
                            '}';
                }
            }
        }
    }

    @Override
    public String toString() {
        // Unlike the nested beans, the outer result prints as JSON; a fresh Gson is built on each
        // call, and its default settings leave null fields such as requestId out.
        return new Gson().toJson(this);
    }
}
