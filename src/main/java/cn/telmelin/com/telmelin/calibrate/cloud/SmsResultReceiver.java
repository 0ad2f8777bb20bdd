/*
 * Hands the send-confirmation broadcast and incoming SMS broadcasts to the calibrator's
 * main-looper handler instead of acting inline, so all state changes happen on that thread.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

class SmsResultReceiver extends BroadcastReceiver
{
  final SmsCalibrator owner;

  SmsResultReceiver(SmsCalibrator calibrator)
  {
    this.owner = calibrator;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent == null)
      return;
    if (TextUtils.equals("com.cm.security.calibrate_send_sms", intent.getAction()))
    {
      Message sentMessage = this.owner.handler.obtainMessage(0);
      // getResultCode carries the status set for the sent-SMS PendingIntent, which the handler
      // compares with RESULT_OK.
      sentMessage.arg1 = getResultCode();
      sentMessage.sendToTarget();
      return;
    }
    if (TextUtils.equals("android.provider.Telephony.SMS_RECEIVED", intent.getAction()))
    {
      Message receivedMessage = this.owner.handler.obtainMessage(1);
      receivedMessage.obj = intent;
      receivedMessage.sendToTarget();
    }
  }
}
