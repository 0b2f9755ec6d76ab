// Stand-in for the device P2P SDK's call-state callback (the SDK is not available). The stand-in
// DeviceCommander reports a video call's progress through it on the main thread; the app's
// com.landalia.P2PListener implements it.
package sdk.p2p.core.callback;

public interface P2PCallback {
    /** The device accepted the call; type = {video type, scale}. */
    void vAccept(int channelId, int[] type);

    /** The first video frame is ready to be shown. */
    void vConnectReady(int channelId);

    /** The channel's first decoded frame is on screen (once per channel). */
    void vRetP2PDisplay(int channelId);

    /** The call ended or failed; code 0 is a wrong device password, 9 a hang-up. */
    void vReject(int channelId, String error, int code);

    /** A camera raised an alarm (type, defence-area group and item) and took imageCounts pictures, the first
     * downloaded to picture (a local file). */
    void vAllarmingWithPath(String deviceId, int type, int group, int item, int imageCounts, String picture);
}
