/*
 * Each overload packs its values into the int or string array of the four-array cmd, which, like
 * register, forwards to the module set last and prints a RemoteException instead of throwing it.
 */
package com.valdetra.ipc;

import android.os.RemoteException;

/**
 * Holds the current remote module of the toolkit service. While no module is set, every call
 * does nothing.
 */
public class RemoteModuleProxy {
    private IRemoteModule mRemoteModule;

    public void setRemoteModule(IRemoteModule remoteModule) {
        mRemoteModule = remoteModule;
    }

    public void register(IModuleCallback callback, int updateCode, int update) {
        // The field is read once into a local, so a setRemoteModule(null) from another thread
        // cannot clear it between the null check and the call.
        IRemoteModule module = mRemoteModule;
        if (module != null) {
            try {
                module.register(callback, updateCode, update);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void cmd(int cmdCode, int value) {
        cmd(cmdCode, new int[]{value}, null, null);
    }

    public void cmd(int cmdCode, int value1, int value2) {
        // For example, cmd(7, 1, 2) sends ints {1, 2}, with null floats and strings.
        cmd(cmdCode, new int[]{value1, value2}, null, null);
    }

    public void cmdS(int cmdCode, String value) {
        cmd(cmdCode, null, null, new String[]{value});
    }

    public void cmd(int cmdCode, int[] ints, float[] flts, String[] strs) {
        IRemoteModule module = mRemoteModule;
        if (module != null) {
            try {
                module.cmd(cmdCode, ints, flts, strs);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
