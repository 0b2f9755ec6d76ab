// Stand-in for ijkplayer (native, not served): IMediaPlayer, the player interface and its listener types.
package tv.danmaku.ijk.media.player;

/**
 * Declares only these two of ijkplayer's many player methods.
 */
public interface IMediaPlayer {
    long getCurrentPosition();

    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
