/*
 * Runs a connect call on its own thread and then counts down the latch, even when connect throws,
 * so the thread that is waiting can stop waiting at its own deadline.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

class ConnectRunnable implements Runnable {
    final HttpURLConnection conn;
    final CountDownLatch asyncResult;
    ConnectRunnable(HttpURLConnection c, CountDownLatch ar) {
      conn = c; asyncResult = ar;
    }
    @Override
	public void run() {
      try { 
        conn.connect();
      }
      catch(Exception ex) {
    	  ex.printStackTrace();
      }
      asyncResult.countDown();
    }

}
