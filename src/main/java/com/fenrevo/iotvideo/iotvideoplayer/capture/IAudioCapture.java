/*
 * Audio capture that can be started, stopped and released, feeding its registered IAVSender sinks.
 */
package com.fenrevo.iotvideo.iotvideoplayer.capture;

public interface IAudioCapture {
    void addAVSender(IAVSender sender);

    void removeAVSender(IAVSender sender);

    int getAVSenderSize();

    boolean isRecording();

    void start();

    void stop();

    void release();
}
