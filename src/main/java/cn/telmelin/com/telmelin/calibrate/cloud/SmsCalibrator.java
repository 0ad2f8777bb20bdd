/*
 * Runs one SMS-based usage calibration at a time for a chosen SIM. startCalibration checks the
 * network, resolves a query number and code, sends the query SMS, registers an SMS receiver and an
 * inbox observer, and arms a timeout on the shared main-looper handler. Replies reach processSms
 * by either path: the first is stored and uploaded, and onFinish parses the protobuf reply and
 * writes usage through applyResponse. The state field orders these steps, and every outcome is
 * written to the calibrate content URI, where a terminal result resets state to -1 and stops
 * listening.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import cn.telmelin.com.telmelin.calibrate.db.CalibrateColumns;
import cn.telmelin.com.telmelin.calibrate.db.CalibrateDao;
import cn.telmelin.com.telmelin.calibrate.db.ComboColumns;
import cn.telmelin.com.telmelin.calibrate.location.LocationResolver;
import cn.telmelin.com.telmelin.calibrate.location.OperatorKey;
import cn.telmelin.com.telmelin.calibrate.operator.CarrierCatalog;
import cn.telmelin.com.telmelin.calibrate.operator.CarrierUtils;
import cn.telmelin.com.telmelin.calibrate.utils.CalibrateUtils;
import cn.telmelin.com.telmelin.calibrate.utils.SettingsCache;
import cn.telmelin.com.telmelin.calibrate.utils.SmsMessageCompat;
import cn.telmelin.com.telmelin.notifications.TrafficNotifier;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.util.FlowPrefs;

import com.google.protobuf.InvalidProtocolBufferException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SmsCalibrator extends ContentObserver implements UploadListener, Runnable
{
  private final String TAG = getClass().getSimpleName();
  
  private static SmsCalibrator instance;
                                      
  /**
   * Set when a new reply is appended after an upload began; a failed onFinish then re-uploads the
   * joined text, and requestCalibration clears it.
   */
  private boolean needsFallback = false;
  /**
   * Set after the server answers -3; the next new reply then triggers an immediate re-upload
   * instead of waiting.
   */
  private boolean waitingRetry = false;
    
  /**
   * Run progress: -1 between runs, then 1 through 5 as startCalibration, the send confirmation and
   * the first reply advance it. Any value above 0 blocks a new start and keeps the timeout
   * effective.
   */
  int state = -1;
  private boolean receiversRegistered = false;
  /**
   * Receives messages from the receiver and from this observer, and also schedules this object's
   * run() as the timeout.
   */
  Handler handler = new CalibrateHandler(this, Looper.getMainLooper());
  private BroadcastReceiver smsReceiver = new SmsResultReceiver(this);
  private ContentObserver smsObserver = new SmsObserver(this, new Handler(Looper.getMainLooper()));
  public SettingsCache preferences;
  Context context;
  private int simSlot;
  private String queryNumber;
  private String queryCode;

  private SmsCalibrator(Context context)
  {
    super(new Handler());
    this.context = context.getApplicationContext();
    // Because descendants are observed, this class's own updates to the calibrate URI also reach
    // onChange.
    this.context.getContentResolver().registerContentObserver(CalibrateColumns.calibrateUri, true, this);
    this.preferences = SettingsCache.getInstance(this.context);
  }

  /**
   * Acts only in state 4 or 5, and only for a listed carrier service number or the current query
   * number. The first reply is stored, 0 is recorded, state moves to 5 and the text is uploaded;
   * later distinct replies are appended and uploaded at once only when a -3 retry is pending.
   */
  void processSms(SmsInfo sms)
  {
    if ((this.state != 4) && (this.state != 5))
      return;
    if ((!CalibrateUtils.CARRIER_SERVICE_NUMBERS.contains(sms.sender)) && (!TextUtils.equals(sms.sender, this.queryNumber)))
      return;
    String savedSms = CalibrateDao.getSms(this.context);
    if (TextUtils.isEmpty(savedSms))
    {
      saveSms(sms.body);
      saveResult(0);
      this.state = 5;
      requestCalibration(sms.body);
      return;
    }
    // Containment drops repeats, such as the same reply arriving through both the broadcast and
    // the inbox scan.
    if (savedSms.contains(sms.body))
      return;
    // further replies are appended to the stored text
    String joined = savedSms + "_|--|_" + sms.body;
    saveSms(joined);
    // The upload in flight lacks this text, so a failed onFinish retries with the joined string.
    this.needsFallback = true;
    if (this.waitingRetry)
    {
      this.waitingRetry = false;
      requestCalibration(joined);
    }
  }

  private void saveSms(String sms)
  {
    ContentValues values = new ContentValues();
    values.put("sms", sms);
    this.context.getContentResolver().update(CalibrateColumns.calibrateUri, values, null, null);
  }

  public static SmsCalibrator create(Context context)
  {
    instance = new SmsCalibrator(context);
    return instance;
  }

  /**
   * Returns 1 without changing state when a run is active. Returns a negative code after recording
   * it and ending the run. Otherwise returns the sendSms result once the SMS is handed to
   * SmsManager.
   */
  final int startCalibration()
  {
	this.simSlot = CalibrateDao.getSimId(this.context);
    int status = checkPrerequisites();
    if (status == 1)
      return status;
    this.state = 1;
    saveResult(status);
    if (status < 0)
      return status;
    this.state = 2;
    this.queryNumber = CalibrateUtils.getQueryNumber(this.context,this.simSlot);
    this.queryCode = CalibrateUtils.getQueryCode(this.context,this.simSlot);
    // The carrier catalog is consulted only when either value is missing and area code, operator
    // name and a nonzero brand are stored for this SIM; a null pair leaves both values unchanged.
    if (TextUtils.isEmpty(this.queryNumber) || TextUtils.isEmpty(this.queryCode))
    {
    	String areaCode = SettingsCache.getInstance(this.context).getString(CalibrateUtils.withSimSuffix("area_code", this.simSlot));
    	String operatorName = SettingsCache.getInstance(this.context).getString(CalibrateUtils.withSimSuffix("operator_name", this.simSlot));
    	int brand = SettingsCache.getInstance(this.context).getInt(CalibrateUtils.withSimSuffix("brand", this.simSlot));
    	if(!TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(operatorName) && brand != 0)
    	{
    		Pair<String, String> queryPair = CarrierCatalog.getQueryPair(this.context, areaCode, operatorName, brand);
    		if(queryPair!=null)
    		{
    			this.queryNumber=queryPair.first;
    			this.queryCode = queryPair.second;
    		}
    	}
    	
    }
     

  String smsText = this.queryCode;
  // "MM" in the query code stands for the current month
  if (!TextUtils.isEmpty(smsText) && smsText.contains("MM"))
  {
    // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3 and "MM" becomes "03", while November
    // gives "11".
    int month = 1 + new GregorianCalendar().get(Calendar.MONTH);
    if (month < 10)
      smsText = smsText.replace("MM", "0" + month);
    else
      smsText = smsText.replace("MM", String.valueOf(month));
  }
    int result;
    if ((TextUtils.isEmpty(this.queryNumber)) || (TextUtils.isEmpty(smsText)))
      result = -5;
    else
      result = 0;
    // Stores the unexpanded query code; a -5 result ends the run here, resetting state and
    // stopping any listeners.
    saveState(result, this.queryNumber, this.queryCode, getAreaCode(this.simSlot));
    if (result < 0)
      return result;
    this.state = 3;
    int sendResult = sendSms(this.queryNumber, smsText);
    if (sendResult < 0)
    {
      saveResult(sendResult);
      return sendResult;
    }
    // Removing first keeps a single pending timeout, which fires run() after 120 seconds unless a
    // terminal result cancels it.
    this.handler.removeCallbacks(this);
    this.handler.postDelayed(this, 120000L);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.cm.security.calibrate_send_sms");
    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    filter.addCategory("android.intent.category.DEFAULT");
    filter.setPriority(Integer.MAX_VALUE);
    if (!this.receiversRegistered)
    {
      this.context.registerReceiver(this.smsReceiver, filter);
      this.context.getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, this.smsObserver);
      this.receiversRegistered = true;
    }
    return sendResult;
  }

  /**
   * Scans inbox rows dated within the last 2000 ms, ordered by _id, and passes each to processSms.
   * Any exception ends the scan silently, and the finally always hands the cursor to closeQuietly.
   */
  @SuppressLint({"NewApi"})
  final void checkInboxSms()
  {
    Cursor cursor = null;
    Log.v(this.TAG, "check sms log");
    String timeColumn = getTimeColumn();
    String[] columns = { "_id", timeColumn, "address", "body" };
    try
    {
      long now = System.currentTimeMillis();
      // With timeColumn "date" and now = 10000, the selection is "date >= 8000 AND date <= 10000".
      cursor = this.context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, columns, String.format("%1$s >= %2$d AND %1$s <= %3$d", new Object[] { timeColumn, Long.valueOf(now - 2000L), Long.valueOf(now) }), null, "_id");
      Log.v(this.TAG, "query sms");
      while (cursor.moveToNext())
      {
        Log.v(this.TAG, "check sms log");
        SmsInfo sms = new SmsInfo();
        sms.id = (int)cursor.getLong(0);
        sms.body = cursor.getString(3);
        sms.sender = cursor.getString(2);
        processSms(sms);
      }
    }
    catch (Exception e)
    {
      return;
    }
    finally
    {
      CalibrateUtils.closeQuietly(cursor);
    }
  }

  @SuppressLint({"InlinedApi"})
  protected String getTimeColumn()
  {
    return "date";
  }

  /**
   * Joins the bodies of all PDUs in order; sender and service center come from the first PDU that
   * yields them. Returns null for a null intent, a missing pdus extra, a missing sender or an
   * empty joined body.
   */
  public SmsInfo parseSmsIntent(Intent intent)
  {
    SmsInfo smsInfo = null;
    if (intent != null)
      try
      {
        String format = intent.getStringExtra("format");
        Object[] pdus = (Object[])intent.getExtras().get("pdus");
        StringBuilder bodyBuilder = new StringBuilder();
        int count = pdus.length;
        String sender = null;
        String serviceCenter = null;
        String body = null;
        for (int j = 0; j < count; j++)
        {
          Object pdu = pdus[j];
          SmsMessage message;
          try
          {
            message = SmsMessageCompat.createSmsMessage(pdu, format);
            if (sender == null)
              sender = message.getOriginatingAddress();
            if (serviceCenter == null)
              serviceCenter = message.getServiceCenterAddress();
            body = message.getMessageBody();
          }
          catch (Throwable t)
          {
            t.printStackTrace();
          }
         
          // fall back to the plain pdu parser
          if ((sender == null) || (body == null))
            try
            {
              message = SmsMessage.createFromPdu((byte[])pdu);
              if (sender == null)
                sender = message.getOriginatingAddress();
              if (serviceCenter == null)
                serviceCenter = message.getServiceCenterAddress();
              body = message.getMessageBody();
            }
            catch (Throwable t2)
            {
              t2.printStackTrace();
            }
          if (body != null)
          {
            bodyBuilder.append(body);
            // Cleared so that a later PDU which fails to parse does not append this body a second
            // time.
            body = null;
          }
        }
        if ((sender != null) && (bodyBuilder.length() > 0))
        {
          smsInfo = new SmsInfo();
          smsInfo.id = 0;
          smsInfo.sender = sender;
          smsInfo.serviceCenter = serviceCenter;
          smsInfo.body = bodyBuilder.toString();
        }
      }
      catch (Throwable t)
      {
        // malformed intent yields no message
      }
    return smsInfo;
  }

  /**
   * A negative result also stamps end_time, cancels the timeout, resets state to -1 and stops
   * listening; the stored state is the value before that reset.
   */
  private void saveState(int result, String number, String code, String area)
  {
    ContentValues values = new ContentValues();
    values.put("state", Integer.valueOf(this.state));
    values.put("query_number", number);
    values.put("query_code", code);
    values.put("area", area);
    values.put("result", Integer.valueOf(result));
    if (result < 0)
    {
      this.handler.removeCallbacks(this);
      values.put("end_time", Long.valueOf(System.currentTimeMillis()));
      this.state = -1;
      stopListening();
    }
    this.context.getContentResolver().update(CalibrateColumns.calibrateUri, values, null, null);
  }

  /**
   * Ends the run on any negative result and on any result while state is 5. The 0 written in state
   * 4 therefore keeps the run open, and the final onFinish write closes it; the stored state is
   * the one before the reset.
   */
  void saveResult(int result)
  {
    ContentValues values = new ContentValues();
    values.put("state", Integer.valueOf(this.state));
    values.put("result", Integer.valueOf(result));
    if ((result < 0) || (this.state == 5))
    {
      this.handler.removeCallbacks(this);
      values.put("end_time", Long.valueOf(System.currentTimeMillis()));
      this.state = -1;
      stopListening();
    }
    this.context.getContentResolver().update(CalibrateColumns.calibrateUri, values, null, null);
  }

  private void stopListening()
  {
    if (this.receiversRegistered)
    {
      this.receiversRegistered = false;
      this.context.unregisterReceiver(this.smsReceiver);
      this.context.getContentResolver().unregisterContentObserver(this.smsObserver);
    }
  }

  /**
   * Any change under the calibrate URI, including this class's own writes, posts message 2; the
   * handler starts a run only when the stored state reads 0.
   */
  @Override
  public void onChange(boolean selfChange)
  {
    super.onChange(selfChange);
    this.handler.obtainMessage(2).sendToTarget();
  }

  @Override
  public void onFileProgress(String name, int progress)
  {
  }

  /**
   * Acts only in state 5. Server result 0 applies the response, giving 0 or 1; -3 stays -3, -4
   * becomes -11 and any other value becomes -8; missing, empty or unparsable data keeps -7.
   */
  @Override
  public void onFinish(boolean cancelled, byte[] data)
  {
    int result = -7;
    if (this.state != 5)
      return;
    if ((data != null) && (data.length != 0))
      try
      {
        FlowCalibrationInternational.CalibResponse response = FlowCalibrationInternational.CalibResponse.parseFrom(data);
        if (response.getResult() == 0)
          result = applyResponse(response);
        else if (response.getResult() == -3)
          result = -3;
        else if (response.getResult() == -4)
          result = -11;
        else
          result = -8;
      }
      catch (InvalidProtocolBufferException e)
      {
        // an unreadable reply keeps the -7 result
      }
    // On failure, an appended reply takes precedence and is re-uploaded. Otherwise -3 sets
    // waitingRetry and arms a 120-second wait for another reply, and any other code is saved and
    // ends the run.
    if ((result != 0) && (result != 1))
    {
      if (this.needsFallback)
      {
        requestCalibration(CalibrateDao.getSms(this.context));
      }
      else if (result == -3)
      {
        this.waitingRetry = true;
        this.handler.removeCallbacks(this);
        this.handler.postDelayed(this, 120000L);
      }
      else
      {
        saveResult(result);
      }
      return;
    }
    // On result 0 or 1, the calibration time and the query number and code used are stored under
    // per-SIM keys before the final result closes the run.
    this.preferences.putLong(CalibrateUtils.withSimSuffix("last_calibrate_time", this.simSlot), System.currentTimeMillis());
    SettingsCache.getInstance(this.context).getString(CalibrateUtils.withSimSuffix("query_number", this.simSlot));
    SettingsCache.getInstance(this.context).getString(CalibrateUtils.withSimSuffix("query_code", this.simSlot));
    SettingsCache.getInstance(this.context).putString(CalibrateUtils.withSimSuffix("query_number", this.simSlot),this.queryNumber);
    SettingsCache.getInstance(this.context).putString(CalibrateUtils.withSimSuffix("query_code", this.simSlot),this.queryCode);
    saveResult(result);
  }

  @Override
  public void onProgress(int progress)
  {
  }

  /**
   * Timeout: ends an active run with -21; once state is back to -1, a late call does nothing.
   */
  @Override
  public void run()
  {
    if (this.state > 0)
      saveResult(-21);
  }

  /**
   * The PendingIntent broadcasts the send-SMS action, which the registered receiver turns into
   * handler message 0; the method returns -4 if sendTextMessage throws.
   */
  private int sendSms(String number, String text)
  {
    Intent intent = new Intent("com.cm.security.calibrate_send_sms");
    int result;
    try
    {
      SmsManager.getDefault().sendTextMessage(number, null, text, PendingIntent.getBroadcast(this.context, 0, intent, 0), null);
      result = 0;
    }
    catch (Exception e)
    {
      result = -4;
    }
    return result;
  }

  /**
   * Returns 1 when a run is active, -1 without network, otherwise 0.
   */
  private int checkPrerequisites()
  {
    int result = 0;
    if (this.state > 0)
    {
      result = 1;
    }
    else
    {
      if (!CalibrateUtils.isNetworkAvailable(this.context))
        result = -1;
    }
    
    return result;
  }

  /**
   * Moves to state 5, clears needsFallback and replaces the timeout with a 10-second one before
   * uploading; the reply returns through onFinish. Records -9 and returns false only when the URL
   * cannot be built.
   */
  public boolean requestCalibration(String sms)
  {
    boolean started = false;
    this.handler.removeCallbacks(this);
    this.handler.postDelayed(this, 10000L);
    this.state = 5;
    this.needsFallback = false;
    byte[] payload=buildRequest(sms).toByteArray();
    try
    {
      MultipartUploader uploader = new MultipartUploader(this.context,new URL("http://flowc.example/?version=6"),this);
      uploader.addPart("calibration", "calibration", payload);
      uploader.start();
      started = true;
    }
    catch (MalformedURLException e)
    {
    }
    if (!started)
      saveResult(-9);

    return started;
  }

  /**
   * Fills the request from per-SIM preferences and the current query pair; versionCode falls back
   * to 0 if the package lookup fails.
   */
  private FlowCalibrationInternational.CalibRequest buildRequest(String sms)
  {
    int versionCode;
    try
    {
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
      versionCode = packageInfo.versionCode;
    }
    catch (Exception e)
    {
      versionCode = 0;
    }
    
    String currentSimOperator = LocationResolver.getOperatorCode(this.context, this.simSlot);
    return FlowCalibrationInternational.CalibRequest.newBuilder()
    		.setVersionCode(versionCode)
    		.setOperator(getOperatorCode(this.simSlot))
    		.setBrand(Base10Ex.encode(getBrandCode(this.simSlot)))
    		.setCity(getCity(this.simSlot))
    		.setAreaCode(getAreaCode(this.simSlot))
    		.setQueryNumber(this.queryNumber)
    		.setQueryCode(this.queryCode)
    		.setOperatorKey(OperatorKey.buildKey(this.context,this.simSlot))
    		.setSms(sms)
    		.setSimOperator(currentSimOperator == null ? "" : currentSimOperator)
    		.build();

  }

  /**
   * Deletes every combo row, then inserts one row for this SIM holding the server's total, used
   * and balance. Returns 1 when any of the three is 0 or negative, else 0; for example, total
   * 1000, used 0 and balance 1000 gives 1.
   */
  private synchronized int applyResponse(FlowCalibrationInternational.CalibResponse response)
  {
      int rst =0;
	  this.context.getContentResolver().delete(ComboColumns.comboUri, null, null);
      ContentValues values = new ContentValues();
      values.clear();
      values.put("area_type", Integer.valueOf(1));
      values.put("combo_id", Integer.valueOf(0));
      values.put("simId",Integer.valueOf(this.simSlot));
      values.put("total", Long.valueOf(response.getTotal()));
      values.put("used", Long.valueOf(response.getUsed()));
      values.put("balance", Long.valueOf(response.getBalance()));
      values.put("label", "");
      values.put("pkg_name", "");
      values.put("type", Integer.valueOf(1));
      this.context.getContentResolver().insert(ComboColumns.comboUri, values);
      // Month package and used values are re-summed from the combo table rather than taken from
      // the response, and only for a positive total or a non-negative used value.
      if (response.getTotal() > 0L)
    	  FlowPrefs.setMonthPackage(this.context, CalibrateUtils.querySumTotal(this.context,1, 0));
      if (response.getUsed() >= 0L)
    	  FlowPrefs.setMonthFlowUsed(this.context, CalibrateUtils.querySumUsed(this.context,1, 0));
      FlowPrefs.setMtPkgLeft(this.context, response.getBalance());
      FlowPrefs.setCalibrateSucceeded(this.context, true);
      TrafficNotifier.getInstance().resetPendingIntent();
      TestService.sendRefreshNotifyBar(context);
      if ((response.getTotal() <= 0L) || (response.getUsed() <= 0L) || (response.getBalance() <= 0L))
        rst = 1;
      return rst;
    
  }
  private int getOperatorCode(int simId)
  {
    return CarrierUtils.getCarrierId(this.preferences.getString(CalibrateUtils.withSimSuffix("operator_name",simId)));
  }

  private int getBrandCode(int simId)
  {
    return this.preferences.getInt(CalibrateUtils.withSimSuffix("brand",simId));
  }

  /**
   * A missing value becomes an empty string, because the protobuf setter rejects null.
   */
  private String getCity(int simId)
  {
    String str = this.preferences.getString(CalibrateUtils.withSimSuffix("city",simId));
    return str == null ? "" : str;
  }

  private String getAreaCode(int simId)
  {
    String str = this.preferences.getString(CalibrateUtils.withSimSuffix("area_code",simId));
    return str == null ? "" : str;
  }
}
