/*
 * Mutable holder for one dashboard tile. The dashboard fragments set only title and imageRes
 * before handing a list of these to DashboardAdapter, so subtitle and tag stay null unless
 * something else sets them.
 */
package app.model;

public class ClockItem {
    public String title;

    public String getTag() {
        return tag;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public String subtitle;
    public String tag;
    public int imageRes;

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
