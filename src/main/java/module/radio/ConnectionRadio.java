/*
 * Connection observer for the radio module: when the IPC toolkit connects, it stores remote module
 * 1 in DataRadio.PROXY and registers the radio callback for update code 25. On disconnect it
 * clears the module from the proxy.
 */
package module.radio;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionRadio implements ConnectionObserver {
    // 实例对象
    private static final ConnectionRadio INSTANCE = new ConnectionRadio();

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static ConnectionRadio getInstance() {
        return INSTANCE;
    }

    // 私有化构造方法
    private ConnectionRadio() {

    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        // 获取远程模块代理
        try {
            // If fetching the module throws, the stack trace is printed but the registration below
            // still runs.
            DataRadio.PROXY.setRemoteModule(toolkit.getRemoteModule(1));
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // 注册回调对象
        ModuleCallbackRadio callback = ModuleCallbackRadio.getInstance();
        DataRadio.PROXY.register(callback, 25, 1);
    }

    @Override
    public void onDisconnected() {
        // 释放远程模块代理
        DataRadio.PROXY.setRemoteModule(null);
    }
}
