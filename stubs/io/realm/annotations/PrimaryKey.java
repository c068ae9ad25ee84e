// Stand-in for Realm's io.realm.annotations.PrimaryKey (its native library can't load on the JVM):
// marks the field the in-memory store matches objects by for copyToRealmOrUpdate/insertOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
