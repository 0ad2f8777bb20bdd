/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it writes a text
 * report into a dump directory, pings report servers, starts an upload and then hands the
 * exception to the handler it replaced. init must run first: it saves the previous handler and
 * caches the version, the flags and a placeholder channel that ChannelInitTask later replaces. The
 * report combines device properties, memory and file-descriptor counts, the exception's message
 * and cause chain, a dump key, and optionally a dump of all threads or logcat output. All state is
 * static and shared through the single instance from getInstance.
 */
package com.cm.crash;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.util.SystemPropertiesHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;

public class CrashHandler implements UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	/**
	 * The handler that was installed before init; uncaughtException passes each crash on to it
	 * last.
	 */
	private static UncaughtExceptionHandler defaultHandler = null;
	/**
	 * Makes init run at most once per process, even if it is called again with another context.
	 */
	private static boolean initialized = false;

	/**
	 * Starts null and becomes "" or a real value in init; it also goes into the report file name
	 * and into the server requests.
	 */
	private static String versionInfo = null;
	private static String appCode = null;
	private static String androidId = null;
	private static int appFlags = 0;
	/**
	 * Stays "0" until a crash report is written, which replaces it with the calculated key, or
	 * "1000" if the calculation throws; reportToServers sends whatever it holds at that point.
	 */
	private static String dumpKey = "0";

	/**
	 * Set once the dump path is built, so getBaseDir and its directory creation run only on the
	 * first getDumpDir call.
	 */
	private static boolean dumpDirResolved = false;
	private static String dumpDir = null;
	/**
	 * Package-visible so ChannelInitTask can write it from the background thread; init sets "101"
	 * until that task finishes, and "" on failure.
	 */
	static String channel = null;
	private static int maxAgeMillis = (60 * 10 * 1000); // 10 minutes

	/**
	 * Gates logThrowable, onDumpSaved, reportToServers and the hand-off to the previous handler.
	 */
	private boolean enabled = true;

	/**
	 * Returns null when there is no application context yet or when the platform reports no
	 * external files directory.
	 */
	private static File getExternalFilesDir() {
		File result = null;

		try {
			result = GApplication.getAppContext().getExternalFilesDir(null);
		} catch (NullPointerException npe) {
		}

		return result;
	}

	/**
	 * Chooses the directory that callers extend by appending names such as "dump/" directly.
	 * Mounted external storage is preferred, and on API 8 and above the app-specific external
	 * files directory replaces the fixed folder. If the chosen directory still does not exist
	 * after mkdir, the app's internal data directory is used instead.
	 */
	public static String getBaseDir() {
		String result = null;
		do {
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				break;
			}
			result = Environment.getExternalStorageDirectory().getPath() + "/.datamaster/";
			if (Build.VERSION.SDK_INT >= 8) {
				File externalFilesDir = getExternalFilesDir();
				if (externalFilesDir != null) {
					if (!externalFilesDir.exists()) {
						externalFilesDir.mkdirs();
					}
					result = PathUtils.withTrailingSeparator(externalFilesDir.getPath());
				}
			}
			File base = new File(result);
			// mkdir creates only the last level; exists then decides whether the path is usable,
			// whether it was just made or was already there.
			base.mkdir();
			if (!base.exists()) {
				result = null;
			}
		} while (false);

		if (result == null) {
			result = PathUtils.withTrailingSeparator(GApplication.getAppContext().getApplicationInfo().dataDir);
		}

		return result;
	}

	public static String getMinidumpDir() {
		return getBaseDir() + "minidump/";
	}

	public static String getAnrDir() {
		return getBaseDir() + "anr/";
	}
	public static String getAnrLogDir() {
		return getBaseDir() + "app_anrlogs/";
	}

	/**
	 * The path is built only once per process, so a change in storage state after the first call
	 * does not move later reports.
	 */
	public String getDumpDir() {
		if (!dumpDirResolved) {
			this.dumpDir = getBaseDir() + "dump/";
			dumpDirResolved = true;
		}
		return dumpDir;
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized CrashHandler getInstance() {
		do {
			if (instance != null) {
				break;
			}
			instance = new CrashHandler();

		} while (false);

		return instance;
	}

	/**
	 * Order matters here. The channel placeholder is set before the background task is posted, so
	 * a crash before that task finishes still reports a value. The previous default handler is
	 * also saved before this one replaces it. If a later step throws, the handler stays installed
	 * but the version fields and channel are reset to empty.
	 */
	public void init(Context context) {
		if (initialized) {
			return;
		}

		initialized = true;

		appCode = "";
		versionInfo = "";
		appFlags = 0;

		try {
			channel = "101";
			BackgroundThread.getHandler().post(new ChannelInitTask(this));
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
			versionInfo = AppInfo.getVersionInfo(context);
			appCode = AppInfo.getVersionNameWithCode();
			ApplicationInfo ai = context.getApplicationInfo();
			if (ai != null) {
				appFlags = ai.flags;
			}
		} catch (Exception e) {
			appCode = "";
			versionInfo = "";
			channel = "";
		}
	}

	/**
	 * With deleteAll, every given file is removed. Otherwise the files are sorted by name
	 * ascending and all but the last three are deleted; for example, five files lose indexes 0 and
	 * 1. Within one version prefix, the yyyyMMdd_HHmmss stamp makes name order follow time order,
	 * so the newest three remain. A null array does nothing.
	 */
	public void trimFiles(boolean deleteAll, File[] crashFiles) {
		int i;
		if (crashFiles != null) {
			if (deleteAll) {
				for (i = 0; i < crashFiles.length; i++) {
					File file = crashFiles[i];
					file.delete();
				}
			} else {
				if (crashFiles.length > 3) {
					Arrays.sort(crashFiles, new FileNameComparator(this));

					for (i = 0; i < crashFiles.length - 3; i++) {
						File file = crashFiles[i];
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * Returns slash-separated total, Dalvik, native and other PSS, then the VM's maximum heap in
	 * bytes, then the comma-joined otherStats array read by reflection, e.g.
	 * "9000/3000/2500/3500/268435456/1,2,3". If the private field is missing or unreadable, only
	 * the last part is empty.
	 */
	public static String getMemoryInfoText() {
		android.os.Debug.MemoryInfo mi = new android.os.Debug.MemoryInfo();
		Debug.getMemoryInfo(mi);

		StringBuffer text = new StringBuffer(128);

		try {
			Field field = mi.getClass().getDeclaredField("otherStats");
			field.setAccessible(true);
			int[] values = (int[]) field.get(mi);

			if (values != null && values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					text.append(values[i]);
					if (i < values.length - 1) {
						text.append(',');
					}
				}
			}
		} catch (Exception e) {
		}

		return mi.getTotalPss() + "/" + mi.dalvikPss + "/" + mi.nativePss + "/" + mi.otherPss + "/" + Runtime.getRuntime().maxMemory() + "/" + text.toString();
	}

	/**
	 * Counts the entries in /proc/self/fd as this process's open descriptors. It returns 0 if the
	 * directory is missing, -2 if the path is not a directory, and -1 if listing throws, for
	 * example when listFiles returns null.
	 */
	private static int getOpenFdCount() {
		int result = -1;

		try {
			File base = new File("/proc/self/fd");
			if (!base.exists()) {
				result = 0;
			}
			else if (base.isDirectory()) {
				result = base.listFiles().length;
			} else {
				result = -2;
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Reads the Android ID only while none is cached, so the background task and later report
	 * calls share one lookup; an exception stores an empty string, which stops further attempts.
	 */
	final void initAndroidId() {
		try {
			if (androidId == null) {
				androidId = DeviceUtils.getAndroidId(GApplication.getAppContext());
			}
		} catch (Exception e) {
			androidId = "";
		}
	}

	/**
	 * Builds the key=value header block of the crash file, one field per line, with missing system
	 * properties read as "unknown". debug is derived from appFlags, so flags 2 (FLAG_DEBUGGABLE)
	 * give debug=true, and runtime is the milliseconds since GApplication.getStartTime().
	 * initAndroidId runs first in case the background task has not finished.
	 */
	private String buildInfoReport() {
		Context context = GApplication.getAppContext();
		initAndroidId();
		StringBuilder buffer = new StringBuilder();
		buffer.append("-----infromation----\n");
		buffer.append("me=").append(versionInfo);
		buffer.append("\ncodeme=").append(appCode);
		buffer.append("\nappflags=").append(String.valueOf(appFlags));
		buffer.append("\ndebug=").append(String.valueOf((appFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0));
		buffer.append("\naid=").append(androidId);
		buffer.append("\nboard=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.board", "unknown"));
		buffer.append("\nbootloader=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.bootloader", "unknown"));
		buffer.append("\nbrand=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.brand", "unknown"));
		buffer.append("\ncpu_abi=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.cpu.abi", "unknown"));
		buffer.append("\ncpu_abi2=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.cpu.abi2", "unknown"));
		buffer.append("\ndevice=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.device", "unknown"));
		buffer.append("\ndisplay=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.display.id", "unknown"));
		buffer.append("\nfingerprint=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.fingerprint", "unknown"));
		buffer.append("\nhardware=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.hardware", "unknown"));
		buffer.append("\nhost=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.host", "unknown"));
		buffer.append("\nid=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.id", "unknown"));
		buffer.append("\nmanufacturer=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.manufacturer", "unknown"));
		buffer.append("\nmodel=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.model", "unknown"));
		buffer.append("\nproduct=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.product.name", "unknown"));
		buffer.append("\nradio=").append(SystemPropertiesHelper.getPropertyOrDefault("gsm.version.baseband", "unknown"));
		buffer.append("\ntags=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.tags", "unknown"));
		buffer.append("\ntype=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.type", "unknown"));
		buffer.append("\nuser=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.user", "unknown"));
		buffer.append("\ncodename=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.version.codename", "unknown"));
		buffer.append("\nincremental=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.version.incremental", "unknown"));
		buffer.append("\nrelease=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.version.release", "unknown"));
		buffer.append("\nsdk=").append(SystemPropertiesHelper.getPropertyOrDefault("ro.build.version.sdk", "unknown"));
		buffer.append("\nlanguage=").append(Locale.getDefault().getLanguage());
		buffer.append("\nchannel=").append(channel);
		buffer.append("\nmeminfo=").append(getMemoryInfoText());
		buffer.append("\nnativefd=").append(getOpenFdCount());
		buffer.append("\nruntime=").append(System.currentTimeMillis() - GApplication.getStartTime());
		buffer.append("\nLauncher=").append(DeviceUtils.getLauncherLabel(context));
		buffer.append("\nprocname=").append(GApplication.getAppContext().getPackageName());
		return buffer.toString();
	}

	/**
	 * Runs logcat with the given options, writing to a temporary file in the cache directory,
	 * waits for it to exit, then reads the file back. While reading, a line is dropped from the
	 * front whenever more than 300 are held, so at most the last 301 remain, each returned
	 * tab-indented. If the command cannot start, opening the missing file throws and the result is
	 * empty.
	 */
	private String readLogcat(String type) {
		StringBuilder sbText = new StringBuilder();
		ArrayList<String> listText = new ArrayList<String>();
		do {
			try {
				File cacheDir = GApplication.getAppContext().getCacheDir();
				File resultFile = new File(cacheDir, "logcat_txt.temp");

				// A leftover temp file is removed first, so only this run's output is read back.
				if (resultFile.exists()) {
					resultFile.delete();
				}

				try {
					Process logcat = Runtime.getRuntime().exec("logcat " + type + " -f " + resultFile.getAbsolutePath());
					logcat.waitFor();
					logcat.destroy();
				} catch (IOException e) {

				}
				FileReader reader = new FileReader(resultFile);
				BufferedReader bufReader = new BufferedReader(reader);
				while (true) {
					String line = bufReader.readLine();
					if (line == null) {
						break;
					}

					if (listText.size() > 300) {
						listText.remove(0);
					}

					listText.add(line);
				}

				bufReader.close();
				resultFile.delete();

				Iterator<String> iter = listText.iterator();
				while (iter.hasNext()) {
					sbText.append("\t" + iter.next() + "\n");
				}
			} catch (Throwable t) {
			}
		} while (false);
		return sbText.toString();
	}

	/**
	 * Returns a placeholder unless READ_LOGS is granted. Otherwise it returns the main buffer and
	 * then the system buffer, each with thread and time columns and capped at 600 entries by
	 * logcat before readLogcat keeps at most 301 of them.
	 */
	private String getLogs() {
		String result = null;
		do {
			result = " UNABLE READ LOGCAT MESSAGE ";
			int permission = GApplication.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_LOGS);
			if (permission != PackageManager.PERMISSION_GRANTED) {
				break;
			}
			StringBuilder builder = new StringBuilder();
			builder.append("****** MAIN LOG ******");
			builder.append('\n');
			builder.append(readLogcat("-d -v threadtime -b main -t 600"));
			builder.append('\n');
			builder.append('\n');
			builder.append("****** SYSTEM LOG ******");
			builder.append(readLogcat("-d -v threadtime -b system -t 600"));
			result = builder.toString();
		} while (false);
		return result;
	}

	/**
	 * Writes one crash file and returns the report text for logging. Old reports are trimmed
	 * before the new one is created, so up to four remain afterwards. The file holds the info
	 * block, the localized message, the trace of each link in the cause chain, the dump-key
	 * section and any attachment. The returned string has the same parts except the dump-key
	 * section, and on an exception whatever text had been built is returned.
	 */
	private String writeCrashReport(Throwable ex, String attachContent) {
		String content = "";
		try {
			File[] crashFiles = listCrashFiles(CrashHandler.getInstance().getDumpDir(), "crash_");
			trimFiles(false, crashFiles);
			try {
				// Stored in the shared field so that reportToServers later sends this crash's key.
				dumpKey = DumpKeyCalculator.calculate(ex);
			} catch (Exception ed) {
				dumpKey = "1000";
			}
			Format formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String timestamp = formatter.format(new Date());
			File baseDir = new File(getDumpDir());
			if (baseDir != null) {
				//check exist
				if (!baseDir.exists()) {
					baseDir.mkdir();
				}
			}
			// The timestamp comes last, so names with the same version sort by time, which
			// trimFiles and listCrashFiles rely on.
			File output = new File(getDumpDir() + "crash_" + versionInfo + "_" + timestamp + ".txt");
			log(" OUTPUT: " + output.getAbsolutePath());
			do {
				if (output == null) {
					break;
				}
				FileWriter fileWriter = new FileWriter(output);
				if (fileWriter == null) {
					break;
				}
				content = buildInfoReport();
				content += "\n\n----exception localized message----\n";
				String localizedMsg = ex.getLocalizedMessage();
				if (localizedMsg != null) {
					content += localizedMsg;
				}
				content += "\n\n----exception stack trace----\n";
				fileWriter.write(content);
				// Wraps the same FileWriter, so the traces follow the header already written;
				// closing it also closes fileWriter.
				PrintWriter printWriter = new PrintWriter(fileWriter);
				if (printWriter == null) {
					break;
				}
				Throwable cause = ex;
				// Each pass prints one link both to the file and, through a separate byte buffer,
				// into content. printStackTrace already lists the causes, so each later pass
				// repeats part of the one before.
				while (cause != null) {
					cause.printStackTrace(printWriter);
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					PrintWriter pw = new PrintWriter(os);
					cause.printStackTrace(pw);
					pw.flush();
					content += new String(os.toByteArray());
					content += "\n";
					cause = cause.getCause();
				}
				fileWriter.write("-----dumpkey----");
				fileWriter.write("\ndumpkey=" + dumpKey + "\n\n");
				if (!TextUtils.isEmpty(attachContent)) {
					String attachInfo = "\n\n----attachinfo----\n" + attachContent;
					content += attachInfo;
					fileWriter.write(attachInfo);
				}
				printWriter.close();
				fileWriter.close();
			} while (false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * Returns the full paths of the files in dir whose names start with prefix, sorted by name
	 * descending, or null when the directory is missing or has no match; callers must handle null,
	 * as trimFiles does.
	 */
	public File[] listCrashFiles(String dir, String prefix) {
		File filesDir = new File(dir);
		File[] files = null;
		do {
			if (filesDir == null || !filesDir.exists()) {
				break;
			}
			String[] fileList = filesDir.list(new PrefixFilter(this, prefix));
			if (fileList == null || fileList.length == 0) {
				break;
			}
			Arrays.sort(fileList, new ReverseStringComparator(this));
			files = new File[fileList.length];
			for (int i = 0; i < fileList.length; i++) {
				files[i] = new File(PathUtils.withTrailingSeparator(dir) + fileList[i]);
			}
		} while (false);
		return files;
	}

	/**
	 * Builds a query on path with fixed ver and upflag values followed by each argument in order,
	 * then hands the URL to CrashReportService.startReport. The calc value is the CRC32, as a
	 * decimal string, of the query plus a fixed suffix encoded in the platform default charset.
	 */
	public void sendRequest(String path, String dumpkey, String prod_id, String mdl_file_name, String mdl_ver, String proc_name,
	                        String proc_ver, String uuid, String product_ver) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(path);
		stringBuilder.append("?ver=1.6&upflag=0");
		stringBuilder.append("&dumpkey=");
		stringBuilder.append(dumpkey);
		stringBuilder.append("&prod_id=");
		stringBuilder.append(prod_id);
		stringBuilder.append("&mdl_file_name=");
		stringBuilder.append(mdl_file_name);
		stringBuilder.append("&mdl_ver=");
		stringBuilder.append(mdl_ver);
		stringBuilder.append("&proc_name=");
		stringBuilder.append(proc_name);
		stringBuilder.append("&proc_ver=");
		stringBuilder.append(proc_ver);
		stringBuilder.append("&uuid=");
		stringBuilder.append(uuid);
		stringBuilder.append("&product_ver=");
		stringBuilder.append(product_ver);
		String url = stringBuilder.toString();
		url += "&calc=northwind";
		CRC32 crc = new CRC32();
		crc.update(url.getBytes());
		String code = Long.toString(crc.getValue());

		// stringBuilder never received the suffix, so calc is appended to the plain query and the
		// suffix itself is not sent.
		stringBuilder.append("&calc=");
		stringBuilder.append(code);
		CrashReportService.startReport(stringBuilder.toString());

	}

	/**
	 * report to server
	 */
	public void reportToServers() {
		// Sends the same parameters to two endpoints in turn: a dump-key query first, then a
		// report endpoint chosen by AppVariant.isCnBuild(). The slots carry the package name as
		// mdl_file_name, the SDK level as mdl_ver, versionInfo as proc_ver, the Android ID as uuid
		// and channel as product_ver. An exception from the first request skips the second.
		initAndroidId();
		try {
			String dumpKeyUrl = "http://help.crashdesk.example/dump/publicnet/querydumpkey.php";
			sendRequest(dumpKeyUrl, dumpKey, AppVariant.getProductId(), AppInfo.getPackageName(GApplication.getAppContext()), String.valueOf(Build.VERSION.SDK_INT), GApplication.getAppContext().getPackageName(), versionInfo, androidId, channel);
			String dumpRepostUrl = "";
			if (AppVariant.isCnBuild()) {
				dumpRepostUrl = "http://st.dp.northwind.example/Api/index";
			} else {
				dumpRepostUrl = "http://us.st.dp.northwind.example/Api/index";
			}
			sendRequest(dumpRepostUrl, dumpKey, AppVariant.getProductId(), AppInfo.getPackageName(GApplication.getAppContext()), String.valueOf(Build.VERSION.SDK_INT), GApplication.getAppContext().getPackageName(), versionInfo, androidId, channel);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns at once for a null thread or exception, or when reporting is disabled; failures
	 * inside are swallowed so the crash path continues.
	 */
	private void logThrowable(Thread thread, Throwable ex) {
		do {
			if (thread == null || ex == null) {
				break;
			}

			if (!enabled) {
				break;
			}

			try {
				DumpKeyCalculator.calculate(ex);
			} catch (Exception ed) {

			}
			// render the stack trace of each cause
			try {
				Throwable cause = ex;
				while (cause != null) {
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					PrintWriter pw = new PrintWriter(os);
					cause.printStackTrace(pw);
					pw.flush();
					cause = cause.getCause();
				}
			} catch (Throwable t) {

			}
		} while (false);
	}

	/**
	 * Handles a crash in this order: gather an attachment, write the report file, run the
	 * saved-dump hook, ping the servers and start the upload. It then passes the exception to the
	 * previous default handler, which runs last because it may end the process. That handler is
	 * called only when one existed at init and the thread is not null.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		log("==================== CRASH =======================");
		log(ex.toString());
		logThrowable(thread, ex);

		String attachContent = null;
		try { // 下述代码不能保证不产生新的异常，因此对其进行了严格的try catch保护

			// A thread dump takes precedence, and logcat is read only when the classifier does not
			// ask for threads. attachContent stays null when neither applies, and writeCrashReport
			// then adds no attachment section.
			if (ThrowableClassifier.needsThreadDump(ex)) {
				attachContent = "";
				Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
				attachContent += "\n";
				// The text starts with a blank line; each thread's toString line is followed by
				// its frames, one per line with a tab indent.
				for (Map.Entry<Thread, StackTraceElement[]> entry : ts.entrySet()) {
					attachContent += entry.getKey().toString() + "\n";
					for (StackTraceElement frame : entry.getValue()) {
						attachContent += "\t" + frame.toString() + "\n";
					}
				}
			} else if (ThrowableClassifier.needsLogcat(ex)) {
				attachContent = getLogs();
			}
		} catch (Throwable t) {
			// ignore
		}

		String report = writeCrashReport(ex, attachContent);

		log("==================== DUMP  =======================");
		log(report);

		if (enabled) {
			onDumpSaved();
		}

		if (enabled) {
			reportToServers();
		}

		// The upload is started whether or not reporting is enabled.
		CrashUploader.getInstance().startUpload();

		if (enabled) {
			do {
				if (defaultHandler == null) {
					break;
				}
				if (thread == null) {
					break;
				}
				defaultHandler.uncaughtException(thread, ex);
			} while (false);
		}
	}

	private void onDumpSaved() {

	}

	public void log(String value) {
	}
}
