/*
 * Holds one pooled message in Realm, keyed by a required uid. It carries the message's type,
 * collapse key, time-to-live, JSON body, cuid and an optional position. The constructor fills
 * every field except the position. Getters and setters read and write each field one to one.
 */
package bridetec.main.realmDb.api.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class MessagesPool extends RealmObject {

    @PrimaryKey
    @Required
    private String uid;
    private String type;
    /**
     * Boxed Long, so it stays null until setMsgPosition is called, because the constructor never
     * sets it.
     */
    private Long msgPosition;
    private String collapseKey;
    private int ttl;
    private String json;
    private String cuid;


    public MessagesPool() {
    }

    /**
     * Leaves msgPosition null and uses the argument order uid, collapseKey, json, type, cuid, ttl,
     * which differs from the field order above.
     */
    public MessagesPool(String uid, String collapseKey, String json, String type, String cuid, int ttl) {
        this.uid = uid;
        this.collapseKey = collapseKey;
        this.json = json;
        this.type = type;
        this.cuid = cuid;
        this.ttl = ttl;
    }


    public String getCollapseKey() {
        return collapseKey;
    }

    public String getCuid() {
        return cuid;
    }

    public String getJson() {
        return json;
    }

    public Long getMsgPosition() {
        return msgPosition;
    }

    public int getTtl() {
        return ttl;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setCollapseKey(String collapseKey) {
        this.collapseKey = collapseKey;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setJson(String json) {
        this.json = json;
    }

    /**
     * Takes a primitive long that is autoboxed into the Long field, so this setter can never clear
     * the position back to null.
     */
    public void setMsgPosition(long msgPosition) {
        this.msgPosition = msgPosition;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        // Leaves cuid out, and prints an unset position as 'null' in quotes, for example
        // msgPosition='null'.
        return "MessagesPool{" +
                "type='" + type + "'" +
                ", msgPosition='" + msgPosition + "'" +
                ", uid='" + uid + "'" +
                ", collapseKey='" + collapseKey + "'" +
                ", ttl=" + ttl +
                ", json='" + json + "'" +
                '}';
    }
}
