/*
 * Four visibility levels, declared in order from PUBLIC to PRIVATE.
 */
package app.reflect;

import gb.a_2;

import gb.b_2;

public enum Visibility {
    PUBLIC, PROTECTED, INTERNAL, PRIVATE;

    private static final a_2 entries = b_2.a(values());
}
