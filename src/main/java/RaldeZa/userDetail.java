/*
 * Holds the user id and login key read from a server JSON reply; both keys must be present,
 * otherwise getString throws JSONException and no object is built.
 */
package RaldeZa;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class userDetail implements Serializable {
    public String userID;
    public String userLoginKey;
    public static userDetail loadJson(JSONObject jsnobject) throws JSONException {
        return new userDetail(jsnobject);
    }
    public userDetail(JSONObject jsnobject) throws JSONException {
        userID = jsnobject.getString("UserId");
        userLoginKey = jsnobject.getString("LoginKey");
    }

}
