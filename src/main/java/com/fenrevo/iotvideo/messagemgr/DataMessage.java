package com.fenrevo.iotvideo.messagemgr;

/**
 * Raw data exchanged with a device or the server.
 */
public class DataMessage extends Message {
    public byte[] data;

    public DataMessage(long id, int type, int error, byte[] data) {
        super(id, type, error);
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the length is printed, never the bytes. Null data prints as 0, the same as an empty
        // array.
        return "DataMessage{" + super.toString() + ", dataLength=" + (data == null ? 0 : data.length) + "}";
    }
}
