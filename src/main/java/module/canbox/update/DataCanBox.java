/*
 * Holds the MODULE_CANBOX state: an int slot and a UiNotifyEvent for each update code from 0 to
 * 119, plus the proxy for remote calls.
 */
package module.canbox.update;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataCanBox {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    // 数据数组
    public static final int[] DATA = new int[120];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[120];

    static {
        for (int i = 0; i < 120; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
