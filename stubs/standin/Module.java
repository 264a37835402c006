package standin;

import android.util.SparseArray;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.ipc.IRemoteModule;

import java.util.ArrayList;

/**
 * Stand-in for one module of the head unit's toolkit service. It keeps the values of its update
 * codes; a command computes the new state and every callback registered for the affected update
 * code is told.
 */
public class Module extends IRemoteModule.Stub {
    /** What one command code does to the module. */
    public interface Command {
        void run(Module module, int[] ints, String[] strs);
    }

    private final SparseArray<Command> mCommands = new SparseArray<Command>();
    private final SparseArray<ArrayList<IModuleCallback>> mCallbacks = new SparseArray<ArrayList<IModuleCallback>>();
    private final SparseArray<int[]> mInts = new SparseArray<int[]>();
    private final SparseArray<String[]> mStrs = new SparseArray<String[]>();
    // {index, value} codes keep one value per index
    private final SparseArray<SparseArray<int[]>> mPairs = new SparseArray<SparseArray<int[]>>();
    private final ArrayList<String> mLog = new ArrayList<String>();

    public Module on(int cmdCode, Command command) {
        mCommands.put(cmdCode, command);
        return this;
    }

    // cmd(cmdCode, v) makes update code v's value; also cmdS with a number ("0"/"1").
    public Module value(int cmdCode, final int updateCode) {
        return on(cmdCode, new Command() {
            @Override
            public void run(Module module, int[] ints, String[] strs) {
                if (ints != null && ints.length > 0) {
                    module.set(updateCode, ints[0]);
                } else if (strs != null && strs.length > 0) {
                    module.set(updateCode, Integer.parseInt(strs[0].trim()));
                }
            }
        });
    }

    // cmd(cmdCode, a, b) reports {a, b} on the update code.
    public Module pair(int cmdCode, final int updateCode) {
        return on(cmdCode, new Command() {
            @Override
            public void run(Module module, int[] ints, String[] strs) {
                if (ints != null && ints.length >= 2) {
                    module.setPair(updateCode, ints[0], ints[1]);
                }
            }
        });
    }

    // cmdS(cmdCode, s) reports s on the update code.
    public Module string(int cmdCode, final int updateCode) {
        return on(cmdCode, new Command() {
            @Override
            public void run(Module module, int[] ints, String[] strs) {
                module.setStrings(updateCode, strs);
            }
        });
    }

    public synchronized void set(int updateCode, int... ints) {
        mInts.put(updateCode, ints);
        tell(updateCode, ints, null);
    }

    public synchronized void setPair(int updateCode, int index, int value) {
        SparseArray<int[]> pairs = mPairs.get(updateCode);
        if (pairs == null) {
            pairs = new SparseArray<int[]>();
            mPairs.put(updateCode, pairs);
        }
        pairs.put(index, new int[]{index, value});
        set(updateCode, index, value);
    }

    public synchronized void setStrings(int updateCode, String... strs) {
        mStrs.put(updateCode, strs);
        tell(updateCode, null, strs);
    }

    /** The last value of an update code, or -1 when it has none. */
    public synchronized int value(int updateCode) {
        int[] ints = mInts.get(updateCode);
        return ints == null || ints.length == 0 ? -1 : ints[0];
    }

    public synchronized int[] ints(int updateCode) {
        return mInts.get(updateCode);
    }

    public synchronized String[] strings(int updateCode) {
        return mStrs.get(updateCode);
    }

    /** True once the app registered a callback here. */
    public synchronized boolean isBound() {
        return mCallbacks.size() > 0;
    }

    /** Every command received, as "code:ints:strs", oldest first. */
    public synchronized ArrayList<String> log() {
        return new ArrayList<String>(mLog);
    }

    private void tell(int updateCode, int[] ints, String[] strs) {
        ArrayList<IModuleCallback> callbacks = mCallbacks.get(updateCode);
        if (callbacks == null) {
            return;
        }
        for (IModuleCallback callback : new ArrayList<IModuleCallback>(callbacks)) {
            try {
                callback.update(updateCode, ints, null, strs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void cmd(int cmdCode, int[] ints, float[] flts, String[] strs) {
        Command command;
        synchronized (this) {
            mLog.add(cmdCode + ":" + java.util.Arrays.toString(ints) + ":"
                    + java.util.Arrays.toString(strs));
            command = mCommands.get(cmdCode);
        }
        if (command != null) {
            command.run(this, ints, strs);
        }
    }

    @Override
    public synchronized void register(IModuleCallback callback, int updateCode, int update) {
        ArrayList<IModuleCallback> callbacks = mCallbacks.get(updateCode);
        if (callbacks == null) {
            callbacks = new ArrayList<IModuleCallback>();
            mCallbacks.put(updateCode, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (update != 1) {
            return;
        }
        try {
            SparseArray<int[]> pairs = mPairs.get(updateCode);
            if (pairs != null) {
                for (int i = 0; i < pairs.size(); i++) {
                    callback.update(updateCode, pairs.valueAt(i), null, null);
                }
            } else if (mInts.get(updateCode) != null || mStrs.get(updateCode) != null) {
                callback.update(updateCode, mInts.get(updateCode), null, mStrs.get(updateCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void unregister(IModuleCallback callback, int updateCode) {
        ArrayList<IModuleCallback> callbacks = mCallbacks.get(updateCode);
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }
}
