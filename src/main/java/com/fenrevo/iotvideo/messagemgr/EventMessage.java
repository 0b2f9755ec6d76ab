package com.fenrevo.iotvideo.messagemgr;

/**
 * An event pushed by the server: its topic and JSON data.
 */
public class EventMessage extends Message {
    public String topic;
    public String data;

    public EventMessage(long id, String topic, String data) {
        // Events carry no type or error code, so both are always 0.
        super(id, 0, 0);
        this.topic = topic;
        this.data = data;
    }

    @Override
    public String toString() {
        // The id is left out of the text.
        return "EventMessage{topic=" + topic + ", data=" + data + "}";
    }
}
