/*
 * Applies sound updates to DataSound's caches and then fires the event for the update code. Single
 * values go into DATA, index/value pairs into SB or MODE_SB, and type pairs into TYPE_SB. Except
 * for type pairs, the event fires only after a change.
 */
package module.sound;

import android.util.Log;

import com.valdetra.print.PrintLog;

public class HandlerSound {
    // Log标签
    public static final String TAG = "cx";
    // 更新数据
    public static void update(int updateCode, int value) {
        if (DataSound.DATA[updateCode] != value) {
            DataSound.DATA[updateCode] = value;
            DataSound.NOTIFY_EVENTS[updateCode].onNotify();
        }
    }
    /**
     * True when ints is non-null and has at least lengthMin entries; for example, lengthMin 2
     * rejects {3}.
     */
    public static boolean intsOk(int[] ints, int lengthMin) {
        return ints != null && ints.length >= lengthMin;
    }
    //更新数值
    public static void sb(int updateCode, int[] ints) {
        if (intsOk(ints, 2)) {
            int index = ints[0];
            PrintLog.i(TAG,"sb index="+index+";  ints[1]="+ints[1]);
            // ints[0] is an index into SB, and values outside 0 to 47 are ignored; for example,
            // {5, 20} sets SB[5] to 20 and notifies with the whole array.
            if (index >= 0 && index < 48) {
                if (DataSound.SB[index] != ints[1]) {
                    DataSound.SB[index] = ints[1];
                    DataSound.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
                }
            }
        }
    }
    //更新模式
    public static void updateMode(int updateCode, int[] ints) {
        if (intsOk(ints, 2)) {
            int index = ints[0];
            // Same 0 to 47 index rule as sb, applied to MODE_SB.
            if (index >= 0 && index < 48) {
                if (DataSound.MODE_SB[index] != ints[1]) {
                    DataSound.MODE_SB[index] = ints[1];
                    Log.d("zat01", "52ints[1]=====" + ints[1]);
                    DataSound.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
                }
            }
        }
    }
    //更新类型
    public static void updateType(int updateCode, int[] ints) {
        if (intsOk(ints, 2)) {
            PrintLog.i(TAG,"updateType ints[0]="+ints[0]+";  ints[1]="+ints[1]);
            // Unlike sb and updateMode, the pair is written and the event fired even when the
            // values are unchanged.
            DataSound.TYPE_SB[0] = ints[0];
            DataSound.TYPE_SB[1] = ints[1];
            DataSound.NOTIFY_EVENTS[updateCode].onNotify(ints, null, null);
        }
    }

}
