/*
 * Shares a static instance slot and a default Locale of Locale.US.
 */
package app.locale.finance;

import java.util.Locale;

public final class LocaleHolder {

    public static LocaleHolder instance;

    public static Locale defaultLocale = Locale.US;

}
