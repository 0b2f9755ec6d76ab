// Stand-in for the TopOn (AnyThink) SDK's init entry, under the name the app's loader uses (vendor repository,
// not served; ad service): TopOnSdkCallback, the init result.
package lib.topon.core.api;

public interface TopOnSdkCallback {
    void onResultCallback(boolean isSuccess);

    void onErrorCallback(String errorMsg);
}
