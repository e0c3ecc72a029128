package app.format;

/**
 * Builds a message around a number: prefix, the number, then suffix.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String join(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
