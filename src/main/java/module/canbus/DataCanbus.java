/*
 * Holds the MODULE_CANBUS state: an int slot and a UiNotifyEvent for each update code from 0 to
 * 1009, plus the proxy for remote calls.
 */
package module.canbus;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataCanbus {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    // 上一次的车型协议
    public static int mCanbusLast;

    // 数据数组
    public static final int[] DATA = new int[1010];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[1010];

    static {
        for (int i = 0; i < 1010; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
