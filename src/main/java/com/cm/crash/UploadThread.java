/*
 * Thread started by CrashUploader.startUpload. It asks CrashHandler for prefixed files in the
 * dump, minidump and ANR directories, and when crash files exist it has the uploader zip and send
 * them. Its finally block clears the uploader's uploading flag under the shared lock so a later
 * startUpload can start another upload.
 */
package com.cm.crash;

import android.util.Log;

import java.io.File;

class UploadThread extends Thread {

    final CrashUploader uploader;

    UploadThread(CrashUploader crashUploader) {
        uploader = crashUploader;
    }

    @Override
    public void run() {
        Log.d("UNEXC", "start uploading");

        try {

            // find out log files
            File[] crashFiles = CrashHandler.getInstance().listCrashFiles(CrashHandler.getInstance().getDumpDir(), "crash_");
            File[] minidumpFiles = CrashHandler.getInstance().listCrashFiles(CrashHandler.getMinidumpDir(), "md_");
            File[] anrFiles = CrashHandler.getInstance().listCrashFiles(CrashHandler.getAnrDir(), "anr_");
            File[] anrLogFiles = CrashHandler.getInstance().listCrashFiles(CrashHandler.getAnrLogDir(), "data_app_anr");

            // A null list is counted as zero found.
            CrashHandler.getInstance().log(" * FOUND CRASH : " + (crashFiles != null ? crashFiles.length : 0));

            boolean hasCrash = false;
            // Only the crash list decides whether an upload happens; the early return still runs
            // the finally block.
            hasCrash |= crashFiles != null && crashFiles.length != 0;

            if (!hasCrash) {
                // no crash files
                return;
            }

            // upload
            if (crashFiles != null && crashFiles.length != 0) {
                // Files are zipped into the dump directory itself and posted to the shared upload
                // URL.
                uploader.zipAndSend(crashFiles, CrashHandler.getInstance().getDumpDir(), CrashUploader.uploadUrl);
            }

            Log.d("UNEXC", "end uploading");

        } catch (Exception e) {
            // upload failures are ignored
        } finally {
            // Same lock as the check in startUpload; without this reset the flag stays true and no
            // later upload can start.
            synchronized (uploader.lock) {
                uploader.uploading = false;
            }
        }

    }
}
