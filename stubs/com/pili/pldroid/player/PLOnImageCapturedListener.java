// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnImageCapturedListener.
package com.pili.pldroid.player;

public interface PLOnImageCapturedListener {
    void onImageCaptured(byte[] data);
}
