/*
 * Registers UserModel and UserAlarmsModel together as a library Realm module for user data.
 */
package bridetec.main.realmDb.user;

import io.realm.annotations.RealmModule;

import bridetec.main.realmDb.user.models.UserAlarmsModel;
import bridetec.main.realmDb.user.models.UserModel;

@RealmModule(
        classes = {
                UserModel.class,
                UserAlarmsModel.class
        },
        library = true
)
public class UserModule {
}
