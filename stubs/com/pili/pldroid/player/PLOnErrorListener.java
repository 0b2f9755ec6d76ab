// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnErrorListener.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
