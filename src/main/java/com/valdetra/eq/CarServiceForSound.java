/*
 * Lazily creates one shared holder for a RemoteTools connection built on the application context.
 * The constructor enables module 4 with SOUND_LOOK_CODE and adds listeners before calling bind.
 * EQActivity fetches the tools through getmService to notify module 4 when pages change.
 */
package com.valdetra.eq;

import android.content.Context;

import com.valdetra.remote.RemoteTools;

public class CarServiceForSound {
    static CarServiceForSound mService;
    Context mContext;
    RemoteTools mTools;
    /**
     * Used both to enable module 4 and by EQActivity to notify the whole set after a page loads.
     */
    public static final int[] SOUND_LOOK_CODE = new int[] {8, 10, 9, 11};
    public static final int[] MCU_LOOK_CODE = new int[] {0, 31, 9, 10, 11};

    public static CarServiceForSound getmService(Context context) {
        // A null context returns null instead of building the instance, so callers must pass a
        // real context.
        if (context == null) {
            return null;
        } else {
            // Later calls ignore their context; the instance built from the first caller is
            // returned each time.
            if (mService == null) {
                mService = new CarServiceForSound(context);
            }
            return mService;
        }
    }

    private CarServiceForSound(Context context) {
        // Keeps the application context, since the static instance outlives any single activity.
        mContext = context.getApplicationContext();
        mTools = new RemoteTools(mContext);
        enableModule(mTools);
        addDefaultLisenter(mTools);
        // Called last, so the module and its codes are registered before binding starts.
        mTools.bind();
    }

    private void enableModule(RemoteTools tools) {
        tools.enableModule(4, SOUND_LOOK_CODE);
    }

    void addDefaultLisenter(RemoteTools tools) {
    }

    public RemoteTools getTools() {
        return mTools;
    }

}
