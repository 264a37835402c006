/*
 * Holds shared iPod state: the remote proxy, one int per update code, and a notify event for each
 * code.
 */
package module.ipod;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataIpod {
    public static int sAppIdRequest;
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();
    public static final int[] DATA = new int[FinalIpod.U_CNT_MAX];
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[FinalIpod.U_CNT_MAX];

    static {
        // Every slot is filled so HandlerIpod can call onNotify for any code without a null check.
        for (int i = 0; i < FinalIpod.U_CNT_MAX; ++i) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
