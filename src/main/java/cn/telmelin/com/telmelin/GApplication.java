/*
 * Application object for the process. At startup it stores itself as the static context,
 * initialises crash reporting, storage, the reporting client and the monitor singletons, and
 * records process facts in static fields that other classes read. onCreate calls initNetworkState
 * after NetworkUtils.refreshStatus and those initialisations. It then restarts TestService polling
 * every 60*60*1000 ms, one hour, and starts the top-app and speed monitors. The deprecated network
 * methods simply forward to NetworkUtils.
 */
package cn.telmelin.com.telmelin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.service.SpeedMonitor;
import cn.telmelin.com.telmelin.service.TestService;
import cn.telmelin.com.telmelin.service.TopAppMonitor;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.storage.UidTable;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.util.FlowPrefs;
import cn.telmelin.com.telmelin.util.Logger;
import cn.telmelin.com.telmelin.util.MessengerAppList;
import cn.telmelin.com.telmelin.util.NetworkUtils;
import cn.telmelin.com.telmelin.vpn.net.PortUidResolver;

import com.cm.crash.CrashHandler;
import com.cm.kinfoc.base.InfocClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GApplication extends Application {

  /**
   * 有关网络与流量统计<br/>
   * 标识当前网络状态
   */
  @Deprecated
  public static  NET_STATUS getNetStatus() {
    return NetworkUtils.getStatus();
    }

  @Deprecated
  public static void setNetStatus(NET_STATUS netStatus) {
    NetworkUtils.setStatus(netStatus);
  }

  @Deprecated
  public static boolean isMobile(){
      return NetworkUtils.isMobile();
    }

  @Deprecated
    public static boolean isWifi(){
    return NetworkUtils.isWifi();
    }

  @Deprecated
    public static boolean isNoNetwork(){
      return NetworkUtils.isNoNetwork();
    }

    /**
     * Set in onCreate to the wall-clock start time in milliseconds, and 0 before that.
     */
    private static long startTime;

    public static final String appId = AppVariant.getAppPackageName();

    /**
     * Assigned before any other step in onCreate, so everything onCreate calls can already read it
     * through getAppContext. It is null before the application is created.
     */
    public static Context appContext = null;

    // 是否为首次执行
    public static boolean firstRun = true;

    // 已存数据的最早 / 最晚日期
    public static int minDate;
    public static int maxDate;
    // 进程包名
    public static String packageName;
    // 应用进程uid
    public static int uid;
    // SDK版本是否不低于21
    public static boolean aboveLollipop = false;

    public static boolean legacyAndroid = false; // 是否为4.1/4.2/4.3版本

    // 移动数据网卡名
    public static final List tunnelInterfaces = new ArrayList();

    public static String mobileIfaceName = "";
    /**
     * null until initNetworkState fills it with home-screen package names. It becomes an empty
     * list if the query fails at once.
     */
    public static List launcherPackages = null;


  public static long getStartTime() {
    return startTime;
  }

  /* (non-Javadoc)
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
      appContext = this;
      FlowPrefs.loadVersionInfo();
      super.onCreate();
      // ms times onCreate itself for the final debug log, separately from the stored startTime.
      long ms = System.currentTimeMillis();
      startTime = System.currentTimeMillis();
      // 激活crash信息收集
      CrashHandler.getInstance().init(this);
      NetworkUtils.refreshStatus(this);

      LocalStorage.getInstance().init(this);

      TopAppMonitor.getInstance().init(this);

      InfocClient.init(this);
      // Fills the static package name, uid, API-level flags, launcher list and interface names
      // before polling and the monitors start below.
      initNetworkState();
      // 轮询
      TestService.restartPolling(this, 60*60*1000);

      Logger.logDebug("top","start task on onCreate");
      TopAppMonitor.getInstance().startTask();
      SpeedMonitor.getInstance().start();

      Logger.logDebug("app","Application onCreate"+(System.currentTimeMillis() -ms));
    }

  private void initNetworkState() {
    // 设置包名
    packageName = getAppContext().getPackageName();
    // 根据包名获取uid
    uid = UidTable.getInstance().getUid(packageName);
    // The UidTable value is only provisional. The PackageManager lookup overwrites it when it
    // succeeds, so the table value remains only if the lookup throws.
    try {
      uid = getPackageManager().getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES).uid;
    } catch (Exception e) {
      e.printStackTrace();
    }

    // aboveLollipop is true for API 21 and up, and legacyAndroid only for API 16, 17 and 18.
    int apiVersion = Build.VERSION.SDK_INT;
    aboveLollipop = apiVersion >= 21;

    legacyAndroid = apiVersion == 16 || apiVersion == 17 || apiVersion == 18;

    // 首次启动时记录日期
    if (FlowPrefs.isFirstStart(this)) {
      FlowPrefs.initFirstDate(this);
    }

    launcherPackages = queryLauncherPackages();

    PortUidResolver.refreshCache();

    MessengerAppList.initMessengerApps();

    // 初始化移动数据网卡名
    initTunnelInterfaces();
  }

  // 初始化移动数据网卡名
  private static void initTunnelInterfaces() {
    // The list is static and never cleared, so each call appends the seven names again. onCreate
    // runs it once per process.
    tunnelInterfaces.add("rmnet0");
    tunnelInterfaces.add("rmnet1");
    tunnelInterfaces.add("rmnet_usb0");
    tunnelInterfaces.add("rmnet_usb1");
    tunnelInterfaces.add("rmnet_data0");
    tunnelInterfaces.add("rmnet_data1");
    tunnelInterfaces.add("rmnet_data2");
  }

  public static Context getAppContext() {
    return appContext;
  }

  // 获取系统桌面的包名list
  private List queryLauncherPackages() {
        // Adds the package of each activity that answers MAIN with category HOME under
        // MATCH_DEFAULT_ONLY, so a package with several such activities appears more than once. An
        // exception returns whatever was collected before it.
        List plist = new ArrayList();
        try
        {
            PackageManager packageManager = getPackageManager();
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            List resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            Iterator pkgIter = resolveInfos.iterator();
            while (pkgIter.hasNext()) {
                ResolveInfo info = (ResolveInfo)pkgIter.next();
                plist.add(info.activityInfo.packageName);
            }
        }
        catch (Exception localException)
        {
        }
    return plist;
    }
}
