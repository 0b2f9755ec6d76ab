package com.landalia.widget;

import java.util.List;

/**
 * Callbacks of the preset-point popup ({@link RememberPontPopWindow}): save the current view in a
 * free slot, or delete the selected presets.
 */
public class prepointPopwindow {

    public interface OnPopwindowListner {
        /**
         * index is the slot the current view is saved to.
         */
        void addPrepoint(int index);

        void onDeletePrepoint(List<String> points, int index);
    }
}
