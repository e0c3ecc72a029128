package app.helper;

import app.common.AppHelper;

/**
 * AppHelper under the name the settings screen uses; it adds nothing.
 */
public final class AppUtils extends AppHelper {
}
