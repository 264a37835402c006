/*
 * Binds the main module's remote proxy when the toolkit connects and clears it on disconnect.
 * After binding, it registers the single ModuleCallbackMain instance for a fixed list of update
 * codes, so updates for those codes reach ModuleCallbackMain.update. The proxy must be set before
 * registering, which is why registration follows it.
 */
package module.main;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;
import module.MsToolkitConnection;

public class ConnectionMain implements ConnectionObserver {
    private static final ConnectionMain INSTANCE = new ConnectionMain();

    public static ConnectionMain getInstance() {
        return INSTANCE;
    }

    private ConnectionMain() {
    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataMain.PROXY.setRemoteModule(toolkit.getRemoteModule(MsToolkitConnection.MODULE_MAIN));
        } catch (RemoteException e) {
            e.printStackTrace();
            // If the remote module cannot be fetched, registration is skipped and the proxy keeps
            // its earlier module.
            return;
        }
        ModuleCallbackMain callback = ModuleCallbackMain.getInstance();
        // The same callback is registered once per code, with the same trailing argument of 1 for
        // every code.
        for (int code : new int[]{5, 6, 8, 23, 24, 26, 27, 28, 29, 38, 46, 48, 50, 51, 53, 56, 63, 66, 67, 76, 80, 82}) {
            DataMain.PROXY.register(callback, code, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataMain.PROXY.setRemoteModule(null);
    }
}
