/*
 * Implemented by GwVideoView's owner: the first three fire together at the first rendered frame,
 * and updateVideoPosion every 500 ms while playing.
 */
package com.landalia.player;

/**
 * Rendering and progress events of {@link GwVideoView}.
 */
public interface VideoPlayListener {
    void onStartPlay(long videoDuration);

    void onVideoRendering();

    void onAudioRendering();

    void updateVideoPosion(long currentPosition, long videoDuration, long framePts, long currentPositionFromPts);

    void onPlayComplete(long videoDuration);

    void onPlayError(int framework_err, int impl_err);
}
