// Stand-in for the app's fork of ultra-pull-to-refresh (not served): PtrUIHandler, the header's view of the
// refresh states.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {
    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /** offset: header offset in px; overRefreshLine: released now, a refresh would start. */
    void onUIPositionChange(PtrFrameLayout frame, int offset, boolean overRefreshLine);
}
