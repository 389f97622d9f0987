package app.core;

/**
 * What a page says about itself, for the preview of a link in a message: the link as written
 * (url), the address it ended at (finalUrl), the site's name, the title, the description and
 * the image. Fields that the page does not give are empty.
 */
public final class LinkPreview {
    public String url = "";
    public String finalUrl = "";
    public String siteName = "";
    public String title = "";
    public String description = "";
    public String imageUrl = "";
}
