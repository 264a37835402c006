/*
 * Static state shared by the main module's handlers: the remote proxy, the last int per update
 * code in DATA, and one notify event per code. Both arrays are indexed by update code, from 0 to
 * 99.
 */
package module.main;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataMain {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    // MCU错误码，更新码46
    public static int[] mcuError;
    // 导航应用包名，更新码28
    public static String naviPackageName;

    // 数据数组
    public static final int[] DATA = new int[100];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[100];

    static {
        // Every slot gets its event here, before any update can fire through it.
        for (int i = 0; i < 100; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
