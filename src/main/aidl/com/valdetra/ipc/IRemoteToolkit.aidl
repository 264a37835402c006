package com.valdetra.ipc;

import com.valdetra.ipc.IRemoteModule;

/** The head unit's toolkit service: one remote module per module id. */
interface IRemoteToolkit {
    IRemoteModule getRemoteModule(int moduleId);
}
