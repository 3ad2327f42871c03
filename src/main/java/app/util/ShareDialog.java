package app.util;

/**
 * The text and link a share offers.
 */
public class ShareDialog {
    private String content;
    private String url;

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
