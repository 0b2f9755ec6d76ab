/*
 * Receives audio to render: an AVHeader to set up, AVData frames, then a release.
 */
package com.fenrevo.iotvideo.iotvideoplayer;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

public interface IAudioRender {
    void onInit(AVHeader avHeader);

    void onFrameUpdate(AVData avData);

    void onRelease();
}
