package com.valdetra.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.valdetra.ipc.IModuleCallback;
import com.valdetra.ipc.IRemoteModule;
import com.valdetra.ipc.IRemoteToolkit;

import java.util.ArrayList;

import module.MsToolkitConnection;

/**
 * Second client of the head unit's toolkit service, used by the EQ screen. It binds with the same
 * intent as {@link MsToolkitConnection}; for every enabled module it registers one callback for
 * the enabled update codes and hands each update to the refresh listeners of that code, always on
 * the main thread.
 */
public class RemoteTools implements ServiceConnection {
    static final String TAG = "RemoteTools";

    /** Told when an update code of a module it listens to changes. */
    public interface OnRefreshLisenter {
        public void onRefresh(int updateCode, int[] ints, float[] flts, String[] strs);
    }

    final Context mContext;
    final Handler mMainHandler = new Handler(Looper.getMainLooper());
    // 每个模块一个登记器，键为模块ID
    final SparseArray<ModuleRegistrar> mModules = new SparseArray<ModuleRegistrar>();
    IRemoteToolkit mToolkit;
    boolean mBound = false;

    public RemoteTools(Context context) {
        // The application context keeps the binding from holding an activity; the given context is
        // used only when none is returned.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * Binds to the toolkit service once; the codes enabled before or after are registered when
     * the connection comes up.
     */
    public synchronized void bind() {
        // mBound stays false when bindService fails or throws, so a later bind() tries again.
        if (mBound) {
            return;
        }
        try {
            mBound = mContext.bindService(new Intent(MsToolkitConnection.ACTION_TOOLKIT)
                    .setPackage(MsToolkitConnection.PACKAGE_TOOLKIT), this,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "bind toolkit failed", e);
        }
        if (!mBound) {
            Log.e(TAG, "toolkit service not found: " + MsToolkitConnection.ACTION_TOOLKIT);
        }
    }

    /**
     * Listens to the given update codes of a module. Codes already enabled are skipped; while the
     * service is up the new ones are registered at once and their current values are sent.
     */
    public void enableModule(int module, int... codes) {
        ModuleRegistrar registrar = getRegistrar(module);
        if (codes != null) {
            for (int code : codes) {
                // enable is true only the first time, so each code is registered once here; while
                // not connected register does nothing and onServiceConnected registers it later.
                if (registrar.enable(code)) {
                    registrar.register(code, 1);
                }
            }
        }
    }

    /**
     * Asks the service for the current values again: each code is registered anew with update 1,
     * so the service re-sends its value. Codes not enabled yet are enabled.
     */
    public void notify(int module, int... codes) {
        ModuleRegistrar registrar = getRegistrar(module);
        // Unlike enableModule, codes must not be null here.
        for (int code : codes) {
            registrar.enable(code);
            registrar.register(code, 1);
        }
    }

    /**
     * Sends cmd with the values to the module; nothing is sent while the service is not connected.
     */
    public void sendInt(int module, int cmd, int... values) {
        // The first call may fetch the module from the toolkit over binder.
        IRemoteModule remote = getRegistrar(module).getRemote();
        if (remote == null) {
            Log.e(TAG, "sendInt module " + module + " cmd " + cmd + ": toolkit not connected");
            return;
        }
        try {
            remote.cmd(cmd, values, null, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a listener for the given update codes of a module. It only hears codes that are
     * enabled; adding it asks the service for nothing.
     */
    public void addRefreshLisenter(int module, OnRefreshLisenter l, int... codes) {
        if (l == null) {
            return;
        }
        getRegistrar(module).addListener(l, codes);
    }

    /** Removes the listener from every module. */
    public void removeRefreshLisenter(OnRefreshLisenter l) {
        // The registrars are copied under this lock and changed outside it, so this lock and a
        // registrar's lock are never held together.
        ArrayList<ModuleRegistrar> registrars = new ArrayList<ModuleRegistrar>();
        synchronized (this) {
            for (int i = 0; i < mModules.size(); i++) {
                registrars.add(mModules.valueAt(i));
            }
        }
        for (ModuleRegistrar registrar : registrars) {
            registrar.removeListener(l);
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // With no binder nothing is stored and the enabled codes stay unregistered.
        if (service == null) {
            return;
        }
        ArrayList<ModuleRegistrar> registrars = new ArrayList<ModuleRegistrar>();
        synchronized (this) {
            mToolkit = IRemoteToolkit.Stub.asInterface(service);
            for (int i = 0; i < mModules.size(); i++) {
                registrars.add(mModules.valueAt(i));
            }
        }
        // 连接后为每个模块登记已启用的代码，并让服务送来当前值
        for (ModuleRegistrar registrar : registrars) {
            // Drops a module object fetched from an earlier connection, so getRemote fetches it
            // anew from this toolkit.
            registrar.setRemote(null);
            for (int code : registrar.enabledCodes()) {
                // Every enabled code is registered again, since the new connection holds none of
                // the earlier registrations.
                registrar.register(code, 1);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // 服务重启后 BIND_AUTO_CREATE 会再次连接，届时重新登记
        synchronized (this) {
            // From here getRemote returns null, so sendInt and register do nothing until the
            // service is connected again.
            mToolkit = null;
            for (int i = 0; i < mModules.size(); i++) {
                mModules.valueAt(i).setRemote(null);
            }
        }
    }

    /**
     * One registrar per module ID, made on first use and never removed.
     */
    synchronized ModuleRegistrar getRegistrar(int module) {
        ModuleRegistrar registrar = mModules.get(module);
        if (registrar == null) {
            registrar = new ModuleRegistrar(module);
            mModules.put(module, registrar);
        }
        return registrar;
    }

    synchronized IRemoteToolkit getToolkit() {
        return mToolkit;
    }

    /**
     * One module: its remote object, the enabled update codes, one callback registered for all of
     * them, and the listeners per code.
     */
    class ModuleRegistrar {
        final int mModule;
        final ArrayList<Integer> mCodes = new ArrayList<Integer>();
        final SparseArray<ArrayList<OnRefreshLisenter>> mListeners = new SparseArray<ArrayList<OnRefreshLisenter>>();
        IRemoteModule mRemote;

        /**
         * The same callback object is registered for every code of the module.
         */
        final IModuleCallback.Stub mCallback = new IModuleCallback.Stub() {
            @Override
            public void update(final int updateCode, final int[] ints, final float[] flts, final String[] strs) {
                // 回调可能来自binder线程，监听者会操作View，所以切换到主线程
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    dispatch(updateCode, ints, flts, strs);
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // All listeners of the code get the same arrays as received.
                            dispatch(updateCode, ints, flts, strs);
                        }
                    });
                }
            }
        };

        ModuleRegistrar(int module) {
            mModule = module;
        }

        /** True when the code was not enabled before. */
        synchronized boolean enable(int code) {
            // The int is boxed and compared by value; codes keep the order they were enabled in,
            // without duplicates.
            if (mCodes.contains(code)) {
                return false;
            }
            mCodes.add(code);
            return true;
        }

        /**
         * A copy, so callers can register the codes without holding this lock.
         */
        synchronized int[] enabledCodes() {
            int[] codes = new int[mCodes.size()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = mCodes.get(i);
            }
            return codes;
        }

        synchronized void setRemote(IRemoteModule remote) {
            mRemote = remote;
        }

        /** The module's remote object, fetched from the toolkit the first time it is needed. */
        IRemoteModule getRemote() {
            synchronized (this) {
                if (mRemote != null) {
                    return mRemote;
                }
            }
            // The toolkit is asked without holding this lock, so the binder call does not block
            // enable or listener changes.
            IRemoteToolkit toolkit = getToolkit();
            if (toolkit == null) {
                return null;
            }
            IRemoteModule remote = null;
            try {
                remote = toolkit.getRemoteModule(mModule);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                // Another thread may have stored a module in the meantime; the first one stored is
                // kept and returned to both. If the fetch gave null, the next call tries again.
                if (mRemote == null) {
                    mRemote = remote;
                }
                return mRemote;
            }
        }

        /**
         * Does nothing while not connected or when no module object is found; onServiceConnected
         * registers the enabled codes later.
         */
        void register(int code, int update) {
            IRemoteModule remote = getRemote();
            if (remote == null) {
                return;
            }
            try {
                remote.register(mCallback, code, update);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        synchronized void addListener(OnRefreshLisenter l, int... codes) {
            for (int code : codes) {
                ArrayList<OnRefreshLisenter> list = mListeners.get(code);
                if (list == null) {
                    list = new ArrayList<OnRefreshLisenter>();
                    mListeners.put(code, list);
                }
                // A listener added twice for a code still gets each update once.
                if (!list.contains(l)) {
                    list.add(l);
                }
            }
        }

        /**
         * Emptied lists stay in mListeners.
         */
        synchronized void removeListener(OnRefreshLisenter l) {
            for (int i = 0; i < mListeners.size(); i++) {
                mListeners.valueAt(i).remove(l);
            }
        }

        /**
         * The copy is taken under the lock so dispatch can call the listeners without holding it.
         */
        synchronized ArrayList<OnRefreshLisenter> listenersOf(int updateCode) {
            ArrayList<OnRefreshLisenter> targets = new ArrayList<OnRefreshLisenter>();
            ArrayList<OnRefreshLisenter> list = mListeners.get(updateCode);
            if (list != null) {
                targets.addAll(list);
            }
            return targets;
        }

        void dispatch(int updateCode, int[] ints, float[] flts, String[] strs) {
            // 拷贝后再回调，监听者在回调中移除自己也不会出错
            for (OnRefreshLisenter l : listenersOf(updateCode)) {
                l.onRefresh(updateCode, ints, flts, strs);
            }
        }
    }
}
