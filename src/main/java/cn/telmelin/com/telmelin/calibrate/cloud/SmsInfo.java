/*
 * Mutable holder for one parsed SMS passed into processSms.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

public class SmsInfo
{
  public int id;
  public String sender;
  public String serviceCenter;
  public String body;
}
