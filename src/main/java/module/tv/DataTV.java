/*
 * Static state shared by the TV module: one remote proxy, plus a value slot and a notify event for
 * each update code. Both arrays are indexed by that code.
 */
package module.tv;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataTV {
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();
    
    public static int sAppIdRequest;

    public static final int[] DATA = new int[FinalTV.U_CNT_MAX];
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[FinalTV.U_CNT_MAX];

    static {
        for(int i=0; i<DataTV.NOTIFY_EVENTS.length; i++) {
            DataTV.NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
