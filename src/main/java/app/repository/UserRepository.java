/*
 * Keeps the signed-in user as a single UserModel row in Realm and copies some of its fields into
 * preferences. Reads run directly on the held Realm. Writes run in explicit transactions that
 * report failures to Xbb, cancel and rethrow. The Completable methods go through observeUser, so
 * each write runs once per subscription. Most methods close the Realm after use, but getUser,
 * hasUser and saveUser leave it open.
 */
package app.repository;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

import base.ClosableRepository;
import app.core.PreferencesHelper;
import io.reactivex.Completable;
import io.reactivex.Observable;

import profile.model.ProfileModel;

import bridetec.main.realmDb.user.models.UserModel;
import bridetec.ui.Xbb;

public class UserRepository implements ClosableRepository {

    private final Realm realm;
    private final PreferencesHelper prefs;

    UserRepository(Realm realm, PreferencesHelper preferences) {
        this.realm = realm;
        this.prefs = preferences;
    }

    /**
     * Emits the Realm itself once and then completes: take(1) keeps only the first emission of
     * asFlowable, so later database changes do not run the write again.
     */
    private Observable observeUser() {
        return realm.asFlowable().toObservable().distinctUntilChanged().take(1);
    }

    /**
     * Deletes every UserModel row in one transaction, then closes the held Realm.
     */
    private void deleteUser(Realm realm) {
        this.realm.beginTransaction();
        try {
            this.realm.where(UserModel.class).findAll().deleteAllFromRealm();
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            this.realm.cancelTransaction();
            // Rethrowing after the cancel makes the Completable from deleteAll fail with the same
            // error.
            throw throwable;
        }
        this.realm.close();
    }

    private void saveUserInTransaction(UserModel userModel, Realm realm) {
        replaceUser(userModel);
    }

    private void setAvatarInTransaction(String newAvatar, Realm realm) {
        this.realm.beginTransaction();
        try {
            // Edits only the first UserModel; with no user stored, the transaction commits empty
            // and nothing changes.
            UserModel userModel = this.realm.where(UserModel.class).findFirst();
            if (userModel != null) {
                userModel.setAvatar(newAvatar);
                this.realm.copyToRealmOrUpdate(userModel);
            }
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            this.realm.cancelTransaction();
            throw throwable;
        }
        this.realm.close();
    }

    private void setConfirmedInTransaction(boolean isConfirmed, Realm realm) {
        this.realm.beginTransaction();
        try {
            UserModel userModel = this.realm.where(UserModel.class).findFirst();
            if (userModel != null) {
                userModel.setConfirmed(isConfirmed);
                this.realm.copyToRealmOrUpdate(userModel);
            }
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            this.realm.cancelTransaction();
            throw throwable;
        }
        this.realm.close();
    }

    private void setNameInTransaction(String newName, Realm realm) {
        this.realm.beginTransaction();
        try {
            UserModel userModel = this.realm.where(UserModel.class).findFirst();
            if (userModel != null) {
                userModel.setName(newName);
                this.realm.copyToRealmOrUpdate(userModel);
            }
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            this.realm.cancelTransaction();
            throw throwable;
        }
        this.realm.close();
    }

    /**
     * Replaces rather than merges: every stored user is deleted before the new model is copied in,
     * so one user row remains after the commit.
     */
    private void replaceUser(UserModel userModel) {
        this.realm.beginTransaction();
        try {
            RealmResults<UserModel> realmResults = realm.where(UserModel.class).findAll();
            realmResults.deleteAllFromRealm();
            realm.copyToRealm(userModel);
            realm.commitTransaction();
            // Preferences are written only after the commit and only for fields that are set; a
            // missing value leaves the earlier preference as it was.
            if (userModel.getLastWeight() != null) {
                prefs.saveWeight(userModel.getLastWeight().floatValue());
            }
            if (userModel.getLastHeight() != null) {
                // Height is stored as a rounded int: 175.6 becomes 176 and 175.4 becomes 175.
                prefs.putInt("PREF_USER_HEIGHT", Math.round(userModel.getLastHeight().floatValue()));
            }
            if (userModel.getGender() != null) {
                prefs.putInt("PREF_USER_SEX", userModel.getGender());
            }
            if (userModel.getbDay() != null) {
                // The birthday is stored in epoch milliseconds as given, and ProfileModel derives
                // the age from the same value.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(userModel.getbDay());
                ProfileModel profileModel = new ProfileModel();
                profileModel.setBDate(c.getTimeInMillis());
                // save
                prefs.putLong("PREF_USER_B_DATE", c.getTimeInMillis());
                prefs.putInt("PREF_USER_AGE", profileModel.getAge());
            }
        } catch (Throwable throwable) {
            Xbb.getInstance().onError(throwable);
            this.realm.cancelTransaction();
            throw throwable;
        }
    }

