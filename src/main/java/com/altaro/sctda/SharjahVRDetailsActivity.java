package com.altaro.sctda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.altaro.sctda.Util.PlayStoreUtil;

/**
 * The "SharjahVR" footer: opens the VR app of the home screen's VR button, or its store page when
 * it is not installed, and closes.
 */
public class SharjahVRDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null result means no launchable app with that package, so the store page opens
        // instead.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.merlindigital.altaro");
        if (launchIntent == null) {
            PlayStoreUtil.openAppInPlayStore(this, "com.merlindigital.altaro");
        } else {
            startActivity(launchIntent);
        }
        // Closes in both cases. This screen never sets a layout.
        finish();
    }
}
