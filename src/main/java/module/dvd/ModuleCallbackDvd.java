/*
 * Binder callback for the DVD module, covering codes 0 to 49; codes outside that range are
 * dropped. Two codes are cached in DataDvd.DATA, and all the others are passed straight through to
 * their listeners.
 */
package module.dvd;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackDvd extends IModuleCallback.Stub {
    private static final ModuleCallbackDvd INSTANCE = new ModuleCallbackDvd();

    public static ModuleCallbackDvd getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackDvd() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= 50) {
            return;
        }
        switch (updateCode) {
            case 24:
            case 25:
                // For codes 24 and 25, the first int is stored and listeners are notified only
                // when it changes. The listeners receive no data and read DATA themselves. A null
                // or empty ints array is ignored.
                if (intsOk(ints, 1) && DataDvd.DATA[updateCode] != ints[0]) {
                    DataDvd.DATA[updateCode] = ints[0];
                    DataDvd.NOTIFY_EVENTS[updateCode].onNotify();
                }
                break;
            default:
                // 37为DVD升级状态，原样传递
                DataDvd.NOTIFY_EVENTS[updateCode].onNotify(ints, floats, strings);
                break;
        }
    }
}
