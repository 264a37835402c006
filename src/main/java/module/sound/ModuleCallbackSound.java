/*
 * Binder callback singleton for sound updates. It routes each update code to a HandlerSound method
 * by the shape of its data: single values, an SB pair, a mode pair, or a type pair. Codes without
 * a case go straight to their notify event with all three arrays.
 */
package module.sound;

import android.os.RemoteException;
import android.util.Log;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.print.PrintLog;

public class ModuleCallbackSound extends IModuleCallback.Stub {

    // Log标签
    public static final String TAG = "cx";

    // 实例对象
    private static final ModuleCallbackSound INSTANCE = new ModuleCallbackSound();

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static ModuleCallbackSound getInstance() {
        return INSTANCE;
    }

    // 私有化构造方法
    private ModuleCallbackSound() {

    }

    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        // Codes outside 0 to 49 are dropped before any array is indexed by them.
        if (updateCode < 0 || updateCode >= 50) {
            return;
        }
        // Code 12 is handled before the switch, and its length check repeats the one inside
        // HandlerSound.sb.
        if (updateCode == 12) {
            if (intsOk(ints, 2)) {
                HandlerSound.sb(updateCode, ints);
            }
        } else {
            switch (updateCode) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 11:
                case 13:
                case 14:
                case 15:
                case 23:
                    // These codes carry one value in ints[0]; HandlerSound.update caches it and
                    // notifies only on change.
                    if (intsOk(ints, 1)) {
                        PrintLog.i(TAG, "updateCode=" + updateCode + ";  ints[0]=" + ints[0]);
                        HandlerSound.update(updateCode, ints[0]);
                    }
                    break;
                case 8:
                    if (intsOk(ints, 2)) {
                        PrintLog.e("type", "updateCode=" + updateCode + "; ints[0]=" + ints[0] + ";" +
                                "  ints[1]=" + ints[1]);
                        HandlerSound.updateType(updateCode, ints);
                    }
                    break;
                case 9:
                    if (intsOk(ints, 2)) {
                        Log.d("22", "r index = " + ints[0] + " value = " + ints[1]);
                        // Length is checked here and again inside updateMode, so a short array
                        // never reaches it.
                        HandlerSound.updateMode(updateCode, ints);
                    }
                    break;
                default:
                    // Unhandled codes bypass the caches, and the arrays are forwarded unchecked,
                    // so listeners may receive null.
                    DataSound.NOTIFY_EVENTS[updateCode].onNotify(ints, floats, strings);
                    break;
            }
        }
    }
}
