/*
 * Receives TV-module updates across the binder and acts on only one code, FinalTV.U_TV_TYPE. It
 * passes that code's first int to HandlerTV.update. Every other in-range code is dropped.
 */
package module.tv;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackTV extends IModuleCallback.Stub {
    private static final ModuleCallbackTV INSTANCE = new ModuleCallbackTV();

    public static ModuleCallbackTV getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackTV() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        // Negative codes and codes at or above FinalTV.U_CNT_MAX are rejected before anything else
        // is checked.
        if (updateCode < 0 || updateCode >= FinalTV.U_CNT_MAX) {
            return;
        }
        // A type update with a null or empty int array is ignored as well.
        if (updateCode == FinalTV.U_TV_TYPE && intsOk(ints, 1)) {
            HandlerTV.update(updateCode, ints[0]);
        }
    }
}
