package com.altaro.sctda;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * The "StreetViewMap" footer: hands a map of the city (MapActivity's fallback point) to an external
 * viewer and closes.
 */
public class SharjahMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before startActivity still launches the viewer. This screen never shows
        // itself.
        finish();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=25.322245,55.513643")));
    }
}
