/*
 * A single shared instance, reached through getInstance, binds to the toolkit service by action
 * and package. It keeps the service's IRemoteToolkit in mToolkit from onServiceConnected until
 * onServiceDisconnected. ConnectionObserver implementers such as ConnectionBt register through
 * addObserver. An observer added after the service is up is called at once with the live toolkit,
 * so it does not matter whether addObserver runs before or after connect. Both service callbacks
 * walk a copy of the observer list.
 */
package module;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valdetra.ipc.IRemoteToolkit;

import java.util.ArrayList;

/**
 * Binds to the head unit's toolkit service and tells every observer when it connects or goes
 * away.
 */
public class MsToolkitConnection implements ServiceConnection {
    // 绑定工具服务的Action
    public static final String ACTION_TOOLKIT = "com.valdetra.ipc.REMOTE_TOOLKIT";
    // 工具服务所在的包
    public static final String PACKAGE_TOOLKIT = "com.valdetra.toolkit";

    // 模块ID：收音机1、DVD 3、声音4、iPod 5、电视6、DVR 9、功放15；下面四个也在这里定义
    public static final int MODULE_MAIN = 0;
    public static final int MODULE_BT = 2;
    public static final int MODULE_CANBUS = 7;
    public static final int MODULE_CANBOX = 8;

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final MsToolkitConnection INSTANCE = new MsToolkitConnection();
    private final ArrayList<ConnectionObserver> mObservers = new ArrayList<ConnectionObserver>();
    /**
     * Null before the first connection and again after a disconnect; addObserver checks it to
     * decide whether to call onConnected right away.
     */
    private IRemoteToolkit mToolkit;

    public static MsToolkitConnection getInstance() {
        return INSTANCE;
    }

    private MsToolkitConnection() {
    }

    // 重复添加的观察者被忽略；服务已连接时立即通知
    public void addObserver(ConnectionObserver observer) {
        if (observer == null || mObservers.contains(observer)) {
            return;
        }
        mObservers.add(observer);
        if (mToolkit != null) {
            observer.onConnected(mToolkit);
        }
    }

    public void connect(Context context) {
        // The binding is made on the application context, so it is not tied to the lifetime of the
        // calling component. BIND_AUTO_CREATE starts the service if it is not already running.
        context.getApplicationContext().bindService(
                new Intent(ACTION_TOOLKIT).setPackage(PACKAGE_TOOLKIT), this,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves mToolkit and the observers untouched.
        if (service == null) {
            return;
        }
        mToolkit = IRemoteToolkit.Stub.asInterface(service);
        // The loop runs over a copy, so an observer that calls addObserver inside onConnected does
        // not disturb the iteration.
        for (ConnectionObserver observer : new ArrayList<ConnectionObserver>(mObservers)) {
            observer.onConnected(mToolkit);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mToolkit = null;
        for (ConnectionObserver observer : new ArrayList<ConnectionObserver>(mObservers)) {
            observer.onDisconnected();
        }
    }
}
