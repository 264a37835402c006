/*
 * Binder callback for the canbox module. Codes outside 0 to 119 are dropped. For the rest, the
 * first int is passed to HandlerCanbox, and floats and strings are ignored.
 */
package module.canbox.update;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackCanbox extends IModuleCallback.Stub {
    private static final ModuleCallbackCanbox INSTANCE = new ModuleCallbackCanbox();

    public static ModuleCallbackCanbox getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackCanbox() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= 120) {
            return;
        }
        // A null or empty ints array is skipped, so nothing is stored or notified.
        if (intsOk(ints, 1)) {
            HandlerCanbox.update(updateCode, ints[0]);
        }
    }
}
