/*
 * Pairs a theme image path with whether it comes from app assets.
 */
package app.theme;

public class ThemeItem {
    boolean bundled;
    String path;

    public ThemeItem(String path, boolean bundled) {
        this.path = path;
        this.bundled = bundled;
    }
}
