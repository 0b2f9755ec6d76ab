package com.landalia.iotvideo.bean.penetrate;

import com.google.gson.annotations.SerializedName;

public class PenetrateRTSPPwd extends PenetrateBase {

    @SerializedName("data")
    public RTSPPwd data;

    public PenetrateRTSPPwd(int type) {
        super(type);
    }

    public static class RTSPPwd {
        @SerializedName("password")
        public String pwd;

        public RTSPPwd(String pwd) {
            this.pwd = pwd;
        }
    }

    /**
     * data stays null until this is called.
     */
    public void setPwd(String pwd) {
        data = new RTSPPwd(pwd);
    }
}
