/*
 * Has the same fields as SearchResult, but the object is always parsed as an event:
 * "contactNumber" goes to CabPhone and "Desc" to Description. The place-only fields stay null.
 * Unlike in SearchResult, "Bookmark" is required here, so its absence throws JSONException.
 */
package RaldeZa;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultEvent {

    public String PlaceID;
    public String Title, Description;
    public String Privilege;
    public String Features;
    public String Recommended;
    public String Address;
    public String Website;
    public String CabPhone;
    public String Latitude;
    public String Longitude;
    public String LatLonAddress;
    public String Image;
    public String Thumbimage;
    public String EventID, eventStartDate, eventEndDate;
    public String Bookmark;

    public static SearchResultEvent loadJson(JSONObject j)throws JSONException {
        return new SearchResultEvent(j);
    }

    public SearchResultEvent(JSONObject j)throws JSONException {
        this.EventID = j.getString("EventID");
        this.Website = j.getString("Website");
        this.Latitude = j.getString("Latitude");
        this.Longitude = j.getString("Longitude");
        this.LatLonAddress = j.getString("Address");
        this.CabPhone = j.getString("contactNumber");
        this.eventStartDate = j.getString("eventStartDate");
        this.eventEndDate = j.getString("eventEndDate");
        this.Image = j.getString("Image");
        this.Thumbimage = j.getString("ThumbImage");
        this.Title = j.getString("Title");
        this.Description = j.getString("Desc");
        this.Bookmark = j.getString("Bookmark");
    }
}
