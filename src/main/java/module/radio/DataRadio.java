/*
 * Static state shared by the radio classes: the remote proxy, a 100-slot value cache indexed by
 * update code, and one notify event per code.
 */
package module.radio;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataRadio {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();
    public static int sAppIdRequest;

    // 数据数组
    public static final int[] DATA = new int[100];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[100];

    // 静态代码块
    static {
        // 初始化通知事件数组对象
        for (int i = 0; i < 100; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
