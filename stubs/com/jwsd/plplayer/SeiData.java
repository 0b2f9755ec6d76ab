// Stand-in for the maker's plplayer module (PLDroidPlayer wrapper, not served; player): SeiData, the time stamp a
// cloud recording carries in its SEI units (epoch ms; null when the unit has none).
package com.jwsd.plplayer;

public class SeiData {
    private Long time;

    public SeiData(Long time) {
        this.time = time;
    }

    public Long getTime() {
        return time;
    }
}
