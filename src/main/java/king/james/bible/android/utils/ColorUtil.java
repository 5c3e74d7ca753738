/*
 * Maps a numbered mode to an Android color resource id, choosing the night variant when
 * BiblePreferences reports night mode.
 */
package king.james.bible.android.utils;

import wiktoria.goroch.prieres.AOUPTEWRJIMDAPDU.R;

public class ColorUtil {
    /**
     * Gives the highlight background for modes 1 to 4; for example, mode 3 in night mode gives
     * highlight_color3_n. Any other mode returns 0, which is not a valid resource id.
     */
    public static int getColorModeResId(int pMode) {
        final boolean isNightMode = BiblePreferences.getInstance().isNightMode();
        int highlightColorResId = 0;

        switch (pMode) {
            case 1:
                highlightColorResId = (isNightMode ? R.color.highlight_color1_n : R.color.highlight_color1);
                break;
            case 2:
                highlightColorResId = (isNightMode ? R.color.highlight_color2_n : R.color.highlight_color2);
                break;
            case 3:
                highlightColorResId = (isNightMode ? R.color.highlight_color3_n : R.color.highlight_color3);
                break;
            case 4:
                highlightColorResId = (isNightMode ? R.color.highlight_color4_n : R.color.highlight_color4);
                break;
            default:
                break;
        }
        return highlightColorResId;
    }

    /**
     * Gives the text color for modes 0 to 3, with modes 0 and 1 sharing a color; any other mode
     * returns 0.
     */
    public static int getTextColorModeResId(int pMode, boolean withShadow) {
        final boolean isNightMode = BiblePreferences.getInstance().isNightMode();
        int colorResId = 0;

        switch(pMode) {
            case 0:
            case 1:
                // The shadow color is the same for every mode and differs only between day and
                // night, so modes differ only when there is no shadow.
                colorResId = (withShadow ? R.color.dark_light_text_shadow : R.color.dark_light_text);
                if (isNightMode) {
                    colorResId = (withShadow ? R.color.menu_text_color_n_shadow : R.color.menu_text_color_n);
                }
                break;
            case 2:
                // Without a shadow, mode 2 keeps red_light_text in night mode too.
                colorResId = (withShadow ? R.color.dark_light_text_shadow : R.color.red_light_text);
                if (isNightMode) {
                    colorResId = (withShadow ? R.color.menu_text_color_n_shadow : R.color.red_light_text);
                }
                break;
            case 3:
                colorResId = (withShadow ? R.color.dark_light_text_shadow : R.color.green_light_text);
                if (isNightMode) {
                    colorResId = (withShadow ? R.color.menu_text_color_n_shadow : R.color.green_light_text_n);
                }
                break;

            default:
                break;
        }

        return colorResId;
    }
}
