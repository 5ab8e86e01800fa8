/*
 * Parses one plan review JSON object into strings, with the rating kept as text rather than a
 * number. All seven keys are required, and a missing one throws JSONException. Unlike the plan and
 * place classes, it is not Serializable.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanesReviewsData {
    public String Image;
    public String UserThumbImage;
    public String PlanName;
    public String Name;
    public String rating;
    public String Comment;
    public String UserId;

    public static PlanesReviewsData loadJson(JSONObject j)throws JSONException {
        return new PlanesReviewsData(j);
    }

    public PlanesReviewsData(JSONObject j)throws JSONException {
        this.Image = j.getString("Image");
        this.UserThumbImage = j.getString("UserThumbImage");
        this.PlanName = j.getString("PlanName");
        this.Name = j.getString("Name");
        this.rating = j.getString("rating");
        this.Comment = j.getString("Comment");
        this.UserId = j.getString("UserId");
    }
}
