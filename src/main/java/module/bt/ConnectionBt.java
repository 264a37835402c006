/*
 * Acts as the MODULE_BT observer of MsToolkitConnection. On connect, it points DataBt.PROXY at
 * that module's remote object and registers ModuleCallbackBt for update code 32. On disconnect, it
 * clears the proxy's module.
 */
package module.bt;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;
import module.MsToolkitConnection;

public class ConnectionBt implements ConnectionObserver {
    private static final ConnectionBt INSTANCE = new ConnectionBt();

    public static ConnectionBt getInstance() {
        return INSTANCE;
    }

    private ConnectionBt() {
    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataBt.PROXY.setRemoteModule(toolkit.getRemoteModule(MsToolkitConnection.MODULE_BT));
        } catch (RemoteException e) {
            // If fetching the module fails, no callback is registered and the proxy keeps the
            // module it had before.
            e.printStackTrace();
            return;
        }
        ModuleCallbackBt callback = ModuleCallbackBt.getInstance();
        for (int code : new int[]{32}) {
            DataBt.PROXY.register(callback, code, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataBt.PROXY.setRemoteModule(null);
    }
}
