package app.model;

/**
 * One icon of a display's notification row: a drawable of this app (iconRes), or the small icon
 * (packageIconId) of the package that posted a notification (packageName).
 */
public class ItemMeta {
    public String packageName;
    public int packageIconId;
    public int iconRes;

    public int getIconRes() {
        return iconRes;
    }

    public int getPackageIconId() {
        return packageIconId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPackageIconId(int packageIconId) {
        this.packageIconId = packageIconId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
