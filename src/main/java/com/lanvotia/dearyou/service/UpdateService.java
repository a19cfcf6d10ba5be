/*
 * Downloads the file named by the uploadAddr extra on a background thread into dearyou.apk on
 * external storage, then opens the package installer on it and stops itself. A failed download is
 * logged and also stops the service.
 */
package com.lanvotia.dearyou.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.lanvotia.dearyou.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the new version at the "uploadAddr" extra to external storage and hands it to the
 * package installer.
 */
public class UpdateService extends Service implements Runnable {
    private String uploadAddr;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        uploadAddr = intent == null ? null : intent.getStringExtra("uploadAddr");
        // The network read runs off the main thread; START_NOT_STICKY keeps the system from
        // restarting the service with no intent after it is killed.
        new Thread(this).start();
        return START_NOT_STICKY;
    }

    @Override
    public void run() {
        File file = new File(Environment.getExternalStorageDirectory(), "dearyou.apk");
        // Try-with-resources closes both streams, so the file is complete and flushed before the
        // installer is opened below.
        try (InputStream in = new URL(uploadAddr).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Logger.logDebug("APP", "下载更新失败:" + uploadAddr + " " + e);
            stopSelf();
            return;
        }
        // From Android 7 a file is handed to another app through the FileProvider of the manifest.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service context, and the read grant lets
        // the installer open the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
