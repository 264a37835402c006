package standin;

import android.util.SparseArray;

import com.valdetra.ipc.IRemoteModule;
import com.valdetra.ipc.IRemoteToolkit;

import module.MsToolkitConnection;

/**
 * Stand-in for the head unit's toolkit service: one {@link Module} per module id, with the
 * commands that the app's pages send and the update codes they listen to.
 */
public class Toolkit extends IRemoteToolkit.Stub {
    public static final int RADIO = 1, DVD = 3, SOUND = 4, IPOD = 5, TV = 6, DVR = 9, AMP = 15;
    public static final int MAIN = MsToolkitConnection.MODULE_MAIN;
    public static final int BT = MsToolkitConnection.MODULE_BT;
    public static final int CANBUS = MsToolkitConnection.MODULE_CANBUS;
    public static final int CANBOX = MsToolkitConnection.MODULE_CANBOX;

    private final SparseArray<Module> mModules = new SparseArray<Module>();

    public Toolkit() {
        // command -> update code of the value it sets
        module(MAIN).value(1, 29).value(2, 5).value(3, 6).value(4, 8).value(5, 27).value(6, 23)
                .value(7, 24).value(8, 26).value(15, 38).value(29, 51).value(31, 53)
                .value(34, 56).value(42, 66).value(43, 67).value(48, 76).value(52, 80)
                .value(55, 82).string(9, 28);
        module(SOUND).value(2, 10).value(5, 11).value(7, 13).value(8, 4).value(9, 14)
                .value(10, 15).value(12, 5).value(13, 7).value(14, 6).value(20, 23)
                .pair(1, 9).pair(6, 12);
        // sound cmd 3 {x, y}: update 8 holds that one listening position
        module(SOUND).on(3, new Module.Command() {
            @Override
            public void run(Module sound, int[] ints, String[] strs) {
                if (ints != null && ints.length >= 2) {
                    sound.set(8, ints[0], ints[1]);
                }
            }
        });
        module(AMP).value(101, 102);
        module(DVD).value(21, 25);
        module(IPOD).value(3, 14);
        module(RADIO).value(24, 25);
        module(TV).value(4, 0);
        module(DVR).value(1, 1);
        module(BT).value(23, 32);
        module(CANBUS).value(1000, 1000).value(1001, 1003).value(1009, 1001).value(1010, 1002);
        // main cmd 21: {1} reports the MCU error codes the unit holds on update 46 (null when it
        // holds none), {0} clears them
        module(MAIN).on(21, new Module.Command() {
            @Override
            public void run(Module main, int[] ints, String[] strs) {
                if (ints != null && ints.length > 0) {
                    main.set(46, ints[0] == 0 ? null : main.ints(46));
                }
            }
        });
        // canbox cmd 1000, the CAN-box update request: the unit holds no CAN-box update here, so
        // it reports the box's protocol (canbus update 1000) on update 0 and as the one without an
        // update on 101, then counts the answer on update 100
        module(CANBOX).on(1000, new Module.Command() {
            @Override
            public void run(Module canbox, int[] ints, String[] strs) {
                int protocol = Math.max(module(CANBUS).value(1000), 0);
                canbox.set(0, protocol);
                canbox.set(101, protocol);
                canbox.set(100, Math.max(canbox.value(100), 0) + 1);
            }
        });
        Firmware.install(this);
    }

    public synchronized Module module(int moduleId) {
        Module module = mModules.get(moduleId);
        if (module == null) {
            module = new Module();
            mModules.put(moduleId, module);
        }
        return module;
    }

    /** How many modules the app registered callbacks with. */
    public synchronized int connectedModules() {
        int count = 0;
        for (int i = 0; i < mModules.size(); i++) {
            count += mModules.valueAt(i).isBound() ? 1 : 0;
        }
        return count;
    }

    @Override
    public IRemoteModule getRemoteModule(int moduleId) {
        return module(moduleId);
    }
}
