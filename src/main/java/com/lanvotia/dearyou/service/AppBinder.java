/*
 * Serves both as the binder that ApplicationService returns from onBind and as the connection it
 * binds with. bindApplicationService stores the connection in the static field, so
 * getServiceConnection returns null until that call. Both connection callbacks do nothing.
 */
package com.lanvotia.dearyou.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * ApplicationService's binder, and the connection the main screen binds it with (null until
 * bound).
 */
public class AppBinder extends Binder implements ServiceConnection {
    private static ServiceConnection serviceConnection;

    public static ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    static void setServiceConnection(ServiceConnection connection) {
        serviceConnection = connection;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
