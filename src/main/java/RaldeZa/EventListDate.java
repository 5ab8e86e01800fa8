/*
 * Parses one event JSON object into public string fields. Every key except "Bookmark" is required,
 * and a missing one throws JSONException. The class implements Serializable, so any field added
 * must also be serializable.
 */
package RaldeZa;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListDate implements Serializable {

    public String EventID, Website, Latitude, Longitude, LatLonAddress, contactNumber, eventStartDate, eventEndDate, Image, ThumbImage, Title, Desc,bImage,bThumbImage;
    /**
     * Set only when the JSON has a "Bookmark" key; otherwise it stays null.
     */
    private String Bookmark;

    public EventListDate(){

    }

    public static EventListDate loadJson(JSONObject j)throws JSONException{
        return new EventListDate(j);
    }


    public EventListDate(JSONObject j)throws JSONException{
        this.EventID = j.getString("EventID");
        this.Website = j.getString("Website");
        this.Latitude = j.getString("Latitude");
        this.Longitude = j.getString("Longitude");
        // LatLonAddress is read from the "Address" key. bImage and bThumbImage are never set by
        // this constructor.
        this.LatLonAddress = j.getString("Address");
        this.contactNumber = j.getString("contactNumber");
        this.eventStartDate = j.getString("eventStartDate");
        this.eventEndDate = j.getString("eventEndDate");
        this.Image = j.getString("Image");
        this.ThumbImage = j.getString("ThumbImage");
        this.Title = j.getString("Title");
        this.Desc = j.getString("Desc");
        if(j.has("Bookmark")) {
            this.Bookmark = j.getString("Bookmark");
        }
    }

}
