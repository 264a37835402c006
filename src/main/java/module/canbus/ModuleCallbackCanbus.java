/*
 * Binder callback for the canbus module. Codes outside 0 to 1009 are dropped. For the rest, the
 * first int is passed to HandlerCanbus, and floats and strings are ignored.
 */
package module.canbus;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackCanbus extends IModuleCallback.Stub {
    private static final ModuleCallbackCanbus INSTANCE = new ModuleCallbackCanbus();

    public static ModuleCallbackCanbus getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackCanbus() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= 1010) {
            return;
        }
        // A null or empty ints array is skipped, so nothing is stored or notified.
        if (intsOk(ints, 1)) {
            HandlerCanbus.update(updateCode, ints[0]);
        }
    }
}
