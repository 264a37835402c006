/*
 * updateCode must lie within 0 to 1009, as ModuleCallbackCanbus checks. A value equal to the
 * stored one, initially 0, is not notified.
 */
package module.canbus;

public class HandlerCanbus {
    // 更新数据，只有值改变时才通知
    public static void update(int updateCode, int value) {
        if (DataCanbus.DATA[updateCode] != value) {
            DataCanbus.DATA[updateCode] = value;
            DataCanbus.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
