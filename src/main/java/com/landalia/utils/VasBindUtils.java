/*
 * Holds string constants for binding and unbinding a value-added service, reached through a lazily
 * created singleton. KEY_DEBUG and KEY_BIND_DEVICE share the value "1", so the two cannot be told
 * apart by value.
 */
package com.landalia.utils;

/**
 * 用于处理增值服务绑定和解绑业务
 */
public class VasBindUtils {

    public static VasBindUtils mVasBindUtils;

    /**
     * @return mVasBindUtils
     */
    public static VasBindUtils getInstance() {
        // The class lock ensures only one instance is created, even when first called from two
        // threads.
        synchronized (VasBindUtils.class) {
            if (mVasBindUtils == null)
                mVasBindUtils = new VasBindUtils();
        }
        return mVasBindUtils;
    }

    /**
     * 打包发布
     */
    public static final String KEY_RELEASE = "0";

    /**
     * 调试用
     */
    public static final String KEY_DEBUG = "1";

    /**
     * 绑定设备 需要绑定
     */
    public static final String KEY_BIND_DEVICE = "1";

    /**
     * 解绑设备 不需要绑定
     */
    public static final String KEY_UNBIND_DEVICE = "2";


}
