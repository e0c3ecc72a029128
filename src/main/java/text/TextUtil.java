package text;

/**
 * Appends several strings to one StringBuilder in one call.
 */
public final class TextUtil {

    private TextUtil() {
    }

    /**
     * Appends a, b, c and d to sb in that order.
     */
    public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }
}
