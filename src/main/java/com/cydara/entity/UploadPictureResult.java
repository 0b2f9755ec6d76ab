package com.cydara.entity;

/**
 * Answer to a picture upload: the stored picture's address.
 */
public class UploadPictureResult extends HttpResult {
    /**
     * url stays null when the answer has none, so check error_code before using it.
     */
    public String url;

    public String getUrl() {
        return url;
    }
}
