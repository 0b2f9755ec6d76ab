// Stand-in for android-query (served, but needs org.apache.http, absent from android-all 15; used only by the GDT ad loader): AjaxStatus, the status of a load.
package com.androidquery.callback;

/**
 * This class is empty here; android-query's carries the load's code and message.
 */
public class AjaxStatus {
}
