/*
 * Named reflective member with a signature that can match an invocation object.
 */
package app.reflect;

public interface ReflectMember extends ReflectCallable, ReflectAnnotated, ReflectClassifier {
    boolean matches(Object invocation);
    String getSignature();
    String getName();
}
