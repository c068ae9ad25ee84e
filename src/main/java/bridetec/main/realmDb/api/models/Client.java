/*
 * Stores a client in Realm under a required, non-null primary key id, with an optional token;
 * plain getters and setters read and write both fields.
 */
package bridetec.main.realmDb.api.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Client extends RealmObject {

    @PrimaryKey
    @Required
    private String id;
    private String token;

    /**
     * Realm needs a public no-argument constructor to build instances when it reads objects back.
     */
    public Client() {
    }

    public Client(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
