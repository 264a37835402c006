package com.valdetra.ipc;

/** Told by the toolkit service when an update code of a module changes. */
oneway interface IModuleCallback {
    void update(int updateCode, in int[] ints, in float[] flts, in String[] strs);
}
