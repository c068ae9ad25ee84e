/*
 * Maps a user account between JSON and Realm. The JSON names come from the @SerializedName values,
 * and Realm uses the token as the primary key. Two fields, hasDataToLoad and code, are marked
 * @Ignore, so they exist only on the Java object and are never stored. lastSyncTime has no
 * @Expose. A Gson set to honor only exposed fields skips it, but Realm still stores it. The
 * boolean and code getters turn null fields into fixed defaults, so callers never have to check
 * for null.
 */
package bridetec.main.realmDb.user.models;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public class UserModel extends RealmObject {

    /**
     * A user with the same token maps to the same Realm row.
     */
    @PrimaryKey
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("hash")
    private String hash;
    private Long lastSyncTime;
    /**
     * Lives only on this Java object, so a user read back from Realm has it null until it is set
     * again.
     */
    @Ignore
    @Expose
    @SerializedName("hasDataToLoad")
    private Boolean hasDataToLoad;
    @Expose
    @SerializedName("recipeToken")
    private String recipeToken;
    @Expose
    @SerializedName("bDay")
    private Long bDay;
    @Expose
    @SerializedName("gender")
    private Integer gender;
    @Expose
    @SerializedName("lastWeight")
    private Double lastWeight;
    @Expose
    @SerializedName("lastHeight")
    private Double lastHeight;
    @Expose
    @SerializedName("confirmed")
    private Boolean confirmed;
    @Expose
    @SerializedName("lastEditTime")
    private Long lastEditTime;
    /**
     * Ignored by Realm like hasDataToLoad, so it is filled only from JSON or setCode.
     */
    @Ignore
    @Expose
    @SerializedName("code")
    private Integer code;


    public UserModel() {
    }


    public String getAvatar() {
        return avatar;
    }

    /**
     * A null code reads as 500. One case is a user read back from Realm, since the field is never
     * stored.
     */
    public int getCode() {
        return code == null ? 500 : code;
    }

    public String getEmail() {
        return email;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHash() {
        return hash;
    }

    public Long getLastEditTime() {
        return lastEditTime;
    }

    public Double getLastHeight() {
        return lastHeight;
    }

    public Long getLastSyncTime() {
        return lastSyncTime;
    }

    public Double getLastWeight() {
        return lastWeight;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }

    public Long getbDay() {
        return bDay;
    }

    /**
     * A null flag reads as false.
     */
    public boolean hasDataToLoad() {
        return hasDataToLoad != null && hasDataToLoad;
    }

    /**
     * True only when recipeToken is non-null and contains the fixed substring, so a null or
     * unrelated token gives false.
     */
    public boolean haveRecipeToken() {
        return recipeToken != null && recipeToken.contains("a1d5");
    }

    /**
     * A null confirmed value, such as when it is missing from the JSON, reads as false.
     */
    public boolean isConfirmed() {
        return confirmed != null && confirmed;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setConfirmed(Boolean completed) {
        this.confirmed = completed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHasDataToLoad(Boolean hasDataToLoad) {
        this.hasDataToLoad = hasDataToLoad;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setLastEditTime(Long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public void setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Shows only the token, the two timestamps and hasDataToLoad. Profile fields such as name
        // and email are left out.
        return "UserModel{" +
                "token='" + token + '\'' +
                ", lastEditTime=" + lastEditTime +
                ", lastSyncTime=" + lastSyncTime +
                ", hasDataToLoad=" + hasDataToLoad +
                '}';
    }
}
