package com.fenrevo.iotvideo.messagemgr;

/**
 * SDK-internal data of a device file download.
 */
public interface IFileDownloadInnerDataListener {
    void onFileData(byte[] data);

    void onFileDownloadFinished();
}
