package app.common;

/**
 * AppHelper under the name the statistics screen uses; it adds nothing.
 */
public final class CommonUtils extends AppHelper {
}
