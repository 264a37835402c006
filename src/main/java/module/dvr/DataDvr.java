/*
 * Holds the DVR module state: an int slot and a UiNotifyEvent for each update code from 0 to 9,
 * plus the proxy for remote calls.
 */
package module.dvr;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataDvr {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    // 数据数组
    public static final int[] DATA = new int[10];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[10];

    static {
        for (int i = 0; i < 10; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
