package com.altaro.sctda.Util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Static helpers only. Being abstract keeps the class from being instantiated.
 */
public abstract class PlayStoreUtil {

    /**
     * Opens the store app on the package's page; without a store app, its web page.
     */
    public static void openAppInPlayStore(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // This second start is not caught. If nothing can open the https link either, the
            // exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
