/*
 * Compares characters with optional case folding, and exposes PrefsHelper's char-to-string
 * conversion to subclasses.
 */
package app.text.chars;

abstract class CharCompare extends CharBase {

	public static final boolean charsEqual(char a, char b, boolean caseInsensitive) {
		if (a == b) {
			return true;
		} else if (caseInsensitive) {
			char al = Character.toUpperCase(a);
			char bl = Character.toUpperCase(b);
			// Upper-casing both characters, then also lower-casing those results, also matches
			// characters whose case mappings are not symmetric.
			return al == bl || Character.toLowerCase(al) == Character.toLowerCase(bl);
		} else {
			return false;
		}
	}

	public static String charToString(char c) {
		return PrefsHelper.charToString(c);
	}
}
