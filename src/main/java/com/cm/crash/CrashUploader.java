/*
 * Zips crash files and uploads them. One lazily created instance holds an uploading flag guarded
 * by lock: startUpload starts an UploadThread only when none is running and Wi-Fi is connected,
 * and that thread calls zipAndSend and then clears the flag. zipAndSend writes crash.zip under the
 * given root, uploads it under a name built from the version code and the current time, trims the
 * source files only after a successful upload, and deletes the zip in every case.
 */
package com.cm.crash;

import android.content.Context;

import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.util.AppVariant;
import cn.telmelin.com.telmelin.util.NetworkUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashUploader {

    /**
     * Read once when the class is initialised and shared by every upload.
     */
    static final String uploadUrl = AppVariant.getDumpUploadUrl();
    private static CrashUploader instance = null;
    Boolean uploading = false;
    Object lock = new Object();

    private CrashUploader() {
    }

    /**
     * Synchronized so concurrent first calls get the same instance.
     */
    public static synchronized CrashUploader getInstance() {
        if (instance == null) {
            instance = new CrashUploader();
        }

        return instance;
    }

    public void startUpload() {

        CrashHandler.getInstance().log(" * START UPLADING .......................");

        Context context = GApplication.getAppContext();
        // The check and the set share one lock, so concurrent callers start at most one
        // UploadThread. The flag is set only when that thread starts, on Wi-Fi, and the thread
        // clears it when it finishes.
        synchronized (lock) {
            if (uploading) {
                return;
            }

            if (NetworkUtils.isWifiConnected(context)) {
                uploading = true;
                CrashHandler.getInstance().log(" * NETWORK ON ");
                new UploadThread(this).start();
            }
        }

    }

    final void zipAndSend(File[] files, String rootDir, String postUrl) {
        // Null or empty input does nothing, so no empty archive is made or sent.
        if (files == null || files.length == 0) {
            return;
        }

        String zipPath = getZipPath(rootDir);
        if (zipPath != null) {
            File zipWhole = new File(zipPath);
            // Removes any crash.zip left from an earlier run before the new archive is written.
            zipWhole.delete();

            if (ZipUtils.zipFiles(files, zipWhole)) {
                String logFileName = "mobileduba___" + AppInfo.getVersionCode(GApplication.getAppContext());
                // The name joins the prefix, version code and a local yyyyMMdd_HHmmss timestamp
                // with triple underscores and ends in .zip.
                String zipDateTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                logFileName += "___" + zipDateTime + ".zip";
                if (FileUploader.upload(logFileName, postUrl, zipWhole)) {
                    // trimFiles is reached only when the upload reports success; after a failure
                    // the files are left to CrashHandler untouched.
                    CrashHandler.getInstance().trimFiles(true, files);
                }
            }

            // Runs whether zipping and uploading succeeded or not.
            zipWhole.delete();

        }
    }

    private String getZipPath(String rootDir) {
        if (rootDir != null) {
            // For example a root of /data/dump gives /data/dump/crash.zip; a null root yields null
            // and zipAndSend then stops.
            return PathUtils.withTrailingSeparator(rootDir) + "crash.zip";
        }
        return rootDir;
    }

}
