/*
 * Binder callback for the DVR module. Codes outside 0 to 9 are dropped. For the rest, the code and
 * the first int are handed to HandlerDvr.update, and floats and strings are ignored.
 */
package module.dvr;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackDvr extends IModuleCallback.Stub {
    private static final ModuleCallbackDvr INSTANCE = new ModuleCallbackDvr();

    public static ModuleCallbackDvr getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackDvr() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= 10) {
            return;
        }
        // A null or empty ints array is skipped.
        if (intsOk(ints, 1)) {
            HandlerDvr.update(updateCode, ints[0]);
        }
    }
}
