/*
 * Adds hiding the title and handling a single click to the base monitor callbacks.
 */
package com.landalia.monitor.view;

public interface IMultiMonitorView extends IBaseMonitorView {
    void hideTitle();

    void onSingleClick();
}
