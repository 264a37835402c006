/*
 * Acts as the MODULE_CANBUS observer of MsToolkitConnection. On connect, it points
 * DataCanbus.PROXY at that module's remote object and registers ModuleCallbackCanbus for update
 * codes 1000 through 1006. On disconnect, it clears the proxy's module.
 */
package module.canbus;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;
import module.MsToolkitConnection;

public class ConnectionCanbus implements ConnectionObserver {
    private static final ConnectionCanbus INSTANCE = new ConnectionCanbus();

    public static ConnectionCanbus getInstance() {
        return INSTANCE;
    }

    private ConnectionCanbus() {
    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataCanbus.PROXY.setRemoteModule(toolkit.getRemoteModule(MsToolkitConnection.MODULE_CANBUS));
        } catch (RemoteException e) {
            // If fetching the module fails, nothing is registered and the proxy keeps its previous
            // module.
            e.printStackTrace();
            return;
        }
        ModuleCallbackCanbus callback = ModuleCallbackCanbus.getInstance();
        // All seven codes fall below 1010, the size of DataCanbus's arrays; a code added here must
        // as well.
        for (int code : new int[]{1000, 1001, 1002, 1003, 1004, 1005, 1006}) {
            DataCanbus.PROXY.register(callback, code, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataCanbus.PROXY.setRemoteModule(null);
    }
}
