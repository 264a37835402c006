/*
 * Static state of the sound module: the remote proxy, three int arrays for the multi-value updates
 * 12, 9 and 8, the last int per update code in DATA, and one notify event per code. The last two
 * arrays are indexed 0 to 49.
 */
package module.sound;

import com.valdetra.ipc.RemoteModuleProxy;

import module.UiNotifyEvent;

public class DataSound {
    //远程方法调用代理对象
    public static final RemoteModuleProxy PROXY = new RemoteModuleProxy();

    // 各音源音量平衡，更新码12 {index, value}
    public static final int[] SB = new int[48];
    // EQ频段，更新码9 {band, value}
    public static final int[] MODE_SB = new int[48];
    // 声场位置，更新码8 {x, y}
    public static final int[] TYPE_SB = new int[2];

    // 数据数组
    public static final int[] DATA = new int[50];

    // 通知事件数组
    public static final UiNotifyEvent[] NOTIFY_EVENTS = new UiNotifyEvent[50];

    static {
        // Every slot gets its event here, before any update can fire through it.
        for (int i = 0; i < 50; i++) {
            NOTIFY_EVENTS[i] = new UiNotifyEvent(i);
        }
    }
}
