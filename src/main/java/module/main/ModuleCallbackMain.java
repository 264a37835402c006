/*
 * Receives main-module updates across the binder and routes each by code. Code 28 stores the first
 * string, 46 keeps the whole int array, and 48 passes every payload on to the event untouched. Any
 * other code stores its first int through HandlerMain, which fires the event only on a change.
 */
package module.main;

import android.os.RemoteException;

import com.valdetra.ipc.IModuleCallback;

public class ModuleCallbackMain extends IModuleCallback.Stub {
    private static final ModuleCallbackMain INSTANCE = new ModuleCallbackMain();

    public static ModuleCallbackMain getInstance() {
        return INSTANCE;
    }

    private ModuleCallbackMain() {
    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        // Codes outside 0..99 would index past DATA and NOTIFY_EVENTS, so they are dropped before
        // the switch.
        if (updateCode < 0 || updateCode >= 100) {
            return;
        }
        switch (updateCode) {
            case 28:
                // 导航应用包名
                if (strings != null && strings.length > 0) {
                    DataMain.naviPackageName = strings[0];
                    DataMain.NOTIFY_EVENTS[updateCode].onNotify();
                }
                break;
            case 46:
                // MCU错误信息
                DataMain.mcuError = ints;
                DataMain.NOTIFY_EVENTS[updateCode].onNotify();
                break;
            case 48:
                // MCU升级进度，原样传递
                DataMain.NOTIFY_EVENTS[updateCode].onNotify(ints, floats, strings);
                break;
            default:
                // Updates with a null or empty int array are ignored. Extra ints beyond the first
                // are discarded.
                if (intsOk(ints, 1)) {
                    HandlerMain.update(updateCode, ints[0]);
                }
                break;
        }
    }
}
