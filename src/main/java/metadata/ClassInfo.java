/*
 * Describes a class-like structure through its name, local and inline flags, owner and indexed
 * children, each with a name, annotations, a nested ClassInfo and an optional flag. DefaultImpls
 * supplies static fallbacks: an empty annotation list and false for both flags it covers.
 */
package metadata;

import collections.Lists;

import java.util.List;

public interface ClassInfo {

    String getName();

    boolean isLocal();

    int getIndex(String name);

    ItemMoveCallback getOwner();

    int getChildCount();

    String getChildName(int index);

    List getAnnotations();

    List getChildAnnotations(int index);

    ClassInfo getChildAt(int index);

    boolean isInline();

    boolean isChildOptional(int index);

    abstract class DefaultImpls {
        public static List getAnnotationsDefault(ClassInfo info) {
            return Lists.emptyList();
        }

        public static boolean hasDefaultFlag(ClassInfo info) {
            return false;
        }

        public static boolean isDefaultFlagSet(ClassInfo info) {
            return false;
        }
    }
}
