/*
 * Stores a new value for an update code and fires that code's event only when the value changed.
 */
package module.radio;

public class HandlerRadio {
    // 更新数据
    public static void update(int updateCode, int value) {
        if (DataRadio.DATA[updateCode] != value) {
            DataRadio.DATA[updateCode] = value;
            DataRadio.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
