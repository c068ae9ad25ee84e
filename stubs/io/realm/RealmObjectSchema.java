// Stand-in for Realm's io.realm.RealmObjectSchema (its native library can't load on the JVM): the
// stored objects are instances of the model class, so a field exists once the class declares it.
package io.realm;

import java.lang.reflect.Field;

public final class RealmObjectSchema {

    private final Class<?> clazz;

    RealmObjectSchema(Class<?> clazz) {
        this.clazz = clazz;
    }

    /**
     * Checks that the model class keeps a field of that name and type. Stored objects already
     * hold it, at the type's default until it is set.
     */
    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        Field field = InMemoryRealmStore.field(clazz, fieldName);
        if (field.getType() != fieldType) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of " + clazz.getSimpleName()
                    + " is " + field.getType().getSimpleName() + ", not " + fieldType.getSimpleName());
        }
        return this;
    }
}
