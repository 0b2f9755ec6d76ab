package com.fenrevo.iotvideo.iotvideoplayer.capture;

import com.fenrevo.iotvideo.iotvideoplayer.codec.AVData;
import com.fenrevo.iotvideo.iotvideoplayer.codec.AVHeader;

/**
 * Sink of captured (encoded) audio and video for the device.
 */
public interface IAVSender {
    AVHeader getAVHeader();

    void sendAudioData(AVData avData);

    void sendVideoData(AVData avData);
}
