package com.altaro.sctda;

import RaldeZa.Data_Class;
import RaldeZa.PlaceDetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Hands the plan's places, in plan order, to an external map viewer as a route from the user's
 * position, as MapActivity does for one place, and closes. "from" is "create" for the plan being
 * made and "active" for the active plan.
 */
public class MapPlanPlacesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Data_Class dclass = Data_Class.shared_DataClass();
        // Each further stop is joined with "+to:"; a place without a location ("0") is left out.
        String daddr = "";
        // The route follows the plan's place_list order.
        for (PlaceDetails place : (getIntent().getStringExtra("from").equals("create") ? dclass.create_plan : dclass.active_plan).place_list) {
            if (!place.Latitude.equals("0") && !place.Longitude.equals("0")) {
                // Two stops give a string such as "24.45,54.38+to:24.47,54.39". If no place has a
                // location, daddr stays empty.
                daddr += (daddr.length() > 0 ? "+to:" : "") + place.Latitude + "," + place.Longitude;
            }
        }
        // The activity has no screen of its own; it closes and leaves the viewer on top.
        finish();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + daddr)));
    }
}
