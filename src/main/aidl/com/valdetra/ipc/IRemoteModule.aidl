package com.valdetra.ipc;

import com.valdetra.ipc.IModuleCallback;

/** One module of the toolkit service (sound, radio, main, ...). */
interface IRemoteModule {
    void cmd(int cmdCode, in int[] ints, in float[] flts, in String[] strs);
    void register(IModuleCallback callback, int updateCode, int update);
    void unregister(IModuleCallback callback, int updateCode);
}
