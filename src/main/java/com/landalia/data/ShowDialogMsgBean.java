package com.landalia.data;

/**
 * Dialog request sent by a web page (parsed with Gson): the dialog type, e.g. "saveImage", and
 * the url it works on.
 */
public class ShowDialogMsgBean {
    /**
     * Field names must match the page's JSON keys, since Gson binds by field name.
     */
    public String dialogType;
    public String url;

    public String getDialogType() { return dialogType; }
    public String getUrl() { return url; }
}
