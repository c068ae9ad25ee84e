// Stand-in for Realm's io.realm.annotations.RealmModule (its native library can't load on the JVM):
// lists the model classes a Realm opened with the module may hold.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {

    boolean library() default false;

    boolean allClasses() default false;

    Class<?>[] classes() default {};
}
