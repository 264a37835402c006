/*
 * Attaches the DVR proxy to remote module 9 on connect and subscribes the DVR callback for update
 * code 1. On disconnect the module reference is dropped.
 */
package module.dvr;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionDvr implements ConnectionObserver {

    private static final ConnectionDvr INSTANCE = new ConnectionDvr();

    public static ConnectionDvr getInstance() {
        return INSTANCE;
    }

    private ConnectionDvr() {
    }

    @Override
    public void onConnected(IRemoteToolkit tool) {
        try {
            // A failed lookup is only logged, and registration still follows.
            DataDvr.PROXY.setRemoteModule(tool.getRemoteModule(9));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ModuleCallbackDvr callback = ModuleCallbackDvr.getInstance();
        DataDvr.PROXY.register(callback, 1, 1);
    }

    @Override
    public void onDisconnected() {
        DataDvr.PROXY.setRemoteModule(null);
    }
}
