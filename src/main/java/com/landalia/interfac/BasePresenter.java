package com.landalia.interfac;

/**
 * A presenter of a BaseMvpFragment; released when the fragment is destroyed.
 */
public interface BasePresenter {
    /**
     * Called from BaseMvpFragment.onDestroy, after the fragment's own super.onDestroy has run.
     */
    void onDestroy();
}
