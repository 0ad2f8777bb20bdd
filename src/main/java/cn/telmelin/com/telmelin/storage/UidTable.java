/*
 * Keeps an in-memory index of installed packages that request the INTERNET permission, mapping
 * package name to uid, uid to the package names sharing it, and name to PackageInfo. The singleton
 * fills the maps from PackageManager when it is first built, and onPackageAdded and
 * onPackageRemoved keep them current afterwards. Writers update the three maps in the same order,
 * each under its own lock, so a reader can briefly see one map changed before the others. Display
 * labels are resolved on demand and cached.
 */
package cn.telmelin.com.telmelin.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.TimeStamp;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UidTable
{
	private static volatile UidTable instance = null;
	
	private Context context = null;
	/**
	 * Uid of this app's own package, set during the initial scan; it stays 0 if the scan never
	 * sees that package.
	 */
	private int ownUid;

	// 缓存app名称
	Map<String, String> labelCache = null;

	// 应用的UID是安装时系统分配给应用的一个唯一用户ID
	Map<String, Integer> uidByPackage;
	/**
	 * Each uid maps to the full array PackageManager reports for it, so apps sharing a uid share
	 * one entry.
	 */
	Map<Integer, String[]> packagesByUid;
	Map<String, PackageInfo> packageInfos;

	PackageManager packageManager = null;

	private UidTable()
	{
		packageInfos = new ConcurrentHashMap<String, PackageInfo>();
		uidByPackage = new ConcurrentHashMap<String, Integer>();
		packagesByUid = new ConcurrentHashMap<Integer, String[]>();
		labelCache = new ConcurrentHashMap<String, String>();

		context = GApplication.getAppContext();
		packageManager = context.getPackageManager();

		// Runs in the constructor, so the first getInstance call pays for a full scan of installed
		// packages on the calling thread.
		loadInstalledPackages();
	}

	public static UidTable getInstance()
	{
		if (null == instance)
		{
			synchronized (UidTable.class)
			{
				if (null == instance)
					instance = new UidTable();
			}
		}

		return instance;
	}

	public int getOwnUid()
	{
		return ownUid;
	}

	// 包移除
	public void onPackageRemoved(String packageName)
	{
		if (!TextUtils.isEmpty(packageName))
			removePackage(packageName);
	}

	// 包添加
	public void onPackageAdded(String packageName)
	{
		// Lookup failures, such as a name PackageManager no longer knows, are printed and ignored;
		// apps without INTERNET are not indexed.
		if (null != packageManager)
			try
			{
				addPackageInfo(packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}

	private void loadInstalledPackages()
	{
		TimeStamp ts = new TimeStamp("uidtable.init");

		ts.start();

		List<PackageInfo> packages = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

		for (PackageInfo packageInfo : packages)
		{
			// This app's package never enters the maps and only its uid is kept, so getUid for it
			// returns -1.
			if (context.getPackageName().equals(packageInfo.packageName))
			{
				ownUid = packageInfo.applicationInfo.uid;
				continue;
			}
			else
			{
				addPackageInfo(packageInfo);
			}
		}

		ts.mark("FINISH");

		logInfo(" ======================================= ");
		logInfo(" * TOTAL    SIZE : " + packages.size());
		logInfo(" * PACKAGES SIZE : " + packageInfos.size());
		logInfo(ts.summary());
	}

	private boolean removePackage(String packageName)
	{
		int uid = -1;

		// -1 marks a package that was never indexed; in that case nothing else is touched and
		// false is returned.
		synchronized (uidByPackage)
		{
			if (uidByPackage.containsKey(packageName))
				uid = uidByPackage.remove(packageName);

			if (uid == -1)
				return false;
		}

		synchronized (packagesByUid)
		{
			String[] packages = packagesByUid.get(uid);

			// When other packages still share the uid, the array is re-read from PackageManager
			// rather than edited in place; a uid with a single package has its entry dropped.
			if (packages != null && packages.length > 1)
			{
				String[] newpkgs = packageManager.getPackagesForUid(uid);
				packagesByUid.put(uid, newpkgs);
			}
			else
				packagesByUid.remove(uid);
		}

		synchronized (packageInfos)
		{
			packageInfos.remove(packageName);
		}

		return true;
	}

	private boolean addPackageInfo(PackageInfo packageInfo)
	{
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		if (applicationInfo == null)
			return false;
		if (!hasInternetPermission(packageInfo))
			return false;

		synchronized (uidByPackage)
		{
			uidByPackage.put(packageInfo.packageName, applicationInfo.uid);
		}
		synchronized (packagesByUid)
		{
			String[] packages = packagesByUid.get(applicationInfo.uid);
			// Re-queries PackageManager only when the uid is new or this package is missing from
			// its array; a null or empty answer leaves the old entry in place.
			if (packages == null || !Arrays.asList(packages).contains(packageInfo.packageName))
			{
				packages = packageManager.getPackagesForUid(applicationInfo.uid);
				if (packages != null && packages.length > 0)
					packagesByUid.put(applicationInfo.uid, packages);
			}
		}
		synchronized (packageInfos)
		{
			packageInfos.put(packageInfo.packageName, packageInfo);
		}

		return true;
	}

	public final static boolean hasInternetPermission(PackageInfo pi)
	{
		if (pi.requestedPermissions != null)
		{
			// 应用的权限列表
			for (String string : pi.requestedPermissions)
			{
				// 如果使用网络
				if (TextUtils.equals(string, Manifest.permission.INTERNET))
				{
					return true;
				}
			}
		}
		return false;
	}

	private void logInfo(String what)
	{
		Log.i("uidtable", what);
	}

	public Set<Integer> getUids()
	{
		synchronized (packagesByUid)
		{
			// Returns the map's live key view, which changes as packages come and go; the lock
			// covers only fetching the view, not iterating it.
			return packagesByUid.keySet();
		}
	}
	
	public HashSet<Integer> getUidSet()
	{
		synchronized (packagesByUid)
		{
			return new HashSet<Integer>(packagesByUid.keySet());
		}
	}

	public int getUid(String pkg)
	{
		int ret = -1;

		// Null or empty names return -1 straight away; unknown names also give -1 and are logged.
		if (TextUtils.isEmpty(pkg))
			return ret;

		if (pkg != null)
		{
			synchronized (uidByPackage)
			{
				if (uidByPackage.containsKey(pkg))
					ret = uidByPackage.get(pkg);

				else
					Logger.logDebug("uidtable", "pkg:" + pkg);
			}
		}
		return ret;
	}

	/**
	 * checkout package is installed.
	 */
	public boolean hasPackage(String pkg)
	{
		if (TextUtils.isEmpty(pkg))
			return false;

		synchronized (packageInfos)
		{
			return packageInfos.containsKey(pkg);
		}
	}

	/**
	 * 获取该 uid 的 第一个 packagename
	 */
	public String getFirstPackageName(int uid)
	{
		String ret = null;

		synchronized (packagesByUid)
		{
			String[] pkgs = packagesByUid.get(uid);
			if (pkgs != null && pkgs.length > 0)
			{
				ret = pkgs[0];
			}
		}

		return ret;
	}

	/**
	 * 获取app名称，已废弃
	 */
	@Deprecated
	public String getUidLabel(int uid)
	{
		// Falls back to the uid as text, so 10123 becomes "10123", when there is no indexed
		// package or no label.
		String packageName = getFirstPackageName(uid);
		if (!TextUtils.isEmpty(packageName))
		{
			String appLable = getAppLabel(packageName);
			if (TextUtils.isEmpty(appLable))
			{
				return String.valueOf(uid);
			}
			else
			{
				return appLable;
			}
		}
		else
		{
			return String.valueOf(uid);
		}
	}

	/**
	 * 获取应用的名字
	 * 取得指定包名的程序的友好名称
	 */
	public String getAppLabel(String packageName)
	{
		String results = null;
		if (!TextUtils.isEmpty(packageName))
		{
			// The package equal to GApplication.appId gets a fixed label without touching the
			// cache.
			if (GApplication.appId.equals(packageName))
			{
				results = "自己";
			}
			else
			{
				synchronized (labelCache)
				{
					if (labelCache.containsKey(packageName))
						results = labelCache.get(packageName);
				}

				// On a cache miss the label is read from PackageManager; if that fails or the
				// label is empty, the package name itself is cached, so a failing lookup isn't
				// retried.
				if (null == results)
				{
					try
					{
						results = packageManager.getApplicationLabel(
								packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (TextUtils.isEmpty(results))
					{
						results = packageName;
					}
					synchronized (labelCache)
					{
						labelCache.put(packageName, results);
					}
				}
			}
		}
		return results;
	}
}
