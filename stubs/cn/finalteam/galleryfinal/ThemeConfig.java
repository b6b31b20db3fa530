// Stand-in for GalleryFinal (not served by Maven here): the picker theme; the platform picker draws its own, so the theme holds nothing.
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    /** the default theme */
    public static final ThemeConfig u = new ThemeConfig();
}
