/*
 * Parses one place JSON object into public fields. When opening hours are present, it converts
 * their Unix seconds into "hh:mm AM/PM" text in the device's default time zone. Required keys are
 * read first; optional groups are read only when a marker key exists. The times, hours, minutes,
 * checked, open and is_error fields are not set by the JSON constructor. The class is Serializable
 * so plans holding places can be written to a file.
 */
package RaldeZa;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceDetails implements Serializable{

    public String PlaceID;
    public String Title;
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
    public String RecommendID;
    public String CategoryID;
    public String AdminID;
    public String Sts;
    public String Description;
    public String bImage;
    public String bThumbimage;
    public String distance;
    public boolean checked = false;
    /**
     * Unix times in seconds. The JSON constructor fills only the _from and _to values, and
     * placeUnixTime keeps 0.
     */
    public int placeUnixTime,placeUnixTime_from,placeUnixTime_to;
    public boolean is_error = false;
    /**
     * Default display text, kept until a parsed time replaces it.
     */
    public String placeUnixTime_text = "00:00 AM";
    public String placeUnixTime_text_from = "00:00 AM";
    public String placeUnixTime_text_to = "00:00 AM";
    public int hour,hour_from,hour_to;
    public int minutes,minutes_from,minutes_to;
    public boolean open = false;
    public String Bookmark;

    public PlaceDetails(){

    }

    public PlaceDetails(JSONObject j) throws JSONException {
        this.PlaceID = j.getString("PlaceID");
        this.Title = j.getString("Title");
        this.Privilege = j.getString("Privilege");
        this.Features = j.getString("Features");
        this.Recommended = j.getString("Recommended");
        this.Address = j.getString("Address");
        this.Website = j.getString("Website");
        this.CabPhone = j.getString("CabPhone");
        this.Latitude = j.getString("Latitude");
        this.Longitude = j.getString("Longitude");
        // Reads the same "Address" key as Address, so both fields hold the same text.
        this.LatLonAddress = j.getString("Address");
        this.Image = j.getString("Image");
        this.Thumbimage = j.getString("Thumbimage");
        // "RecommendID" acts as a marker. When it is present, "CategoryID", "AdminID" and "Sts"
        // must also exist, or JSONException is thrown.
        if(j.has("RecommendID")) {
            this.RecommendID = j.getString("RecommendID");
            this.CategoryID = j.getString("CategoryID");
            this.AdminID = j.getString("AdminID");
            this.Sts = j.getString("Sts");
        }
        if(j.has("Description")) {
            this.Description = j.getString("Description");
        }
        if(j.has("distance")) {
            this.distance = j.getString("distance");
        }

        // "PlaceStartTime" marks both times, so "PlaceEndTime" must also exist. Both values must
        // be decimal strings that fit in an int, or Integer.parseInt throws NumberFormatException.
        if(j.has("PlaceStartTime")) {
            this.placeUnixTime_from = Integer.parseInt(j.getString("PlaceStartTime"));
            this.placeUnixTime_to = Integer.parseInt(j.getString("PlaceEndTime"));

            placeUnixTime_text_from = usingDateAndCalendarWithTimeZone(this.placeUnixTime_from);
            placeUnixTime_text_to = usingDateAndCalendarWithTimeZone(this.placeUnixTime_to);
        }
        if(j.has("Bookmark")) {
            this.Bookmark = j.getString("Bookmark");
        }
    }

    public static PlaceDetails loadJson(JSONObject j) throws JSONException {
        return new PlaceDetails(j);
    }

    /**
     * The timestamp is a long, so multiplying by 1000 cannot overflow int for large second counts.
     * The result is always two-digit hours and minutes followed by AM or PM.
     */
    private String usingDateAndCalendarWithTimeZone(long timestamp) {

        String AMPM="AM";

        // Create the Date instance
        Date date = new Date(timestamp * 1000);

        // Create the Calendar in the default time zone
        Calendar cal = new GregorianCalendar();

        // Set the passed date
        cal.setTime(date);

        // Get all the details
        int currentHourIn12Format = cal.get(Calendar.HOUR);
        int minutes = cal.get(Calendar.MINUTE);

        String converted_hour = String.valueOf(currentHourIn12Format);
        String converted_minutes = String.valueOf(minutes);

        // Calendar.HOUR runs from 0 to 11. An hour of 0 shows as "12", and 1 to 9 gain a leading
        // zero. For example, 47100 seconds in a UTC zone is 13:05, which gives HOUR 1, MINUTE 5
        // and PM, so the result is "01:05 PM".
        if(currentHourIn12Format < 10) {
            if(currentHourIn12Format == 0) {
                converted_hour = "12";
            }else {
                converted_hour = "0"+currentHourIn12Format;
            }
        }

        if(minutes < 10) {
            converted_minutes = "0"+minutes;
        }

        // AM_PM is PM when the hour is between 12 hours and 23 Hours
        if (cal.get(Calendar.AM_PM) == Calendar.PM) {
            AMPM = "PM";
        }

        return converted_hour+":"+converted_minutes+" "+AMPM;
    }

}
