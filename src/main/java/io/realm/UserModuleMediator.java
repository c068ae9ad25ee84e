/*
 * Routes Realm operations for the two model types, UserModel and UserAlarmsModel, to their
 * matching proxy classes. Each method works out the model class of its argument and compares it
 * against the two known classes. It then forwards the call to the static method on the matching
 * proxy, or throws the missing-proxy exception for any other class. Class-to-name lookups, schema
 * descriptions and column metadata all come from the same pair, so adding a model means extending
 * every dispatch chain together with MODEL_CLASSES and the schema map. The only shared state is
 * the immutable model set; newInstance also borrows BaseRealm's object context for the length of
 * one construction.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.main.realmDb.user.models.UserAlarmsModel;
import bridetec.main.realmDb.user.models.UserModel;

@RealmModule
class UserModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of the two model classes handled here, built once in the static block and wrapped
     * unmodifiable so getModelClasses can hand the same instance to every caller without copying
     * it.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 2 matches the two classes added just below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(2);
        modelClasses.add(bridetec.main.realmDb.user.models.UserModel.class);
        modelClasses.add(bridetec.main.realmDb.user.models.UserAlarmsModel.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Managed objects are proxy subclasses of their model, so their superclass is taken; an
        // unmanaged UserModel made with new reports UserModel directly, while a managed one
        // reports its proxy whose superclass is UserModel, and both land in the same branch.
        Class<?> clazz = ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            // Column info is looked up in the realm's schema for the exact model class and cast to
            // the proxy's own column-info type; the update flag, cache and import flags pass
            // through unchanged.
            return (E) clazz.cast(bridetec_main_realmDb_user_models_UserModelRealmProxy.copyOrUpdate(realm, (bridetec_main_realmDb_user_models_UserModelRealmProxy.UserModelColumnInfo) realm.getSchema().getColumnInfo(bridetec.main.realmDb.user.models.UserModel.class), (bridetec.main.realmDb.user.models.UserModel) object, update, cache, flags));
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return (E) clazz.cast(bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.copyOrUpdate(realm, (bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.UserAlarmsModelColumnInfo) realm.getSchema().getColumnInfo(bridetec.main.realmDb.user.models.UserAlarmsModel.class), (bridetec.main.realmDb.user.models.UserAlarmsModel) object, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The argument goes through the inherited checkClass before any comparison, so those
        // checks apply ahead of the dispatch and its fallthrough exception.
        checkClass(clazz);

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            return bridetec_main_realmDb_user_models_UserModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike copyOrUpdate, the superclass is taken unconditionally, so the argument is
        // expected to be a managed proxy instance; an unmanaged UserModel would resolve to its own
        // superclass, match neither branch and reach the exception.
        Class<?> clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            // The starting depth handed to the proxy is 0, with maxDepth and the cache forwarded
            // exactly as the caller gave them.
            return (E) clazz.cast(bridetec_main_realmDb_user_models_UserModelRealmProxy.createDetachedCopy((bridetec.main.realmDb.user.models.UserModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return (E) clazz.cast(bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.createDetachedCopy((bridetec.main.realmDb.user.models.UserAlarmsModel) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            // Both JSON paths take the target class from the caller rather than from an object, so
            // the proxy's result is narrowed back to that class with clazz.cast.
            return clazz.cast(bridetec_main_realmDb_user_models_UserModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return clazz.cast(bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            // The stream variant has no update flag; it reads the object from the given
            // JsonReader, and IOException from reading propagates to the caller.
            return clazz.cast(bridetec_main_realmDb_user_models_UserModelRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return clazz.cast(bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        // Names are matched exactly and case-sensitively against the simple names, so "UserModel"
        // maps to UserModel.class while "usermodel" or the fully qualified name reaches the
        // exception; this is the inverse of getSimpleClassNameImpl.
        if (className.equals("UserModel")) {
            return bridetec.main.realmDb.user.models.UserModel.class;
        } else if (className.equals("UserAlarmsModel")) {
            return bridetec.main.realmDb.user.models.UserAlarmsModel.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // A new map is built on each call, sized for two entries, pairing each model class with
        // the schema description its proxy reports, so callers may modify the returned map without
        // affecting later calls.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(2);
        map.put(bridetec.main.realmDb.user.models.UserModel.class, bridetec_main_realmDb_user_models_UserModelRealmProxy.getExpectedObjectSchemaInfo());
        map.put(bridetec.main.realmDb.user.models.UserAlarmsModel.class, bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // Returns the shared unmodifiable set built in the static block; attempts to add to it
        // throw UnsupportedOperationException.
        return MODEL_CLASSES;
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Returns the same short names that getClazzImpl accepts, keeping the two lookups
        // symmetric.
        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            return "UserModel";
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return "UserAlarmsModel";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // isAssignableFrom makes this true for both model classes and any subclass of them,
        // including their proxies, and false for every other class without throwing, unlike most
        // methods here.
        return bridetec.main.realmDb.user.models.UserModel.class.isAssignableFrom(clazz) || bridetec.main.realmDb.user.models.UserAlarmsModel.class.isAssignableFrom(clazz);
    }

    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same resolution as copyOrUpdate, so managed proxies and unmanaged instances of a model
        // take the same branch.
        Class<?> clazz = ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            return bridetec_main_realmDb_user_models_UserModelRealmProxy.insert(realm, (bridetec.main.realmDb.user.models.UserModel) object, cache);
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insert(realm, (bridetec.main.realmDb.user.models.UserAlarmsModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the separate insert of the first
        // element and the bulk insert of the rest, so both calls work against the same map.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything: no class is resolved, nothing is inserted and
        // nothing is thrown.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            Class<?> clazz = ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For performance introspecting the first object, we expect all object to
            // be of the same type
            if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
                // The first element has to be inserted on its own because the iterator has already
                // moved past it; the bulk call below only sees the elements that remain.
                bridetec_main_realmDb_user_models_UserModelRealmProxy.insert(realm, (bridetec.main.realmDb.user.models.UserModel) object, cache);
            } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
                bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insert(realm, (bridetec.main.realmDb.user.models.UserAlarmsModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection this second step is skipped; otherwise every remaining
            // element goes to the proxy chosen from the first element's class, so a collection
            // mixing UserModel and UserAlarmsModel is not re-routed per element and callers should
            // pass a single type.
            if (iterator.hasNext()) {
                if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
                    bridetec_main_realmDb_user_models_UserModelRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
                    bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same class resolution as insert, so managed and unmanaged instances of a model reach the
        // same proxy.
        Class<?> clazz = ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            return bridetec_main_realmDb_user_models_UserModelRealmProxy.insertOrUpdate(realm, (bridetec.main.realmDb.user.models.UserModel) object, cache);
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insertOrUpdate(realm, (bridetec.main.realmDb.user.models.UserAlarmsModel) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // Same two-step routing as the collection insert above, with the same empty-collection and
        // first-element rules, but forwarding to insertOrUpdate on each proxy.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            Class<?> clazz = ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());
            // For performance introspecting the first object, we expect all object to
            // be of the same type
            if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
                bridetec_main_realmDb_user_models_UserModelRealmProxy.insertOrUpdate(realm, (bridetec.main.realmDb.user.models.UserModel) object, cache);
            } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
                bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insertOrUpdate(realm, (bridetec.main.realmDb.user.models.UserAlarmsModel) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            if (iterator.hasNext()) {
                if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
                    bridetec_main_realmDb_user_models_UserModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
                    bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Neither model is embedded, so both branches return false; any other class throws rather
        // than returning false.
        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            return false;
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is filled with the realm, row, column info, default-value flag and
        // excluded fields before the proxy is constructed, so the new proxy is created while this
        // state is in place.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here, so an argument of another
            // type fails with ClassCastException before checkClass runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
                return clazz.cast(new bridetec_main_realmDb_user_models_UserModelRealmProxy());
            } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
                return clazz.cast(new bridetec_main_realmDb_user_models_UserAlarmsModelRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally resets the context even when checkClass, the constructor or the
            // missing-proxy branch throws, so values for this row are not left behind for the next
            // construction.
            objectContext.clear();
        }
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }

    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedRealmObject, E managedRealmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class comes from the managed object's superclass, and every path throws: the
        // not-embedded exception carrying the fully qualified name for either known model, and the
        // missing-proxy exception for anything else.
        Class<?> clazz = managedRealmObject.getClass().getSuperclass();

        if (clazz.equals(bridetec.main.realmDb.user.models.UserModel.class)) {
            throw getNotEmbeddedClassException("bridetec.main.realmDb.user.models.UserModel");
        } else if (clazz.equals(bridetec.main.realmDb.user.models.UserAlarmsModel.class)) {
            throw getNotEmbeddedClassException("bridetec.main.realmDb.user.models.UserAlarmsModel");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
