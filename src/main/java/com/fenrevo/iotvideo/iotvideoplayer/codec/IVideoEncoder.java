package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * Video encoder: frames in with send_frame, packets out with receive_packet; both return 0 on
 * success.
 */
public interface IVideoEncoder {
    void init(AVHeader header);

    int send_frame(AVData frame);

    int receive_packet(AVData packet);

    void release();
}
