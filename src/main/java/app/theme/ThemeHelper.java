package app.theme;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * Applies the theme setting (prefTheme) to the whole app.
 */
public final class ThemeHelper {

    /**
     * @param theme an AppCompatDelegate night mode: -1 follow the system, 1 light, 2 dark
     */
    public static void applyTheme(int theme) {
        AppCompatDelegate.setDefaultNightMode(theme);
    }
}
