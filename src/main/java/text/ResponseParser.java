package text;

/**
 * String helpers of the sync queries, which build selection text around a value.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /**
     * prefix + value + suffix, e.g. ("uid in (", "'a','b'", ")") gives "uid in ('a','b')".
     */
    public static String wrapValue(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * prefix followed by value, e.g. (10, "updateVersion>") gives "updateVersion>10".
     */
    public static String joinValue(long value, String prefix) {
        return prefix + value;
    }
}
