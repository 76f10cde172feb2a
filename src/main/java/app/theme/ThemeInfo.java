/*
 * Its constructor takes three strings and keeps none of them.
 */
package app.theme;

public class ThemeInfo {
    public ThemeInfo(String string, String string2, String string3) {
    }
}
