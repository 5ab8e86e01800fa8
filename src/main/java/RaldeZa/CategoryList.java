/*
 * Holds one category entry parsed from a JSON object. The org.json getters throw JSONException
 * when a required key is missing. This class never sets the "b" image fields or Selected; Selected
 * starts false.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryList {
    public String CategoryID;
    public String Title;
    public String Image;
    public String Thumbimage;
    public String thumbimage2;
    public String thumbimage3;
    public String Type;
    public String bImage;
    public String bThumbimage;
    public String bthumbimage2;
    public String bthumbimage3;
    public String SubCategories;
    public boolean Selected = false;

    public CategoryList(){

    }

    public static CategoryList loadJson(JSONObject j) throws JSONException {
        return new CategoryList(j);
    }

    public CategoryList(JSONObject j) throws JSONException {
        this.CategoryID = j.getString("CategoryID");
        this.Image = j.getString("image");
        this.Title = j.getString("Title");
        // "thumbimage2" decides the thumbnail layout. When it is present, "thumbimage3" must be
        // present too. When it is absent, all three thumbnail fields get the "thumbimage" value,
        // so none of them is left null.
        if(j.has("thumbimage2")) {
            this.Thumbimage = j.getString("thumbimage");
            this.thumbimage2 = j.getString("thumbimage2");
            this.thumbimage3 = j.getString("thumbimage3");
        }else  {
            this.Thumbimage = j.getString("thumbimage");
            this.thumbimage2 = j.getString("thumbimage");
            this.thumbimage3 = j.getString("thumbimage");
        }
        // Type is read only together with "subcategories". Without that key, both fields stay null
        // and "type" is not required.
        if(j.has("subcategories")) {
            this.Type = j.getString("type");
            this.SubCategories = j.getString("subcategories");
        }
    }
}
