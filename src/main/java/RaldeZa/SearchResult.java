/*
 * Parses a search hit that is either a place or an event into one shape, choosing the branch by
 * which id key is present. Place hits fill PlaceID and the place fields. Event hits fill EventID
 * and the two dates, with "contactNumber" stored in CabPhone and "Desc" in Description, so both
 * kinds share the same display fields. Bookmark is read for either kind when present.
 */
package RaldeZa;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResult implements Serializable {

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

    public static SearchResult loadJson(JSONObject j)throws JSONException {
        return new SearchResult(j);
    }


    public SearchResult(JSONObject j)throws JSONException {
        // PlaceID takes precedence when both ids exist. An object with neither id does not throw;
        // it leaves every field null except possibly Bookmark.
        if(j.has("PlaceID"))  {
            this.PlaceID = j.getString("PlaceID");
            this.Title = j.getString("Title");
            this.Description = j.getString("Description");
            this.Privilege = j.getString("Privilege");
            this.Features = j.getString("Features");
            this.Recommended = j.getString("Recommended");
            this.Address = j.getString("Address");
            this.Website = j.getString("Website");
            this.CabPhone = j.getString("CabPhone");
            this.Latitude = j.getString("Latitude");
            this.Longitude = j.getString("Longitude");
            this.LatLonAddress = j.getString("Address");
            this.Image = j.getString("Image");
            this.Thumbimage = j.getString("Thumbimage");
        }else if(j.has("EventID"))  {
            this.EventID = j.getString("EventID");
            this.Website = j.getString("Website");
            this.Latitude = j.getString("Latitude");
            this.Longitude = j.getString("Longitude");
            this.LatLonAddress = j.getString("Address");
            this.CabPhone = j.getString("contactNumber");
            this.eventStartDate = j.getString("eventStartDate");
            this.eventEndDate = j.getString("eventEndDate");
            this.Image = j.getString("Image");
            // Events use the key "ThumbImage", while places use "Thumbimage"; both go to
            // Thumbimage.
            this.Thumbimage = j.getString("ThumbImage");
            this.Title = j.getString("Title");
            this.Description = j.getString("Desc");
        }
        if(j.has("Bookmark")) {
            this.Bookmark = j.getString("Bookmark");
        }
    }
}
