/*
 * Acts as the MODULE_CANBOX observer of MsToolkitConnection. On connect, it points
 * DataCanBox.PROXY at that module's remote object and registers ModuleCallbackCanbox for update
 * codes 0, 100 and 101. On disconnect, it clears the proxy's module.
 */
package module.canbox.update;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;
import module.MsToolkitConnection;

public class ConnectionCanbox implements ConnectionObserver {
    private static final ConnectionCanbox INSTANCE = new ConnectionCanbox();

    public static ConnectionCanbox getInstance() {
        return INSTANCE;
    }

    private ConnectionCanbox() {
    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataCanBox.PROXY.setRemoteModule(toolkit.getRemoteModule(MsToolkitConnection.MODULE_CANBOX));
        } catch (RemoteException e) {
            // If fetching the module fails, nothing is registered and the proxy keeps its previous
            // module.
            e.printStackTrace();
            return;
        }
        ModuleCallbackCanbox callback = ModuleCallbackCanbox.getInstance();
        // Every code registered here must stay below 120, the size of DataCanBox's arrays.
        for (int code : new int[]{0, 100, 101}) {
            DataCanBox.PROXY.register(callback, code, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataCanBox.PROXY.setRemoteModule(null);
    }
}
