/*
 * A singleton connection observer for the amp module. On connect it takes remote module 15 from
 * the toolkit, hands it to DataAmp.PROXY and registers the shared ModuleCallbackAmp for update
 * codes 100 to 119; on disconnect it clears the proxy's remote module.
 */
package module.amp;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionAmp implements ConnectionObserver {
    private static final ConnectionAmp INSTANCE = new ConnectionAmp();

    public static ConnectionAmp getInstance() {
        return INSTANCE;
    }

    private ConnectionAmp() {
    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataAmp.PROXY.setRemoteModule(toolkit.getRemoteModule(15));
        } catch (RemoteException e) {
            e.printStackTrace();
            // If fetching the module fails, no callbacks are registered.
            return;
        }

        ModuleCallbackAmp callback = ModuleCallbackAmp.getInstance();
        // Covers 100 to 119, which sit inside the range below 120 that ModuleCallbackAmp accepts.
        for (int i = 100; i < 120; i++) {
            DataAmp.PROXY.register(callback, i, 1);
        }
    }

    @Override
    public void onDisconnected() {
        DataAmp.PROXY.setRemoteModule(null);
    }
}
