package lib.base.download.callback;

/** Progress of a DownloadTask, told on the main thread. */
public interface DownloadListener {

    /**
     * Sent only for an accepted start, ahead of everything else.
     */
    void onStart();

    /** Bytes written so far, told about once a second while data comes in. */
    void onProgress(long downloadedBytes);

    /** Bytes written so far and the progress out of max; progress == max once the file is complete. */
    void onDownloading(long downloadedBytes, int progress, int max);

    void onSuccess();

    /**
     * Not called after cancel().
     */
    void onError(Throwable e);
}
