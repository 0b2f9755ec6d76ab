package com.landalia.mvvm.viewmodel;

/**
 * View model of PCLoginActivity; the screen keeps its login state itself and only uses the
 * finishEvent of the base.
 */
public class PCLoginViewModel extends BaseViewModel {
}
