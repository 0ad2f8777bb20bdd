/*
 * Watches the SMS provider on the main looper and, on any change, has the calibrator scan the
 * inbox for messages from the last two seconds.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;

class SmsObserver extends ContentObserver
{

  final SmsCalibrator owner;

  SmsObserver(SmsCalibrator smsCalibrator, Handler handler)
  {
      super(handler);
      owner = smsCalibrator;
  }

  
  @Override
  public boolean deliverSelfNotifications()
  {
      return super.deliverSelfNotifications();
  }

  
@Override
public void onChange(boolean selfChange,Uri uri)
  {
      Binder.clearCallingIdentity();
      owner.checkInboxSms();
  }

  
  @Override
  public void onChange(boolean selfChange)
  {
      // Both callback forms end in the same inbox scan; the Uri is not used.
      onChange(selfChange, null);
  }
}
