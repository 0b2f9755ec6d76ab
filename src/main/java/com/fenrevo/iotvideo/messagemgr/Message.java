package com.fenrevo.iotvideo.messagemgr;

/**
 * Base of the SDK messages: the request id it answers (0 for notifications), its type and the
 * error code (0 for success).
 */
public class Message {
    public long id;
    public int type;
    public int error;

    public Message(long id, int type, int error) {
        this.id = id;
        this.type = type;
        this.error = error;
    }

    @Override
    public String toString() {
        // ModelMessage and the playback messages embed this text in their own toString.
        return "id=" + id + ", type=" + type + ", error=" + error;
    }
}
