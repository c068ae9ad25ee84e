// Stand-in for Realm's io.realm.annotations.Required (its native library can't load on the JVM):
// marks a field that may not be null; the in-memory store only carries the mark.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Required {
}
