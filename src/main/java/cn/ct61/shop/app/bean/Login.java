/*
 * Turns a login answer into an immutable Login, reading the three keys from one JSON object.
 */
package cn.ct61.shop.app.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A signed-in member as a login answers it: {username, userid, key}. */
public class Login {

    private String username;
    private String userid;
    private String key;

    public Login(String username, String userid, String key) {
        this.username = username;
        this.userid = userid;
        this.key = key;
    }

    /**
     * Despite its name, it parses a single object. optString gives an empty string for a missing
     * key. Unparsable text yields a Login whose three fields are all empty, so this never throws.
     */
    public static Login newInstanceList(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return new Login(obj.optString("username"), obj.optString("userid"), obj.optString("key"));
        } catch (JSONException e) {
            return new Login("", "", "");
        }
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    public String getKey() {
        return key;
    }
}
