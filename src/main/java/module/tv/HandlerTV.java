/*
 * Stores an update code's new value and fires its notify event only when the value changed.
 */
package module.tv;

public class HandlerTV {

    public static void update(int updateCode, int newData) {
        int oldData = DataTV.DATA[updateCode];
        if(oldData != newData) {
            DataTV.DATA[updateCode] = newData;
            DataTV.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }

}
