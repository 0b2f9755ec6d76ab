// Stand-in for the maker's plplayer module (PLDroidPlayer wrapper, not served; player): PlayerManager, one shared
// helper (INSTANCE, or its static methods) that drives one GWPLVideoView and passes the view's prepared, info,
// error, completion, seek, capture and tap events to the registered PlayerCallback. setDataSource opens the URL;
// like the PLDroid stand-in, which has no decoder, opening fails: onError(-2) on the main thread.
package com.jwsd.plplayer;

import com.pili.pldroid.player.widget.PLVideoView;

public class PlayerManager {
    public static final PlayerManager INSTANCE = new PlayerManager();
    private static GWPLVideoView videoView;
    private static PlayerCallback callback = new PlayerCallback() {
    };

    public static void setPlayerCallback(PlayerCallback playerCallback) {
        callback = playerCallback != null ? playerCallback : new PlayerCallback() {
        };
    }

    public static void setVideoView(GWPLVideoView view) {
        videoView = view;
        view.setOnPreparedListener(preparedTime -> callback.onPrepare(preparedTime));
        view.setOnInfoListener((what, extra) -> callback.onInfo(what, extra));
        view.setOnErrorListener(errorCode -> callback.onError(errorCode));
        view.setOnCompletionListener(() -> callback.onComplete());
        view.setOnSeekCompleteListener(() -> callback.onSeekComplete());
        view.setOnImageCapturedListener(data -> callback.onSnapShot(data));
        view.setOnClickListener(v -> callback.onClick(view));
    }

    public static void setDataSource(String url) {
        if (videoView == null) {
            return;
        }
        videoView.setVideoPath(url);
        videoView.post(() -> callback.onError(PLVideoView.ERROR_CODE_OPEN_FAILED));
    }
}
