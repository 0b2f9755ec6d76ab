/*
 * Holds four string fields on top of HttpResult: an index, an image source, a link and a preview.
 * Each has a plain getter and setter with no conversion, and toString prints only these four
 * fields.
 */
package com.cydara.entity;

public class GetStartInfoResult extends HttpResult{

    /**
     * Stored as a string; nothing here parses it as a number.
     */
    public String Index;
    public String ImageSrc;
    public String Link;
    public String Preview;

    public String getIndex() {
        return Index;
    }

    public void setIndex(String Index) {
        this.Index = Index;
    }

    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String ImageSrc) {
        this.ImageSrc = ImageSrc;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getPreview() {
        return Preview;
    }

    public void setPreview(String Preview) {
        this.Preview = Preview;
    }

    @Override
    public String toString() {
        return "GetStartInfoResult{" +
                "Index='" + Index + '\'' +
                ", ImageSrc='" + ImageSrc + '\'' +
                ", Link='" + Link + '\'' +
                ", Preview='" + Preview + '\'' +
                '}';
    }
}
