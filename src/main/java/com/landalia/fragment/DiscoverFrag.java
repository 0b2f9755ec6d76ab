/*
 * Hosts a news-tabs widget from a content SDK inside a home-page tab. onAttach initializes the
 * shared DPHolder. onCreateView then builds the widget with ad code IDs and a logging listener,
 * and places the widget's own fragment into the frag_contain container. After that, lifecycle and
 * visibility callbacks of this fragment are forwarded to the widget fragment, so the embedded
 * content resumes, pauses, hides and is destroyed along with its host. mIDPWidget is the state
 * these methods share, and it is assigned only while the view is created.
 */
package com.landalia.fragment;

import com.quareza.R;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.landalia.fragment.base.BaseHomePageFragment;
import com.landalia.utils.DPHolder;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.Map;

public class DiscoverFrag extends BaseHomePageFragment {

    public static final String TAG = "DiscoverFrag";

    /**
     * Null until initNewsWidget runs during onCreateView, which is why setUserVisibleHint checks
     * it before use.
     */
    public IDPWidget mIDPWidget;

    /**
     * Ad slot code IDs handed to the widget params: one for the news list, and first and second
     * slots for news and for video.
     */
    public static final String ADNEWSLISTCODEID = "YOUR_AD_NEWS_LIST_CODE_ID";
    public static final String ADNEWSFIRSTCODEID = "YOUR_AD_NEWS_FIRST_CODE_ID";
    public static final String ADNEWSSECONDCODEID = "YOUR_AD_NEWS_SECOND_CODE_ID";
    public static final String ADVIDEOFIRSTCODEID = "YOUR_AD_VIDEO_FIRST_CODE_ID";
    public static final String ADVIDEOSECONDCODEID = "YOUR_AD_VIDEO_SECOND_CODE_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG,"onCreateView");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frag_discovery, container, false);
        initData();
        return rootView;
    }

    /**
     * The widget must be built first, since its fragment is what gets swapped into frag_contain.
     * commitAllowingStateLoss lets the transaction go through even after state has been saved,
     * instead of throwing.
     */
    private void initData(){
        initNewsWidget();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_contain, mIDPWidget.getFragment())
                .commitAllowingStateLoss();
    }
    @Override
    public void onViewShow() {
        LogUtils.d(TAG,"onViewShow");
        // Tab visibility is mapped onto onHiddenChanged(false), so the widget fragment learns it
        // is shown even though it was never hidden through a transaction.
        if (mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().onHiddenChanged(false);
        }
    }

    @Override
    public void onViewHide() {
        LogUtils.d(TAG,"onViewHide");
        if (mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().onHiddenChanged(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while mIDPWidget is still null, hence the extra
        // check.
        if (mIDPWidget != null && mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG,"onResume");
        if (mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG,"onPause");
        if (mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().onPause();
        }
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreateView, so the holder already has its context when
        // initNewsWidget asks it to build the widget.
        super.onAttach(context);
        DPHolder dpHolder = DPHolder.getInstance();
        dpHolder.init(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d(TAG,"onDestroy");
        if (mIDPWidget.getFragment() != null){
            mIDPWidget.getFragment().onDestroy();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes null over the key the support library uses for saved fragment state, so a
        // recreated instance does not restore the old widget fragment; onCreateView adds a new one
        // instead.
        outState.putParcelable("android:support:fragments", null);
    }

    private void initNewsWidget() {
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain()
                .adNewsListCodeId(ADNEWSLISTCODEID)
                .adNewsFirstCodeId(ADNEWSFIRSTCODEID)
                .adNewsSecondCodeId(ADNEWSSECONDCODEID)
                .adVideoFirstCodeId(ADVIDEOFIRSTCODEID)
                .adVideoSecondCodeId(ADVIDEOSECONDCODEID)
                .listener(new IDPNewsListener() {
                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        DiscoverFrag.log("onDPVideoOver");
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        DiscoverFrag.log("onDPVideoPlay");
                    }

                    @Override
                    public void onDPNewsDetailEnter(Map<String, Object> map) {
                        DiscoverFrag.log("onDPNewsDetailEnter");
                    }

                    @Override
                    public void onDPNewsDetailExit(Map<String, Object> map) {
                        DiscoverFrag.log("onDPNewsDetailExit");
                    }

                    @Override
                    public void onDPNewsItemClick(Map<String, Object> map) {
                        DiscoverFrag.log("onDPNewsItemClick");
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        DiscoverFrag.log("onDPRefreshFinish");
                    }
                });

        mIDPWidget = DPHolder.getInstance().buildNewsTabsWidget(params);
    }

    /**
     * String.valueOf turns a null content into the text "null", so Log.d always receives a
     * non-null message.
     */
    public static void log(String content) {
        Log.d(TAG, String.valueOf(content));
    }
}
