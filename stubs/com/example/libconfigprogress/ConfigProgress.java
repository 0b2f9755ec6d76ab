// Stand-in for the maker's libconfigprogress module (not served): ConfigProgress, the state of one ring run:
// the time (ms) to go from 0 to 100 without a target, and the current progress.
package com.example.libconfigprogress;

public class ConfigProgress {
    private long duratime = 60000;
    int progress;

    public long getDuratime() {
        return duratime;
    }

    public void setDuratime(long duratime) {
        this.duratime = duratime;
    }

    public int getProgress() {
        return progress;
    }
}
