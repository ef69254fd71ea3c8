/*
 * An immutable value for one warning row: its title and details texts and an icon resource id.
 */
package mobi.renrodor.appbackup.virusScan;

/**
 * A risky device setting found by the scan.
 */
public class ScanWarning {
    private final String title;
    private final String details;
    /**
     * A drawable resource id, which the scan screen passes to setImageResource.
     */
    private final int iconRes;

    public ScanWarning(String title, String details, int iconRes) {
        this.title = title;
        this.details = details;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDetails() {
        return details;
    }

    public int getIconRes() {
        return iconRes;
    }
}
