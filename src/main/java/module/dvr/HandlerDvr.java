/*
 * Writes a DVR value and fires its slot's notify event only when the value actually changes.
 */
package module.dvr;

public class HandlerDvr {

    public static void update(int updateCode, int dataInt) {
        if(DataDvr.DATA[updateCode] != dataInt) {
            DataDvr.DATA[updateCode] = dataInt;

            DataDvr.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }

}
