package com.fenrevo.iotvideo.iotvideoplayer.player;

/**
 * What a player asks of the device when it connects: the connect mode (live, playback, file
 * download, transmission), the data type and, for playback, the file start and the play position
 * (milliseconds).
 */
public class PlayerUserData {
    public int connectMode;
    public short dataType;
    public long fileStartTime;
    public long playTime;

    /**
     * Fields a constructor doesn't take stay 0. dataType is set only by the two-argument form, and
     * the times only by the three-argument form.
     */
    public PlayerUserData(int connectMode) {
        this.connectMode = connectMode;
    }

    public PlayerUserData(int connectMode, short dataType) {
        this.connectMode = connectMode;
        this.dataType = dataType;
    }

    public PlayerUserData(int connectMode, long fileStartTime, long playTime) {
        this.connectMode = connectMode;
        this.fileStartTime = fileStartTime;
        this.playTime = playTime;
    }

    @Override
    public String toString() {
        return "PlayerUserData{connectMode=" + connectMode + ", dataType=" + dataType + ", fileStartTime="
                + fileStartTime + ", playTime=" + playTime + "}";
    }
}
