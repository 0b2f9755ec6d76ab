/*
 * Shows a full-screen splash ad and closes as soon as the ad ends or cannot be shown. onCreate
 * finds the ad container and skip label, then builds a slot from them. The slot takes the status
 * listener, an image size of the screen minus 100dp for the skip area, and a 2000 maximum request
 * time. It then asks the SDK for a splash ad. The page finishes on a load error, a timeout, a
 * dismissal or a finished show. Meanwhile the skip label appears when the ad shows and counts down
 * the remaining seconds.
 */
package com.landalia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quareza.R;
import com.raltara.GWAdSDK.GwAdLoaderManager;
import com.raltara.GWAdSDK.GwAdManager;
import com.raltara.GWAdSDK.RaltaraAdType;
import com.raltara.GWAdSDK.entity.GwAdLoadData;
import com.raltara.GWAdSDK.entity.GwAdPositionInfo;
import com.raltara.GWAdSDK.entity.GwAdSlot;
import com.raltara.GWAdSDK.listener.GwAdSdkListener;
import com.raltara.gwAdvertise.httpentity.GwAdInfoEntity;
import com.landalia.utils.Utils;

import com.landalia.utils.DensityUtil;
import com.fenrevo.iotvideo.utils.LogUtils;

public class SplashAdActivity extends BaseActivity {
    public static final String  TAG="SplashAdActivity";
    /**
     * Passed to the SDK through the slot and also written on each countdown tick; it becomes
     * visible only in onAdShow.
     */
    public TextView skipView;
    public GwAdLoaderManager mGwAdLoaderManager;
    public ViewGroup container;


    @Override
    public int getActivityInfo_2() {
        return 159;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // initView must run first, because the slot needs skipView and the SDK later asks for
        // container through setAdContainer.
        initView();
        loadAd();
    }


    private void initView(){
        container= (ViewGroup) findViewById(R.id.container_c18);
        skipView = (TextView) findViewById(R.id.skip_view);
    }

    private void loadAd(){
        mGwAdLoaderManager=GwAdManager.getInstance().createAdLoader(this);
        //初始化slot
        GwAdSlot slot=new GwAdSlot.Builder()
                .setSplashAdStatusListener(adStatusLister)
                .setSplashSkipView(skipView)
                .setImageAcceptedSize(DensityUtil.getScreenWidth(this), DensityUtil.getScreenHeight(this)-Utils.dip2px(this,100))//开屏广告尺寸减去跳过View的大小
                .setMaxTimeOut(2000)//最大请求时间
                .build();
        mGwAdLoaderManager.loadAd(RaltaraAdType.TYPE_SPLASH, slot, new GwAdSdkListener.AdLoadListener() {
            @Override
            public void onError(int i, String s) {
                // There is no retry or fallback: a load error or a timeout simply closes the page.
                closePage();
            }

            @Override
            public void onAdShow() {
                LogUtils.info(TAG,"onAdShow");
                skipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoad(GwAdLoadData gwAdLoadData, GwAdInfoEntity gwAdInfoEntity, GwAdPositionInfo gwAdPositionInfo) {
                LogUtils.debug(TAG,"开屏广告请求成功");
            }

            @Override
            public void onTimeout() {
                closePage();
            }

            @Override
            public ViewGroup setAdContainer() {
                // The SDK places the ad into this container, which is looked up in initView before
                // loadAd runs.
                return container;
            }
        });
    };

    private void closePage(){
        finish();
    }
    private void comeIntoDesk(){
        moveTaskToBack(true);
    }
    /**
     * This field initializer runs when the activity is constructed, so the listener already exists
     * when loadAd puts it into the slot.
     */
    public GwAdSdkListener.SplashAdStatusLister adStatusLister=new GwAdSdkListener.SplashAdStatusLister() {
        @Override
        public void onADDismissed() {
            LogUtils.info(TAG,"onADDismissed");
            closePage();

        }

        @Override
        public void onAdClicked() {
            LogUtils.info(TAG,"onAdClicked");
        }

        @Override
        public void onAdTimeLeft(long l) {
            LogUtils.info(TAG,"onAdTimeLeft:"+l);
            // Rounds milliseconds to the nearest second: 2499 gives 2.499 + 0.5 = 2.999, shown as
            // 2s; 2500 gives 3.0, shown as 3s.
            int time= (int) (l/1000.0f+0.5);
            LogUtils.info(TAG,"onADTick:"+time);

            skipView.setText(time+"s");
        }

        @Override
        public void onAdShowFinished() {
            LogUtils.info(TAG,"onAdShowFinished:");
            // Both a dismissal and a finished show close the page through the same path.
            closePage();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
