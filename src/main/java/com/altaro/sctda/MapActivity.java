/*
 * Hands the user off to an external directions view instead of drawing its own map. onCreate reads
 * the target coordinates and address from the intent extras. It gets the device position from
 * GPSTracker and reverse-geocodes it to fill userAddress and getGPSStatus. It then builds a
 * maps.google.com URL from the device position to the target, finishes itself and starts an
 * ACTION_VIEW intent. The RoutingListener callbacks draw a route line and start and end markers on
 * Geomap when a routing result arrives.
 */
package com.altaro.sctda;

import RaldeZa.Data_Class;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.directions.route.Route;
import com.directions.route.RoutingListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class MapActivity extends FragmentActivity implements
        RoutingListener{

    Bundle bundle;
    SupportMapFragment Manager;
    GoogleMap Geomap;
    Data_Class dclass;
    LatLng Loc;
    String Lat, Long, Address;
    GPSTracker gps;
    private List<Address> addresses;
    /**
     * getGPSStatus becomes "1" only after the geocoder returns an address; otherwise it stays "".
     */
    private String userAddress, getGPSStatus = "";
    protected LatLng start;
    protected LatLng end;
    private View btn_left;
    private TextView tv_title_action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        ActionBar ab = getActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowTitleEnabled(false);

        LayoutInflater inflator = LayoutInflater.from(this);
        View customTitleView = inflator.inflate(
                R.layout.action_bar_frag_home, null);

        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ab.setDisplayShowCustomEnabled(true);
        ab.setCustomView(customTitleView, lp);
        tv_title_action = (TextView) findViewById(R.id.tv_title_action);
        tv_title_action.setText(getString(R.string.mapLocation));

        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        bundle = getIntent().getExtras();
        dclass = Data_Class.shared_DataClass();
        // The string "0" for both coordinates means no location was given, and fixed fallback
        // coordinates are used. If only one of them is "0", both given values are kept.
        if (bundle.getString("LocLatitude").equals("0") && bundle.getString("LocLongitude").equals("0")) {
            Lat = "25.322245";
            Long = "55.513643";
        } else {
            Lat = bundle.getString("LocLatitude");
            Long = bundle.getString("LocLongitude");
        }

        // An empty address falls back to the Title extra.
        if (bundle.getString("LocAddress").isEmpty()) {
            Address = bundle.getString("Title");
        } else {
            Address = bundle.getString("LocAddress");
        }

        getUserAddressFromLocation();
        // An empty status means the geocoder found no address for the GPS fix or threw an
        // IOException. The user is warned by a toast, which outlives this screen, and the hand-off
        // still happens.
        if (getGPSStatus.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(R.string.userLocationError), Toast.LENGTH_LONG).show();
        }


        // Locale.ENGLISH keeps a dot as the decimal separator in %f, which the URL needs; in a
        // comma locale, 25.3 would print as 25,3 and break the pair. %f prints six decimals, e.g.
        // 55.513643.
        String geoUri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", gps.latitude, gps.longitude, Double.parseDouble(Lat), Double.parseDouble(Long));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
        // Finishing before startActivity keeps this screen off the back stack, so leaving the map
        // returns to the previous screen.
        finish();
        startActivity(mapIntent);
    }

    /**
     * Creates the GPSTracker that onCreate later reads for the URL, so this call must come before
     * the URL is built.
     */
    private void getUserAddressFromLocation() {
        gps = new GPSTracker(getApplicationContext());
        Geocoder geocoder;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Asks for at most one address at the device's coordinates. An IOException leaves
            // userAddress unset and getGPSStatus at its initial "".
            addresses = geocoder.getFromLocation(gps.latitude, gps.longitude, 1);
            if (addresses.size() < 1) {
                userAddress = getString(R.string.currentLocation);
                getGPSStatus = "";
            } else {
                // Joins sub-locality, street, city and country with commas; a part the geocoder
                // lacks prints as "null", e.g. "null,Main St,City,Country".
                userAddress = addresses.get(0).getSubLocality() + "," + addresses.get(0).getThoroughfare() + ","
                        + addresses.get(0).getLocality() + "," + addresses.get(0).getCountryName();
                getGPSStatus = "1";
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRoutingFailure() {
        // The Routing request failed

    }


    @Override
    public void onRoutingStart() {
        // The Routing Request starts
    }

    @Override
    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route) {
        PolylineOptions polyoptions = new PolylineOptions();
        polyoptions.color(Color.BLUE);
        polyoptions.width(10);
        polyoptions.addAll(mPolyOptions.getPoints());
        Geomap.addPolyline(polyoptions);

        // Start marker
        MarkerOptions options = new MarkerOptions();
        options.position(start);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_blue));
        // The start marker takes the reverse-geocoded user address as its title, and the end
        // marker takes the route's end address text.
        options.title(userAddress);
        Geomap.addMarker(options);

        // End marker
        options = new MarkerOptions();
        options.position(end);
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.end_green));
        options.title(route.getEndAddressText());
        Geomap.addMarker(options);
    }

    /**
     * A message dialog that can't be cancelled; its OK button only closes it.
     */
    void showWarningWith_Ok(String strTitle, String strMeassage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setCancelable(false);
        builder.setMessage("" + strMeassage);

        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.create().show();
    }
}
