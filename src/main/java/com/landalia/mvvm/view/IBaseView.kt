package com.landalia.mvvm.view

/**
 * Marker for the MVVM screens (MvvmBaseActivity, MvvmBaseFragment); it declares no members.
 */
interface IBaseView
