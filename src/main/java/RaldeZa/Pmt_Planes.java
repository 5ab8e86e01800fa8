/*
 * Parses one plan JSON object, turns its "places" array into PlaceDetails through
 * PlaceDetails.loadJson, and derives PlanDate_text from PlanTimestamp. A missing required key, a
 * bad timestamp or any failing place aborts the whole parse with an exception. The date text
 * depends on langName in the shared Data_Class instance.
 */
package RaldeZa;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pmt_Planes implements Serializable{

    public String PlanName;
    public String LangID;
    public String PlanId;
    public String UserId;
    public String Status;
    public String PlanTimestamp;
    public String TotalRating;
    public String TotalRatingUsers;
    public String rating;
    public String username;
    public String ActivelanId;

    public ArrayList<PlaceDetails> _loadPlanplaces = new ArrayList<>();

    public String PlanDate_text;

    public Pmt_Planes(){

    }

    public static Pmt_Planes loadJson(JSONObject j) throws JSONException {
        return new Pmt_Planes(j);
    }


    public Pmt_Planes(JSONObject j) throws JSONException {
        this.PlanName = j.getString("PlanName");
        this.LangID = j.getString("LangID");
        this.PlanId = j.getString("PlanId");
        this.UserId = j.getString("UserId");
        this.Status = j.getString("Status");
        this.PlanTimestamp = j.getString("PlanTimestamp");
        this.TotalRating = j.getString("TotalRating");
        this.TotalRatingUsers = j.getString("TotalRatingUsers");
        this.rating = j.getString("rating");
        this.username = j.getString("username");

        if(j.has("activeplanid")) {
            this.ActivelanId = j.getString("activeplanid");
        }

        // "places" is required; getJSONArray throws JSONException if it is missing or is not an
        // array.
        JSONArray jarray = j.getJSONArray("places");

        // PlanTimestamp must be a decimal string of seconds that fits in an int, or
        // NumberFormatException is thrown.
        PlanDate_text = timestemp_to_time(Integer.parseInt(this.PlanTimestamp));

        // The initializer already creates the list empty, so after the loop it holds exactly the
        // array's places, in array order.
        _loadPlanplaces.clear();
        for(int i=0;i<jarray.length();i++) {
            JSONObject obj = jarray.getJSONObject(i);
            _loadPlanplaces.add(PlaceDetails.loadJson(obj));
        }

    }

    String timestemp_to_time(int PlanTimestamp) {
        Data_Class dc = Data_Class.shared_DataClass();

        // Widening to long before multiplying by 1000 avoids int overflow; for example, 1000000000
        // seconds times 1000 is far beyond the int range.
        Long long_val = (long) PlanTimestamp;

        // The locale given to Calendar does not reach the formatter. SimpleDateFormat built from a
        // pattern alone uses the default locale for month names, so 0 prints as "Jan 01, 1970"
        // with an English locale in a UTC zone.
        Calendar cal = Calendar.getInstance(new Locale(dc.langName));
        cal.setTimeInMillis(long_val * 1000);

        return new SimpleDateFormat("MMM dd, yyyy").format(cal.getTime());
    }
}
