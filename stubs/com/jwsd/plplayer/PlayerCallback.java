// Stand-in for the maker's plplayer module (PLDroidPlayer wrapper, not served; player): PlayerCallback, the events
// PlayerManager passes on from the video view it drives. Every method does nothing by default (onError: not handled).
package com.jwsd.plplayer;

import com.pili.pldroid.player.widget.PLVideoTextureView;

public abstract class PlayerCallback {
    public void onClick(PLVideoTextureView view) {
    }

    public void onPrepare(int preparedTime) {
    }

    public void onInfo(int what, int extra) {
    }

    public void onSeiData(SeiData seiData) {
    }

    public boolean onError(int error) {
        return false;
    }

    public void onSeekComplete() {
    }

    public void onSnapShot(byte[] imgData) {
    }

    public void onComplete() {
    }
}
