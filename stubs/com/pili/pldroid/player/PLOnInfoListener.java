// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnInfoListener.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
