/*
 * Describes one navigation drawer row. The four-argument constructor builds a regular item with an
 * icon, title, subtitle and divider flag, and the title-only constructor builds a header.
 * NavDrawerAdapter reads the header, divider, icon and title values to choose and fill the row
 * layout.
 */
package app.solritra;

public class NavDrawerEntry {

    private int icon;
    private String title;
    private boolean selected = false;
    private String subtitle;
    private boolean header = false;
    private boolean divider;

    public NavDrawerEntry (int icon, String title, String subtitle, boolean divider) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.divider = divider;
    }

    public NavDrawerEntry (String title) {
        this.title = title;
        header = true;
    }

    public boolean isDivider() {
        return divider;
    }

    public boolean isHeader() {
        return header;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
