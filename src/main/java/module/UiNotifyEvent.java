/*
 * Each instance is bound to one update code and passes it as the first argument of every
 * IUiNotify.onNotify call, so one listener can serve several codes. Listeners are kept in the
 * order they were added, with no duplicates.
 */
package module;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The listeners of one update code. Toolkit callbacks may arrive on a binder thread, so the
 * listeners are always called on the main thread.
 */
public class UiNotifyEvent {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final int mUpdateCode;
    private final ArrayList<IUiNotify> mNotifies = new ArrayList<IUiNotify>();

    public UiNotifyEvent(int updateCode) {
        mUpdateCode = updateCode;
    }

    // 通知监听者，监听者自己读取缓存的数据
    public void onNotify() {
        onNotify(null, null, null);
    }

    // 把数据原样通知给监听者
    public void onNotify(final int[] ints, final float[] flts, final String[] strs) {
        // Off the main thread, the call is posted to the main looper with the same array
        // references, so the caller must not change those arrays afterwards.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onNotify(ints, flts, strs);
                }
            });
            return;
        }
        // The copy lets a listener remove itself from inside its callback.
        for (IUiNotify notify : new ArrayList<IUiNotify>(mNotifies)) {
            notify.onNotify(mUpdateCode, ints, flts, strs);
        }
    }

    // update为1时立即通知一次，页面显示当前的值
    public void addNotify(IUiNotify notify, int update) {
        if (notify == null) {
            return;
        }
        if (!mNotifies.contains(notify)) {
            mNotifies.add(notify);
        }
        if (update == 1) {
            // This first call runs on the caller's thread and carries no data. It also fires for a
            // listener that was already registered.
            notify.onNotify(mUpdateCode, null, null, null);
        }
    }

    public void removeNotify(IUiNotify notify) {
        mNotifies.remove(notify);
    }
}
