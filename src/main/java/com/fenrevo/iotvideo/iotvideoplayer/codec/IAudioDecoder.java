package com.fenrevo.iotvideo.iotvideoplayer.codec;

/**
 * Audio decoder: packets in with send_packet, decoded frames out with receive_frame; both return
 * 0 on success.
 */
public interface IAudioDecoder {
    void init(AVHeader header);

    int send_packet(AVData packet);

    int receive_frame(AVData frame);

    void release();
}
