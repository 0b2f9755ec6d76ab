// Stand-in for the app's fork of ultra-pull-to-refresh (not served): PtrClassicDefaultHeader, a header with a
// spinner and a state line, built in code (the library's layout and strings are not served).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {
    protected final ProgressBar progressBar;
    protected final TextView titleView;
    protected int loadingType;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        titleView = new TextView(context);
        titleView.setPadding(pad, 0, 0, 0);
        addView(progressBar);
        addView(titleView);
        onUIReset(null);
    }

    /** The fork's header style switch; this stand-in draws the same spinner for every type. */
    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("Pull down to refresh");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("Pull down to refresh");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("Refreshing...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.INVISIBLE);
        titleView.setText("Updated");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, int offset, boolean overRefreshLine) {
        if (frame != null && !frame.isRefreshing() && offset > 0) {
            titleView.setText(overRefreshLine ? "Release to refresh" : "Pull down to refresh");
        }
    }
}
