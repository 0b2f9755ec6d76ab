// Stand-in for the app's fork of ultra-pull-to-refresh (not served): PtrFrameLayout, a layout holding a header
// and one content view; pulling the content down (when PtrHandler.checkCanDoRefresh allows) shows the header,
// releasing past the refresh line starts a refresh, refreshComplete() closes the header again.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    private static final byte STATUS_INIT = 1, STATUS_PREPARE = 2, STATUS_LOADING = 3, STATUS_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private int mLoadingMinTime = 500;
    private boolean mPullToRefresh = false;
    private boolean mKeepHeaderWhenRefresh = true;
    private byte mStatus = STATUS_INIT;
    private int mHeaderHeight;
    private int mCurrentPos;
    private float mLastY;
    private boolean mDragging;
    private long mLoadingStartTime;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the library, which can take its header from the inflated children, this stub
        // treats every child except one given to setHeaderView as content, the last such child
        // winning.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
    }

    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header, 0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    public void setLoadingMinTime(int time) {
        mLoadingMinTime = time;
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_LOADING;
    }

    /** Ends a refresh; the header stays at least the loading min time, then closes. */
    public final void refreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        long delay = mLoadingMinTime - (SystemClock.uptimeMillis() - mLoadingStartTime);
        if (delay > 0) {
            postDelayed(this::performRefreshComplete, delay);
        } else {
            performRefreshComplete();
        }
    }

    private void performRefreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_COMPLETE;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshComplete(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshComplete(this);
        }
        animateTo(0, mDurationToCloseHeader);
    }

    private int refreshLine() {
        return (int) (mHeaderHeight * mRatioOfHeaderHeightToRefresh);
    }

    private void tryToRefresh() {
        if (mStatus != STATUS_PREPARE) {
            return;
        }
        mStatus = STATUS_LOADING;
        mLoadingStartTime = SystemClock.uptimeMillis();
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void movePos(int to) {
        to = Math.max(0, to);
        if (to == mCurrentPos) {
            return;
        }
        if (mCurrentPos == 0 && to > 0 && mStatus == STATUS_INIT) {
            mStatus = STATUS_PREPARE;
            for (PtrUIHandler h : mUIHandlers) {
                h.onUIRefreshPrepare(this);
            }
            if (mPtrHandler != null) {
                mPtrHandler.onUIReresh(this);
            }
        }
        mCurrentPos = to;
        if (mPullToRefresh && mDragging && mCurrentPos >= refreshLine()) {
            tryToRefresh();
        }
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, mCurrentPos, mCurrentPos >= refreshLine());
        }
        if (mPtrHandler != null) {
            mPtrHandler.onPositionChange(mCurrentPos);
        }
        requestLayout();
        if (mCurrentPos == 0 && (mStatus == STATUS_COMPLETE || mStatus == STATUS_PREPARE)) {
            mStatus = STATUS_INIT;
            for (PtrUIHandler h : mUIHandlers) {
                h.onUIReset(this);
            }
        }
    }

    private void animateTo(int to, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mCurrentPos, to);
        mAnimator.setDuration(Math.max(0, duration));
        mAnimator.addUpdateListener(a -> movePos((Integer) a.getAnimatedValue()));
        mAnimator.start();
    }

    private void onRelease() {
        if (mStatus == STATUS_PREPARE && mCurrentPos >= refreshLine()) {
            tryToRefresh();
        }
        if (mStatus == STATUS_LOADING && mKeepHeaderWhenRefresh) {
            animateTo(Math.min(mCurrentPos, mHeaderHeight), mDurationToClose);
        } else {
            animateTo(0, mStatus == STATUS_LOADING ? mDurationToClose : mDurationToCloseHeader);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                mDragging = false;
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = (e.getY() - mLastY) / mResistance;
                mLastY = e.getY();
                boolean canPull = mCurrentPos > 0
                        || (dy > 0 && (mPtrHandler == null || mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)));
                if (canPull && (mCurrentPos > 0 || dy > 0)) {
                    if (mAnimator != null) {
                        mAnimator.cancel();
                    }
                    mDragging = true;
                    movePos(mCurrentPos + (int) dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mCurrentPos > 0) {
                        onRelease();
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeaderHeight = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childTop = child == mHeaderView ? top + mCurrentPos - mHeaderHeight : top + mCurrentPos;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    /**
     * These are plain LayoutParams, so child margins are ignored in measuring and layout; the
     * library's own LayoutParams carry margins and it honours them.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }
}
