/*
 * Callback told when a remote toolkit connects or disconnects.
 */
package module;

import com.valdetra.ipc.IRemoteToolkit;

public interface ConnectionObserver {
    void onConnected(IRemoteToolkit toolkit);
    void onDisconnected();
}
