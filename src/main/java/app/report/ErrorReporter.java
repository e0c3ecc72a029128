package app.report;

import app.common.AppHelper;

/**
 * Reports a handled error, the same way AppHelper.logException does.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable e) {
        AppHelper.logException(e);
    }
}
