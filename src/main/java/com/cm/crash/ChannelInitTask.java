/*
 * Runs on the background thread that CrashHandler.init posts to. It replaces the placeholder
 * channel with the campaign value and then loads the Android ID, and any failure leaves the
 * channel empty.
 */
package com.cm.crash;

import cn.telmelin.com.telmelin.GApplication;

import com.google.analytics.tracking.android.CampaignTrackingReceiver_cm;

class ChannelInitTask implements Runnable {
	final CrashHandler owner;

	ChannelInitTask(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			CrashHandler.channel = "" + CampaignTrackingReceiver_cm.a(GApplication.getAppContext());
			owner.initAndroidId();
		} catch (Exception e) {
			CrashHandler.channel = "";
		}
	}
}
