// Stand-in for the panorama renderer SDK's listener (app.pano.callback.PanoListener; the renderer
// library is not available). PanoView calls it when the renderer is ready and frames or images load.
package app.pano.callback;

public interface PanoListener {
    void onPanoReady();

    void onFrameReady();

    void onImageLoaded(int state, String code);

    default void onImageSaved(int state, String path) {
    }
}
