package app.locale.finance;

/**
 * The billing code's build mode, read where the product details come back; 0 unless set.
 */
public final class AppConfig {
    public static int mode;

    private AppConfig() {
    }
}
