// Stand-in for the maker's addBar widget library (not served): OnLeftIconClickListener, a tap on a row's left
// (remove) icon.
package com.lib.addBar;

import android.view.View;

public interface OnLeftIconClickListener {
    void onClick(View view, int index, String text);
}
