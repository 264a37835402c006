/*
 * Stores a value for an update code in DataAmp.DATA and notifies that code's listener only when
 * the value changed.
 */
package module.amp;

public class HandlerAmp {
    public static void update(int updateCode, int value) {
        if (DataAmp.DATA[updateCode] != value) {
            DataAmp.DATA[updateCode] = value;
            DataAmp.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
}
