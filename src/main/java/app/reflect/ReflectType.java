/*
 * Describes a type by its classifier, its argument list and a nullable marker.
 */
package app.reflect;

import java.util.List;

public interface ReflectType extends ReflectCallable {
    ReflectClassifier getClassifier();
    List getArguments();
    boolean isMarkedNullable();
}
