/*
 * Binder callback for the Bluetooth module. Update codes outside DataBt's 0 to 49 are dropped. For
 * the rest, only the first int goes on to HandlerBt, and floats and strings are ignored.
 */
package module.bt;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackBt extends IModuleCallback.Stub {
    private static final ModuleCallbackBt INSTANCE = new ModuleCallbackBt();

    public static ModuleCallbackBt getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackBt() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= 50) {
            return;
        }
        // A null or empty ints array is skipped, so nothing is stored or notified.
        if (intsOk(ints, 1)) {
            HandlerBt.update(updateCode, ints[0]);
        }
    }
}
