/*
 * Empty marker type extended by AdLoadListener and AdStatusLister; declares nothing.
 */
package com.raltara.GWAdSDK.listener;

public interface GwAdBaseListener {

}
