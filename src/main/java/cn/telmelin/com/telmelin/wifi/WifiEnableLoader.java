/*
 * Background task that turns Wi-Fi on and waits for it, returning true once it is enabled and
 * false if cancelled or still off after about ten seconds.
 */
package cn.telmelin.com.telmelin.wifi;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

public class WifiEnableLoader extends AsyncTask<Object, Object, Boolean> {

    private final WifiManager wifiManager;

    public WifiEnableLoader(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    protected Boolean doInBackground(Object... params) {

        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);

            // Polls once a second. Count reaches 10 after ten sleeps, so the loop gives up after
            // roughly ten seconds; an interrupted sleep just moves on to the next check.
            int count = 0;
            while (!wifiManager.isWifiEnabled()) {

                if (isCancelled()) {
                    return false;
                }

                if (count >= 10) {
                    return false;
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }

                count++;
            }
        }

        return true;
    }
}
