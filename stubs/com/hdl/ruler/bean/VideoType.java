// Stand-in for the com.hdl time-ruler library (not served): VideoType, the kind of recording a time slot holds.
package com.hdl.ruler.bean;

public enum VideoType {
    VIDEO_DEFAULT, VIDEO_PIR, VIDEO_DOORBELL, VIDEO_BODYDETECT, VIDEO_FORCE, VIDEO_MD
}
