// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnSeekCompleteListener.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
