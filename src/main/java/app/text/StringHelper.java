package app.text;

/**
 * The name the billing callbacks use for TextHelper.concat.
 */
public final class StringHelper {

    private StringHelper() {
    }

    public static String concat(String first, String second) {
        return TextHelper.concat(first, second);
    }
}
