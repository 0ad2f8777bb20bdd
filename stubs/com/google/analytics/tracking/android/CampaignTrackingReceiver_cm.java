// Stand-in: install campaign receiver; a() gives the install channel, empty when no campaign is known.
package com.google.analytics.tracking.android;

import android.content.Context;

public class CampaignTrackingReceiver_cm {

    public static String a(Context ctx) {
        return "";
    }
}
