/*
 * Binder callback for the iPod module. Codes from 0 up to FinalIpod.U_CNT_MAX are accepted, but
 * only U_IPOD_ENABLE with at least one int goes on to HandlerIpod.update. Every other code is
 * received and ignored, as are floats and strings.
 */
package module.ipod;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackIpod extends IModuleCallback.Stub {
    private static final ModuleCallbackIpod INSTANCE = new ModuleCallbackIpod();

    public static ModuleCallbackIpod getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackIpod() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        if (updateCode < 0 || updateCode >= FinalIpod.U_CNT_MAX) {
            return;
        }
        if (updateCode == FinalIpod.U_IPOD_ENABLE && intsOk(ints, 1)) {
            HandlerIpod.update(updateCode, ints[0]);
        }
    }
}
