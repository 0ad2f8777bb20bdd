/*
 * Dispatches main-looper messages to the calibrator: 0 reports the SMS send result, 1 parses and
 * processes a received SMS intent, and 2 starts a calibration when the stored state is 0.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.telmelin.com.telmelin.calibrate.db.CalibrateDao;

class CalibrateHandler extends Handler
{
  final SmsCalibrator calibrator;

  CalibrateHandler(SmsCalibrator calibrator,Looper mainLooper)
  {
	super(mainLooper);
    this.calibrator = calibrator;
  }

  @Override
  public void handleMessage(Message message)
  {
	super.handleMessage(message);
    switch (message.what)
    {
    default:
      return;
    case 0:
      // The else belongs to the inner check: during an active run, RESULT_OK records 0 and moves
      // to state 4, while any other code records -6.
      if (this.calibrator.state > 0)
        if (message.arg1 == Activity.RESULT_OK)
        {
          this.calibrator.saveResult(0);
          this.calibrator.state = 4;
          return;
        }
      else
        this.calibrator.saveResult(-6);
      return;
    case 1:
      this.calibrator.processSms(this.calibrator.parseSmsIntent((Intent)message.obj));
      return;
    case 2:
      	if(CalibrateDao.getState(this.calibrator.context)==0){
      		this.calibrator.startCalibration();
      	}
      return;
    }
  }
}