    @Override
    public void close() {
        this.realm.close();
    }

    public Completable deleteAll() {
        return observeUser()
                .doOnNext(realm -> deleteUser(((Realm) realm)))
                .ignoreElements();
    }

    /**
     * The token is read before the Realm is closed, and the method returns null when no user is
     * stored.
     */
    public String getToken() {
        UserModel userModel = this.realm.where(UserModel.class).findFirst();
        String token = userModel != null ? userModel.getToken() : null;
        this.realm.close();
        return token;
    }

    public String getHash() {
        UserModel userModel = this.realm.where(UserModel.class).findFirst();
        String hash = userModel != null ? userModel.getHash() : null;
        this.realm.close();
        return hash;
    }

    /**
     * Returns a managed object and leaves the Realm open, because a managed Realm object cannot be
     * read after its Realm is closed.
     */
    public UserModel getUser() {
        return realm.where(UserModel.class).findFirst();
    }

    public boolean hasRecipeToken() {
        UserModel userModel = this.realm.where(UserModel.class).findFirst();
        boolean hasRT = (userModel != null) && userModel.haveRecipeToken();
        this.realm.close();
        return hasRT;
    }

    public boolean hasUser() {
        return getUser() != null;
    }

    public boolean isConfirmed() {
        UserModel userModel = this.realm.where(UserModel.class).findFirst();
        boolean isConfirmed = userModel != null && userModel.isConfirmed();
        this.realm.close();
        return isConfirmed;
    }

    public Completable saveUser(UserModel userModel) {
        return observeUser()
                .doOnNext(realm -> saveUserInTransaction(userModel, ((Realm) realm)))
                .ignoreElements();
    }

    public void updateLastEditTime(long time) {
        // Does nothing when no user is stored. Unlike the setters, a failing write here is
        // reported and swallowed, not rethrown.
        if (!hasUser()) {
            return;
        }
        this.realm.beginTransaction();
        try {
            UserModel userModel = this.realm.where(UserModel.class).findFirst();
            if (userModel != null) {
                userModel.setLastEditTime(time);
                this.realm.copyToRealmOrUpdate(userModel);
            }
            this.realm.commitTransaction();
        } catch (Throwable throwable) {
            this.realm.cancelTransaction();
            Xbb.getInstance().onError(throwable);
        }
        this.realm.close();
    }

    public void saveIfSuccessful(UserModel userModel) {
        // save only if success
        if (userModel.getCode() == 200) {
            replaceUser(userModel);
            close();
        }
    }

    public Completable setAvatar(String newAvatar) {
        // Like setConfirmed and setName, the change runs only when the returned Completable is
        // subscribed.
        return observeUser()
                .doOnNext(realm -> setAvatarInTransaction(newAvatar, ((Realm) realm)))
                .ignoreElements();
    }

    public Completable setConfirmed(boolean isConfirmed) {
        return observeUser()
                .doOnNext(realm -> setConfirmedInTransaction(isConfirmed, ((Realm) realm)))
                .ignoreElements();
    }

    public Completable setName(String newName) {
        return observeUser()
                .doOnNext(realm -> setNameInTransaction(newName, ((Realm) realm)))
                .ignoreElements();
    }

}
