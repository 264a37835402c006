/*
 * Saves a changed iPod value and notifies its listeners, skipping writes that repeat the stored
 * value.
 */
package module.ipod;

public class HandlerIpod {

    public static void update(int updateCode, int data) {
        if(DataIpod.DATA[updateCode] != data) {
            DataIpod.DATA[updateCode] = data;

            DataIpod.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }

}
