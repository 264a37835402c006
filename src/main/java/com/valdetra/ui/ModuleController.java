package com.valdetra.ui;

import android.content.Context;

import com.valdetra.remote.RemoteTools;

/**
 * ViewController that talks to a toolkit module through RemoteTools. A subclass sets
 * mRemoteTools and adds itself as refresh listener in initRemoteTools, which the constructor
 * calls; the updates then arrive in onRefresh on the main thread.
 */
public class ModuleController extends ViewController implements RemoteTools.OnRefreshLisenter {
	/**
	 * Null until initRemoteTools sets it; release then skips the removal.
	 */
	protected RemoteTools mRemoteTools;

	public ModuleController(Context context) {
		super(context);
		// mContext is already set here, so initRemoteTools may use it. Subclass field initializers
		// have not run yet, so no update may be delivered from inside it.
		initRemoteTools();
	}

	/**
	 * Hook for getting the RemoteTools and adding this controller as listener. It does nothing by
	 * default.
	 */
	public void initRemoteTools() {

	}

	/**
	 * Called on the main thread for every update code this controller listens to. It does nothing
	 * by default.
	 */
	@Override
	public void onRefresh(int updateCode, int[] ints, float[] flts, String[] strs) {

	}

	/**
	 * Stops the updates before the page goes away, so a released controller is not refreshed.
	 */
	@Override
	public void release() {
		if (mRemoteTools != null) {
			// Removes this controller from every module, so one call covers all codes it listens
			// to.
			mRemoteTools.removeRefreshLisenter(this);
		}
		// The updates are stopped before the base class releases the page.
		super.release();
	}
}
