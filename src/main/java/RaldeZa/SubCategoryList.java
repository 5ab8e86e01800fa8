/*
 * Parses one subcategory JSON object. Unlike CategoryList, "type" is always required and an
 * optional "Details" string is read. The "b" image fields are never set by this constructor.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryList {
    public String CategoryID;
    public String Title;
    public String Image;
    public String Type;
    public String Thumbimage;
    public String thumbimage2;
    public String thumbimage3;
    public String bImage;
    public String bThumbimage;
    public String bthumbimage2;
    public String bthumbimage3;
    public String Details;

    public SubCategoryList(){

    }

    public static SubCategoryList loadJson(JSONObject j) throws JSONException {
        return new SubCategoryList(j);
    }


    public SubCategoryList(JSONObject j) throws JSONException {
        this.CategoryID = j.getString("CategoryID");
        this.Image = j.getString("image");
        this.Title = j.getString("Title");
        this.Type = j.getString("type");
        // When "thumbimage2" is present, "thumbimage3" must exist too. When it is absent, all
        // three thumbnail fields take the "thumbimage" value, so none of them is left null.
        if(j.has("thumbimage2")) {
            this.Thumbimage = j.getString("thumbimage");
            this.thumbimage2 = j.getString("thumbimage2");
            this.thumbimage3 = j.getString("thumbimage3");
        }else  {
            this.Thumbimage = j.getString("thumbimage");
            this.thumbimage2 = j.getString("thumbimage");
            this.thumbimage3 = j.getString("thumbimage");
        }
        // Details stays null when the key is absent.
        if(j.has("Details")) {
            this.Details = j.getString("Details");
        }
    }
}
