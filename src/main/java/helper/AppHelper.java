package helper;

/**
 * app.common.AppHelper under the name these callers import; it adds nothing.
 */
public class AppHelper extends app.common.AppHelper {
}
