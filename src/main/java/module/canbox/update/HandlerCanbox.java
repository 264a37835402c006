/*
 * updateCode must lie within 0 to 119, as ModuleCallbackCanbox checks. A value equal to the stored
 * one, initially 0, is not notified.
 */
package module.canbox.update;

public class HandlerCanbox {
    // 更新数据，只有值改变时才通知
    public static void update(int updateCode, int value) {
        if (DataCanBox.DATA[updateCode] != value) {
            DataCanBox.DATA[updateCode] = value;
            DataCanBox.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
