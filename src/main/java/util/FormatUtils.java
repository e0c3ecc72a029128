package util;

/**
 * app.format.FormatUtils under the name these callers import; it adds nothing.
 */
public class FormatUtils extends app.format.FormatUtils {
}
