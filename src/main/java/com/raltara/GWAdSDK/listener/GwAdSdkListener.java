/*
 * Groups the SDK's callback interfaces: init results, load progress, ad status after display (with
 * splash and banner variants) and click intents. Load callbacks other than onTimeout are marked
 * for the main thread. The decorators in this package deliver timer-driven timeouts by posting to
 * the UI handler.
 */
package com.raltara.GWAdSDK.listener;

import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;

public interface GwAdSdkListener {

    interface GwAdGlobalListener {

        /**
         * SDK初始化成功
         */
        void onInitSuccessful();

        /**
         * SDK 初始化失败返回错误码
         * @param errCode
         * @param msg
         */
        void onInitFailure(int errCode, String msg);
    }


    /**
     * Implemented by the app and wrapped by AdLoadListenerDecorator subclasses. Extending
     * GwAdBaseListener lets it be held as the shared base type.
     */
    interface AdLoadListener extends GwAdBaseListener {
        /**
         * 广告加载 并且设置了广告容器之后，会回调此函数
         */
        @MainThread
        void onAdLoad(GwAdLoadData loadData, GwAdInfoEntity adNativeInfo, GwAdPositionInfo gwAdInfo);

        /**
         * 加载完成并展示广告后，会回调此函数
         */
        @MainThread
        void onAdShow();

        /**
         * 在广告加载结束后，会回调此函数,如果当前广告容器没有初始化会通过此函数 设置
         */
        @MainThread
        ViewGroup setAdContainer();

        /**
         * 广告加载错误，须看看errCode的错误码分析错误原因
         * @param errCode
         * @param msg
         */
        @MainThread
        void onError(int errCode, String msg);

        /**
         * 在广告加载超时后回调
         */
        void onTimeout();

    }

    /**
     * Status after display; the splash variant adds finish and countdown callbacks, the banner
     * variant adds nothing.
     */
    interface AdStatusLister extends GwAdBaseListener {
        /**
         * 广告被点击时调用，不保证每个广告联盟都有该回调
         */
        void onAdClicked();

        /**
         * 广告被关闭或者倒计时完毕，不保证每个广告联盟都有该回调，部分广告不支持主动关闭
         */
        void onADDismissed();

    }

    /**
     * 开屏广告单独定制的回调接口
     */
    interface SplashAdStatusLister extends AdStatusLister {

        /**
         * 广告展示结束时调用
         */
        void onAdShowFinished();

        /**
         * 剩余时间回调
         *
         * @param millisLeft
         */
        void onAdTimeLeft(long millisLeft);
    }

    /**
     * banner广告单独定制的回调接口
     */
    interface BannerAdStatusLister extends AdStatusLister {

    }

    /**
     * onRecieveIntent gets the intent as a String together with its flags.
     */
    interface GwAdClickIntentListener {
        /**
         *
         * 广告点击完成接收intent
         *
         * @param intent
         * @param flags
         */
        void onRecieveIntent(String intent, int flags);
    }
}
