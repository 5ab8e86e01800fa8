/*
 * Parses one FAQ JSON object into id, question and answer strings. All three keys are required,
 * and a missing one makes the constructor throw JSONException.
 */
package RaldeZa;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqDetails implements Serializable {

    public String FaqId;
    public String Qs;
    public String Ans;

    public static FaqDetails loadJson(JSONObject j)throws JSONException {
        return new FaqDetails(j);
    }

    public FaqDetails(JSONObject j)throws JSONException {
        this.FaqId = j.getString("FaqId");
        this.Qs = j.getString("Qs");
        this.Ans = j.getString("Ans");
    }
}
