/*
 * Declares callbacks for showing and hiding a long-watch dialog and for activity finishing.
 */
package com.landalia.monitor.view;

public interface IBaseMonitorView {
    void showWatchLongTimeDialog();

    void hideWatchLongTimeDialog();

    void onActivityFinish();
}
