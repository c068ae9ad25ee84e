package util;

/**
 * String helpers for the custom views.
 */
public abstract class StringUtils {

    /**
     * The character c count times: repeat(3, 'X') gives "XXX".
     */
    public static String repeat(int count, char c) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
