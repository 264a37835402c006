/*
 * Singleton observer for the remote toolkit's connection. On connect it hands the toolkit's remote
 * module to DataTV's shared proxy and registers the TV callback under the TV-type code. On
 * disconnect it clears the proxy's module.
 */
package module.tv;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionTV implements ConnectionObserver {
    private static final ConnectionTV INSTANCE = new ConnectionTV();
    public static ConnectionTV getInstance() {
        return INSTANCE;
    }
    private ConnectionTV() {}

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        try {
            DataTV.PROXY.setRemoteModule(toolkit.getRemoteModule(6));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Registration still runs if fetching the module threw, leaving the proxy with whatever
        // module it held before.
        ModuleCallbackTV callback = ModuleCallbackTV.getInstance();
        DataTV.PROXY.register(callback, FinalTV.U_TV_TYPE, 1);
    }

    @Override
    public void onDisconnected() {
        DataTV.PROXY.setRemoteModule(null);
    }
}
