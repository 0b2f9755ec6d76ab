// Stand-in for PLDroidPlayer (vendor jar + native decoder, not served; player): PLMediaPlayer. Without the decoder nothing is
// ever prepared or played: prepareAsync never reports prepared, positions stay 0.
package com.pili.pldroid.player;

import android.content.Context;
import android.view.Surface;

public class PLMediaPlayer {
    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
    }

    public void setSurface(Surface surface) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long msec) {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void release() {
    }
}
