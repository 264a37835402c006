/*
 * Binder callback singleton that receives radio updates from the remote module. Code 25 is cached
 * through HandlerRadio, and any other code below 100 is forwarded raw to its notify event.
 */
package module.radio;

import android.os.RemoteException;
import android.util.Log;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.print.PrintLog;

public class ModuleCallbackRadio extends IModuleCallback.Stub {

    // Log标签
    public static final String TAG = "cx";

    // 实例对象
    private static final ModuleCallbackRadio INSTANCE = new ModuleCallbackRadio();

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static ModuleCallbackRadio getInstance() {
        return INSTANCE;
    }

    // 私有化构造方法
    private ModuleCallbackRadio() {

    }

    //判断条目数是否符合条件
    public boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }

    @Override
    public void update(int updateCode, int[] ints, float[] floats, String[] strings) throws RemoteException {
        // Codes outside 0 to 99 would index past DataRadio's 100-slot arrays, so they are dropped.
        if (updateCode < 0 || updateCode >= 100) {
            return;
        }
        switch (updateCode) {
            case 25:
                // Only ints[0] is used, and a null or empty array skips the update without notice.
                if (intsOk(ints, 1)) {
                    PrintLog.i(TAG, "radio   update  value inst[0]=" + ints[0]);
                    HandlerRadio.update(updateCode, ints[0]);
                    Log.d("kyd", "34updateCode=======" + updateCode);
                    Log.d("kyd", "35ints[0]========" + ints[0]);
                }
                break;
            default:
                // Codes other than 25 skip the cache and pass all three arrays straight to the
                // event.
                DataRadio.NOTIFY_EVENTS[updateCode].onNotify(ints, floats, strings);
                break;
        }
    }
}
