// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnPreparedListener.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
