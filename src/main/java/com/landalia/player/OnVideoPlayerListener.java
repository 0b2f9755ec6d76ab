package com.landalia.player;

/**
 * Play events of {@link VideoPlayer}, for the screen that shows it.
 */
public interface OnVideoPlayerListener {
    void onStart();

    void onPrepare(long duration);

    void onPlaying();

    void onStartPaly();

    void onPuase(long position);

    void onPlayFinished();

    void onStop();

    void onReload();

    void onReloadSuccess();

    void onError(int code, Throwable throwable);

    /**
     * Same arguments, in the same order, as VideoPlayListener.updateVideoPosion.
     */
    void updateProgress(long currentPosition, long videoDuration, long framePts, long currentPositionFromPts);
}
