package lib.guide.layer.core.bean;

/**
 * One page of the new-user guide: a title, a text, an optional button text, an image and an
 * optional background (0 for none).
 */
public class GuidePage {
    public String title;
    public String content;
    public String buttonText;
    public int imageRes;
    /**
     * 0 means no background. An imageRes of 0 likewise shows no image.
     */
    public int backgroundRes;

    /**
     * For pages with only a picture: the texts are empty, so GuideBuilder adds no text views, and
     * there is no background.
     */
    public GuidePage(String title, String content, int imageRes) {
        this(title, content, "", imageRes, 0);
    }

    public GuidePage(String title, String content, String buttonText, int imageRes, int backgroundRes) {
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.imageRes = imageRes;
        this.backgroundRes = backgroundRes;
    }
}
