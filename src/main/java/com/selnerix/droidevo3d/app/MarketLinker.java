/*
 * Opens a view intent for the app's Market details page. Every "lite" and "Lite" is removed from
 * the package name first; for example, a name ending in .droidevo3dlite becomes one ending in
 * .droidevo3d. Failures, such as having no app to handle the intent, are ignored.
 */
package com.selnerix.droidevo3d.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Utility for opening the app's Market page.
 */
public final class MarketLinker {

  public static void openMarketPage(Activity activity) {
    try {
      Uri uri = Uri.parse("http://market.android.com/details?id="
          + activity.getPackageName().replace("lite", "").replace("Lite", ""));
      Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(myAppLinkToMarket);
    } catch (Exception ex) {
      // ignore
    }
  }
}
