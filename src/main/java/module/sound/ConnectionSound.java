/*
 * Connection observer for the sound module: on connect it stores remote module 4 in
 * DataSound.PROXY and registers ModuleCallbackSound for thirteen update codes. On disconnect it
 * clears the module from the proxy.
 */
package module.sound;

import android.os.RemoteException;

import com.valdetra.ipc.IRemoteToolkit;

import module.ConnectionObserver;

public class ConnectionSound implements ConnectionObserver {
    // 实例对象
    private static final ConnectionSound INSTANCE = new ConnectionSound();

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static ConnectionSound getInstance() {
        return INSTANCE;
    }

    // 私有化构造方法
    private ConnectionSound() {

    }

    @Override
    public void onConnected(IRemoteToolkit toolkit) {
        // 获取远程模块代理
        try {
            DataSound.PROXY.setRemoteModule(toolkit.getRemoteModule(4));
        } catch (RemoteException e) {
            e.printStackTrace();
            // Returning here skips every registration when the remote module cannot be fetched.
            return;
        }

        // 注册回调对象
        ModuleCallbackSound callback = ModuleCallbackSound.getInstance();

        // The registered codes are exactly those ModuleCallbackSound.update handles specially: 12
        // for SB, 8 for type, 9 for mode, and the rest as single values.
        DataSound.PROXY.register(callback, 4, 1);
        DataSound.PROXY.register(callback, 11, 1);
        DataSound.PROXY.register(callback, 13, 1);
        DataSound.PROXY.register(callback, 10, 1);
        DataSound.PROXY.register(callback, 9, 1);
        DataSound.PROXY.register(callback, 7, 1);
        DataSound.PROXY.register(callback, 5, 1);
        DataSound.PROXY.register(callback, 6, 1);
        DataSound.PROXY.register(callback, 14, 1);
        DataSound.PROXY.register(callback, 15, 1);
        DataSound.PROXY.register(callback, 23, 1);
        DataSound.PROXY.register(callback, 12, 1);
        DataSound.PROXY.register(callback, 8, 1);
    }

    @Override
    public void onDisconnected() {
        // 释放远程模块代理
        DataSound.PROXY.setRemoteModule(null);
    }
}
