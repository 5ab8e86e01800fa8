/*
 * Turns one comment JSON object into public fields and precomputes a readable local-time string
 * from its TimeStamp. Every key is read with getString, so any missing key makes the constructor
 * throw JSONException.
 */
package RaldeZa;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsList {

    public String UserImage;
    public String UserThumbImage;
    public String CommentId;
    public String UserId;
    public String Type;
    public String EntityID;
    public String Comment;
    public String TimeStamp;
    public String TimeConverted;
    public String Name;

    public static CommentsList loadJson(JSONObject j) throws JSONException {
        return new CommentsList(j);
    }


    public CommentsList(JSONObject j) throws JSONException {
        this.UserImage = j.getString("UserImage");
        this.UserThumbImage = j.getString("UserThumbImage");
        this.CommentId = j.getString("CommentId");
        this.UserId = j.getString("UserId");
        this.Type = j.getString("Type");
        this.EntityID = j.getString("EntityID");
        this.Comment = j.getString("Comment");
        this.TimeStamp = j.getString("TimeStamp");
        this.Name = j.getString("Name");
        // TimeStamp must be a decimal string of seconds. A non-numeric value makes Long.parseLong
        // throw NumberFormatException out of the constructor.
        this.TimeConverted = getDateCurrentTimeZone(Long.parseLong(this.TimeStamp));
    }

    /**
     * Multiplies by 1000 because Calendar takes milliseconds. For example, 90 becomes 90000 ms,
     * which in a UTC default zone formats as 1970-01-01 12:01 AM, since hh is a 12-hour clock with
     * an a marker. Returns "" if formatting throws.
     */
    public String getDateCurrentTimeZone(long timestamp) {
        try{
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
            return sdf.format(calendar.getTime());
        }catch (Exception e) {
        }
        return "";
    }
}
