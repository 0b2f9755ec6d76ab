// Stand-in for the app's fork of ultra-pull-to-refresh (not served; the served 1.0.11 has a 2-method PtrHandler):
// PtrHandler, the 5 callbacks the fork's PtrFrameLayout makes.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);

    void onRefreshComplete(PtrFrameLayout frame);

    void onPositionChange(int currentPos);

    /** Called when a pull starts from the rest position (the header begins to show). */
    void onUIReresh(PtrFrameLayout frame);
}
