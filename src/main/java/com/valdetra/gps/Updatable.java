package com.valdetra.gps;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * One GPS value that pages can watch. set() stores the payload (see onSet) and then calls every
 * updater; the updaters read the stored value from DataGps themselves, so nothing is passed on.
 */
public class Updatable {
	/**
	 * Bound to the main looper, which exists for any thread that loads this class.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public interface IUpdater {
		void onUpdate();
	}

	private final ArrayList<IUpdater> mUpdaters = new ArrayList<IUpdater>();

	/**
	 * The value is stored at once, on the caller's thread. The updaters touch views, so they run
	 * on the main thread: a call from another thread is posted there.
	 */
	public void set(int[] ints, float[] flts, String[] strs) {
		onSet(ints, flts, strs);
		// On the main thread the updaters run before set returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			update();
		} else {
			// The same Runnable is posted each time. Each run reads DataGps as it is then, so
			// several quick sets may all show the latest value.
			MAIN.post(mRunnableUpdate);
		}
	}

	/**
	 * Stores the payload into DataGps. A value that is only a change notice stores nothing.
	 */
	protected void onSet(int[] ints, float[] flts, String[] strs) {
	}

	// updateNow为true时立即刷新一次，页面显示当前的值
	public void addUpdater(IUpdater updater, boolean updateNow) {
		if (updater == null) {
			return;
		}
		synchronized (mUpdaters) {
			// An updater added twice is kept once.
			if (!mUpdaters.contains(updater)) {
				mUpdaters.add(updater);
			}
		}
		if (updateNow) {
			// Runs on the caller's thread, outside the lock.
			updater.onUpdate();
		}
	}

	/**
	 * Pages also call this from finalize(), on the finalizer thread, so the list is guarded.
	 */
	public void removeUpdater(IUpdater updater) {
		synchronized (mUpdaters) {
			mUpdaters.remove(updater);
		}
	}

	private void update() {
		// A copy is walked, so an updater may add or remove updaters while it runs.
		ArrayList<IUpdater> updaters;
		synchronized (mUpdaters) {
			updaters = new ArrayList<IUpdater>(mUpdaters);
		}
		// The updaters run outside the lock, so removeUpdater from the finalizer thread is not
		// held up by them.
		for (IUpdater updater : updaters) {
			updater.onUpdate();
		}
	}

	private final Runnable mRunnableUpdate = new Runnable() {
		@Override
		public void run() {
			update();
		}
	};
}
