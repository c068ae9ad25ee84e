/*
 * Public entry point that forwards each call to the matching static helper in CharBase or
 * CharCompare, adding no logic of its own.
 */
package app.text.chars;

public abstract class CharUtils extends CharCompare {

	public static int isSupportedCodePoint(int codePoint) {
		return CharBase.isSupportedCodePoint(codePoint);
	}

	public static boolean isAlphanumeric(char c) {
		return CharBase.isAlphanumeric(c);
	}

	public static String charToString(char c) {
		return CharCompare.charToString(c);
	}
}
