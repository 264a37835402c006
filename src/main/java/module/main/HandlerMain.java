/*
 * Stores main-module ints by update code and fires that code's event only when the value changes.
 */
package module.main;

public class HandlerMain {
    // 更新数据，只有值改变时才通知
    public static void update(int updateCode, int value) {
        // Slots start at 0, so a first update of 0 fires nothing.
        if (DataMain.DATA[updateCode] != value) {
            DataMain.DATA[updateCode] = value;
            DataMain.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
