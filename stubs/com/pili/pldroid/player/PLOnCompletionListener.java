// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLOnCompletionListener.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
