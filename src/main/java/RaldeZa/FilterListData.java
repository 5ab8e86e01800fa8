/*
 * Wraps a plain title string with a Selected flag that starts false. The constructor only stores
 * and logs the title and throws nothing, although it declares JSONException.
 */
package RaldeZa;

import android.util.Log;

import org.json.JSONException;

public class FilterListData {
    public String Title;
    public boolean Selected = false;

    public FilterListData(String j)throws JSONException {
        this.Title = j;
        Log.i("Title","Is "+j);
    }

    public static FilterListData loadJson(String j)throws JSONException {
        return new FilterListData(j);
    }

}
