package app.melnobex.ui;

import java.util.Locale;

/**
 * The locale the screens are shown in.
 */
public final class LocaleHelper {

    public static Locale current() {
        return Locale.getDefault();
    }
}
