/*
 * A singleton Binder callback that receives updates from the remote module. Codes outside 0 to 119
 * are dropped; codes 100 and 102 carry one int that goes to HandlerAmp.update, which caches it and
 * notifies on change, and every other code passes its raw arrays to that code's
 * DataAmp.NOTIFY_EVENTS entry.
 */
package module.amp;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.print.PrintLog;

public class ModuleCallbackAmp extends IModuleCallback.Stub {
    public static final String TAG = "amp";

    private static final ModuleCallbackAmp INSTANCE = new ModuleCallbackAmp();

    public static ModuleCallbackAmp getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackAmp() {
    }

    /**
     * True only when the array is non-null and holds at least len elements.
     */
    public boolean intsOk(int[] ints, int len) {
        return ints != null && ints.length >= len;
    }

    @Override
    public void update(int update_code, int[] ints, float[] floats,
                       String[] strings) throws RemoteException {
        PrintLog.i(TAG, "amp   update " + " value=" + update_code);
        // Keeps update_code a valid index below 120 before it indexes the DataAmp arrays.
        if (update_code < 0 || update_code >= 120) {
            return;
        }

        switch (update_code) {
            case 100:
            case 102:
                // A missing or empty ints array is ignored.
                if (intsOk(ints, 1)) {
                    PrintLog.i(TAG, "common updateCode=" + update_code + ";  ints[0]=" + ints[0]);
                    HandlerAmp.update(update_code, ints[0]);
                }
                break;

            default:
                DataAmp.NOTIFY_EVENTS[update_code].onNotify(ints, floats, strings);
                break;
        }
    }
}
