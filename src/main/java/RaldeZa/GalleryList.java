/*
 * Parses one gallery item JSON object into strings. The id comes from the lowercase key
 * "galleryId", while the images use capitalised keys. Any missing key throws JSONException.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryList {
    public String GalleryId;
    public String Image;
    public String ThumbImage;
    public String caption;

    public static GalleryList loadJson(JSONObject j) throws JSONException {
        return new GalleryList(j);
    }


    public GalleryList(JSONObject j) throws JSONException {
        this.GalleryId = j.getString("galleryId");
        this.Image = j.getString("Image");
        this.ThumbImage = j.getString("ThumbImage");
        this.caption = j.getString("caption");
    }
}
