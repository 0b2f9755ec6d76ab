// Stand-in for the maker's libconfigprogress module (not served): ProgressListener, start and finish of a
// ConfigProgressRing run (finish code: the target's code, or 0 when a download run reaches its maximum).
package com.example.libconfigprogress;

public abstract class ProgressListener {
    public void onStart(ConfigProgress config) {
    }

    public void onFinish(ConfigProgress config, int resultCode) {
    }
}
