/*
 * Reads the same three keys as FaqDetails ("FaqId", "Qs", "Ans") from a JSON object; any missing
 * key throws JSONException. Unlike FaqDetails, it is not Serializable.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterItems {
    public String FaqId;
    public String Qs;
    public String Ans;

    public static FilterItems loadJson(JSONObject j)throws JSONException {
        return new FilterItems(j);
    }

    public FilterItems(JSONObject j)throws JSONException {
        this.FaqId = j.getString("FaqId");
        this.Qs = j.getString("Qs");
        this.Ans = j.getString("Ans");
    }
}
