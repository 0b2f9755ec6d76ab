package lib.video.mode.entity;

/**
 * A video definition offered in the monitor screens: its label and the P2P video mode code
 * (5 = HD, 6 = SD, 7 = LD).
 */
public class VideoMode {
    public String name;
    /**
     * One of the P2P codes listed above. name is only the label.
     */
    public int mode;

    public VideoMode(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }
}
