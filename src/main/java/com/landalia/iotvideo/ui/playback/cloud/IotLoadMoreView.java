/*
 * Supplies the load-more footer for a list adapter. It gives the layout and view ids from
 * resources and, on each bind, shows and rotates a progress image for one load-more status and
 * hides it for every other status.
 */
package com.landalia.iotvideo.ui.playback.cloud;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.kwad.sdk.R;

/**
 * 加载更多的条目布局
 * */
public class IotLoadMoreView extends LoadMoreView {
    /**
     * Kept only to load the rotation animation in convert.
     */
    public Context mContext;

    public IotLoadMoreView(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_iot_load_more;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return 0;
    }

    // 加载中时显示并转动加载图标，其余状态隐藏
    @Override
    public void convert(BaseViewHolder holder) {
        // The base class binds its own status views first, and the progress icon is then set on
        // top of that.
        super.convert(holder);
        ImageView barProgress = holder.getView(R.id.bar_progress);
        int status = getLoadMoreStatus();

        if (status == 2) {
            barProgress.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.load_more_rotate);
            if (operatingAnim != null) {
                barProgress.startAnimation(operatingAnim);
            }
        } else {
            // Clearing the animation before hiding stops a rotation that an earlier bind started
            // on this recycled holder.
            barProgress.clearAnimation();
            barProgress.setVisibility(View.GONE);
        }
    }
}
