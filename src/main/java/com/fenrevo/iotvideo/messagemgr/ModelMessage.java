package com.fenrevo.iotvideo.messagemgr;

/**
 * A thing-model message: the value (JSON text) at a model path of a device.
 */
public class ModelMessage extends Message {
    public String device;
    public String path;
    /**
     * Kept as the JSON text received; nothing here parses or validates it.
     */
    public String data;

    public ModelMessage(String device, long id, int type, int error, String path, String data) {
        super(id, type, error);
        this.device = device;
        this.path = path;
        this.data = data;
    }

    @Override
    public String toString() {
        return "ModelMessage{device=" + device + ", " + super.toString() + ", path=" + path + ", data=" + data + "}";
    }
}
