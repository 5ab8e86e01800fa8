/*
 * Parses one content page JSON object; all six keys read are required, and a missing one throws
 * JSONException. bthumbimage3 is never set here. Data_Class keeps a list of these in _about_day,
 * and the class is Serializable.
 */
package RaldeZa;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PagesList implements Serializable {
    public String ContentID;
    public String Title;
    public String SubTitle;
    public String Details;
    public String thumbimage3;
    public String type;
    public String bthumbimage3;

    public PagesList(){

    }

    public static PagesList loadJson(JSONObject j) throws JSONException {
        return new PagesList(j);
    }


    public PagesList(JSONObject j) throws JSONException {
        this.ContentID = j.getString("ContentID");
        this.Title = j.getString("Title");
        this.SubTitle = j.getString("SubTitle");
        this.Details = j.getString("Details");
        this.thumbimage3 = j.getString("thumbimage3");
        this.type = j.getString("type");
    }
}
