package database;

import account.RegisterMessage;
import app.realm.RealmConfigs;
import bridetec.main.realmDb.api.models.Client;
import bridetec.main.realmDb.api.models.MessagesPool;
import io.realm.Realm;

/**
 * The token the server gave this installation, kept as the one Client of api.realm.
 */
public class SessionManager {

    private static final String CLIENT_ID = "client";
    private static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * The token, or "" before the server has given one; then one Register message waits in the
     * pool, which the next sync sends.
     */
    public String getToken() {
        String token = "";
        boolean registering;
        Realm realm = Realm.getInstance(RealmConfigs.createConfiguration());
        try {
            Client client = realm.where(Client.class).equalTo("id", CLIENT_ID).findFirst();
            if (client != null && client.getToken() != null) {
                token = client.getToken();
            }
            registering = realm.where(MessagesPool.class).equalTo("type", "Register").findFirst() != null;
        } finally {
            realm.close();
        }
        if (token.isEmpty() && !registering) {
            new RegisterMessage().saveSync(false);
        }
        return token;
    }

    public void setToken(String token) {
        Realm realm = Realm.getInstance(RealmConfigs.createConfiguration());
        try {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(new Client(CLIENT_ID, token));
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }
}
