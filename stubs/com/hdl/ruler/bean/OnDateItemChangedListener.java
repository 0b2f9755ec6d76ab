// Stand-in for the com.hdl time-ruler library (not served): OnDateItemChangedListener, a day chosen in the
// DateSelectRecycleView strip.
package com.hdl.ruler.bean;

public interface OnDateItemChangedListener {
    void onDateItemChanged(int position);
}
