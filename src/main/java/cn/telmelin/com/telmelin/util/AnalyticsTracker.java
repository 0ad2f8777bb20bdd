/*
 * Sends a Google Analytics app-view hit with the given entity set as the screen-name field
 * ("&cd"). When CommonUtil reports monitoring mode, it only logs and returns.
 */
package cn.telmelin.com.telmelin.util;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsTracker {
	
	private static Tracker tracker = null;
	
	public static synchronized void sendHit(Context ctx, String entity){
		if(CommonUtil.isMonitoring())
		{
			Logger.logDebug("base", "cnversion do nothing...");
			return;
		}
		
		// The tracker is built on the first hit and reused afterwards. The method is synchronized,
		// so two first calls cannot both create one.
		if (null == tracker){
			GoogleAnalytics	analytics = GoogleAnalytics.getInstance(ctx);
            tracker = analytics.getTracker("UA-XXXXXXXX-X");
		}
		
		tracker.set("&cd", entity);
		tracker.send(MapBuilder.createAppView().build());		
	}
}
