/*
 * Callers must keep updateCode within 0 to 49, as ModuleCallbackBt does. A value equal to the
 * initial 0 sends no notification.
 */
package module.bt;

public class HandlerBt {
    // 更新数据，只有值改变时才通知
    public static void update(int updateCode, int value) {
        if (DataBt.DATA[updateCode] != value) {
            DataBt.DATA[updateCode] = value;
            DataBt.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
