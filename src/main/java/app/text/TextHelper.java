package app.text;

/**
 * Joins message parts; a null part is written as "null".
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
