package app.common2;

public abstract class AsciiUtils {

    /**
     * True when every character is ASCII (code below 128); an empty text is ASCII.
     */
    public static boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }
}
