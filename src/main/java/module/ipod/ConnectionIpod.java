/*
 * Connects the iPod proxy to remote module 5 and subscribes the iPod callback for U_IPOD_ENABLE.
 * It clears the module again on disconnect.
 */
package module.ipod;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionIpod implements ConnectionObserver {

    private static final ConnectionIpod INSTANCE = new ConnectionIpod();

    public static ConnectionIpod getInstance() {
        return INSTANCE;
    }

    private ConnectionIpod() {
    }

    @Override
    public void onConnected(IRemoteToolkit tool) {
        try {
            // A RemoteException here is logged only. The register call below still runs against
            // whatever module the proxy holds.
            DataIpod.PROXY.setRemoteModule(tool.getRemoteModule(5));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        ModuleCallbackIpod callback = ModuleCallbackIpod.getInstance();
        DataIpod.PROXY.register(callback, FinalIpod.U_IPOD_ENABLE, 1);
    }

    @Override
    public void onDisconnected() {
        DataIpod.PROXY.setRemoteModule(null);
    }
}
