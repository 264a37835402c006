/*
 * Binds the DVD data proxy to remote module 3 when the link comes up, then subscribes the shared
 * callback singleton. On disconnect the proxy's module is cleared. Only one instance exists.
 */
package module.dvd;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionDvd implements ConnectionObserver {

    private static final ConnectionDvd INSTANCE = new ConnectionDvd();

    public static ConnectionDvd getInstance() {
        return INSTANCE;
    }

    private ConnectionDvd() {
    }

    @Override
    public void onConnected(IRemoteToolkit tool) {
        try {
            // If the lookup throws, the trace is printed and the proxy keeps its previous module,
            // but the three registrations below still run.
            DataDvd.PROXY.setRemoteModule(tool.getRemoteModule(3));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ModuleCallbackDvd callback = ModuleCallbackDvd.getInstance();
        // The same callback receives updates for all three codes.
        DataDvd.PROXY.register(callback, 25, 1);
        DataDvd.PROXY.register(callback, 37, 1);
        DataDvd.PROXY.register(callback, 24, 1);
    }

    @Override
    public void onDisconnected() {
        DataDvd.PROXY.setRemoteModule(null);
    }
}
