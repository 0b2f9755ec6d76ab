// Stand-in for the maker's addBar widget library (not served): OnFootClickListener, a tap on the add row.
package com.lib.addBar;

import android.view.View;

public interface OnFootClickListener {
    void onFootClick(View view);
}
